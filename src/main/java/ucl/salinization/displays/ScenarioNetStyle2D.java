/*
 * Draws every network edge in red with a stroke width of 2, ignoring the edge's data, and both
 * ends use the same red. Both set methods discard their argument, so these values cannot be
 * changed from outside.
 */
package ucl.salinization.displays;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

import repast.simphony.space.graph.RepastEdge;
import repast.simphony.visualization.visualization2D.style.EdgeStyle2D;

public class ScenarioNetStyle2D implements EdgeStyle2D {

	/**
	 * End style returned for the target of directed edges; undirected edges and every source end
	 * get 0.
	 */
	int directedTargetEnd = 1;
		
	private Paint getActorColor(String actorID) {
		Paint color = null;
		if (actorID.equals("Russia"))
			color = Color.RED;
		else if (actorID.equals("Afghanistan"))
			color = Color.GREEN;
		else 
			color = Color.BLUE;
		return color;
		
	}
	
	public ScenarioNetStyle2D() {
	}


	public Paint getPaint(RepastEdge edge) {
		return Color.RED;
	}
	

	public Stroke getStroke(RepastEdge edge) {
		int size = 2;
		return new BasicStroke(size);
	}

	public void setPaint(Paint paint) {
	}

	public void setStroke(Stroke stroke) {
	}

	
	public Paint getSourceEndPaint(RepastEdge edge) {
		return getPaint(edge);
	}

	public int getSourceEndStyle(RepastEdge edge) {
		return 0;
	}

	public Paint getTargetEndPaint(RepastEdge edge) {
		return getPaint(edge);
	}

	public int getTargetEndStyle(RepastEdge edge) {
		if (edge.isDirected()) {
			return directedTargetEnd;
		}
		return 0;
	}

}
