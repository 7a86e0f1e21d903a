/* Stand-in for Repast Simphony's EdgeStyle2D (no registry serves Repast): how a 2D display draws a network's edges. */
package repast.simphony.visualization.visualization2D.style;

import java.awt.Paint;
import java.awt.Stroke;

import repast.simphony.space.graph.RepastEdge;

/**
 * Gives the line a 2D display draws for an edge, and the marks at its two ends.
 */
public interface EdgeStyle2D {

	/**
	 * The line's colour.
	 */
	public Paint getPaint(RepastEdge edge);

	/**
	 * The line's stroke.
	 */
	public Stroke getStroke(RepastEdge edge);

	public void setPaint(Paint paint);

	public void setStroke(Stroke stroke);

	public Paint getSourceEndPaint(RepastEdge edge);

	/**
	 * The mark at the source end: 0 for none, any other value for an arrow head.
	 */
	public int getSourceEndStyle(RepastEdge edge);

	public Paint getTargetEndPaint(RepastEdge edge);

	/**
	 * The mark at the target end: 0 for none, any other value for an arrow head.
	 */
	public int getTargetEndStyle(RepastEdge edge);
}
