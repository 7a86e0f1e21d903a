/* Stand-in for Repast Simphony's layer of a 2D display for a network's edges (no registry serves Repast). */
package repast.simphony.visualization.visualization2D;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;

import repast.simphony.space.graph.RepastEdge;
import repast.simphony.visualization.Layout;
import repast.simphony.visualization.visualization2D.style.EdgeStyle2D;

/**
 * Draws each edge as a line from its source's location to its target's, with an arrow head at
 * each end whose style is not 0. An edge with an end the layout places nowhere is hidden.
 */
public class NetworkDisplayLayer2D extends DisplayLayer2D<RepastEdge<?>> {

	private static final long serialVersionUID = 1L;

	/**
	 * How far an arrow's tip stops short of the end's location, so it shows beside the end's node.
	 */
	public static final double END_GAP = 10;

	/**
	 * An arrow head's length and half width.
	 */
	public static final double ARROW_LENGTH = 10, ARROW_HALF_WIDTH = 5;

	private final EdgeStyle2D style;

	public NetworkDisplayLayer2D(EdgeStyle2D style) {
		this.style = style;
	}

	/**
	 * The line, whose two children are the source's and the target's arrow heads; only the line is
	 * picked.
	 */
	@Override
	protected PNode createNode(RepastEdge<?> edge) {
		PPath line = new PPath();
		line.setPaint(null);
		for (int i = 0; i < 2; i++) {
			PPath end = new PPath();
			end.setStroke(null);
			end.setPickable(false);
			line.addChild(end);
		}
		return line;
	}

	@Override
	protected void updateNode(RepastEdge<?> edge, PNode node, Layout layout) {
		PPath line = (PPath) node;
		double[] from = layout == null ? null : layout.getLocation(edge.getSource());
		double[] to = layout == null ? null : layout.getLocation(edge.getTarget());
		if (from == null || to == null) {
			line.setVisible(false);
			line.setPickable(false);
			return;
		}
		line.setVisible(true);
		line.setPickable(true);
		line.setPathTo(new Line2D.Double(from[0], from[1], to[0], to[1]));
		line.setStroke(style.getStroke(edge));
		line.setStrokePaint(style.getPaint(edge));
		updateEnd((PPath) line.getChild(0), style.getSourceEndStyle(edge), style.getSourceEndPaint(edge), to, from);
		updateEnd((PPath) line.getChild(1), style.getTargetEndStyle(edge), style.getTargetEndPaint(edge), from, to);
	}

	/**
	 * Draws an arrow head pointing from one location to the other, or nothing for style 0 or
	 * locations too close together.
	 */
	private void updateEnd(PPath end, int endStyle, java.awt.Paint paint, double[] from, double[] to) {
		double dx = to[0] - from[0], dy = to[1] - from[1];
		double length = Math.sqrt(dx * dx + dy * dy);
		if (endStyle == 0 || length <= END_GAP + ARROW_LENGTH) {
			end.reset();
			end.setVisible(false);
			return;
		}
		double ux = dx / length, uy = dy / length;
		double tipX = to[0] - ux * END_GAP, tipY = to[1] - uy * END_GAP;
		double baseX = tipX - ux * ARROW_LENGTH, baseY = tipY - uy * ARROW_LENGTH;
		GeneralPath arrow = new GeneralPath();
		arrow.moveTo((float) tipX, (float) tipY);
		arrow.lineTo((float) (baseX - uy * ARROW_HALF_WIDTH), (float) (baseY + ux * ARROW_HALF_WIDTH));
		arrow.lineTo((float) (baseX + uy * ARROW_HALF_WIDTH), (float) (baseY - ux * ARROW_HALF_WIDTH));
		arrow.closePath();
		end.setPathTo(arrow);
		end.setPaint(paint);
		end.setVisible(true);
	}
}
