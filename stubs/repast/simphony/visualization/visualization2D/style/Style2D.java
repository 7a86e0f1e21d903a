/* Stand-in for Repast Simphony's Style2D (no registry serves Repast): how a 2D display draws an object. */
package repast.simphony.visualization.visualization2D.style;

import java.awt.Paint;
import java.awt.Shape;

/**
 * Gives the node a 2D display draws for an object.
 */
public interface Style2D<T> {

	/**
	 * The node's outline, centred on 0, 0; the display moves it to the object's location.
	 */
	public Shape getShape(T object);

	/**
	 * The node's fill.
	 */
	public Paint getPaint(T object);
}
