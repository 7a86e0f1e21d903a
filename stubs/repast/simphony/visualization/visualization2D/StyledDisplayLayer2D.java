/* Stand-in for Repast Simphony's layer of a 2D display for the objects of one class (no registry serves Repast). */
package repast.simphony.visualization.visualization2D;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;

import repast.simphony.visualization.Layout;
import repast.simphony.visualization.visualization2D.style.Style2D;

/**
 * Draws each object as its style's shape, filled with its style's paint, at the object's location
 * in the layout; an object the layout places nowhere stays where it was.
 */
public class StyledDisplayLayer2D<T> extends DisplayLayer2D<T> {

	private static final long serialVersionUID = 1L;

	private final Style2D<T> style;

	public StyledDisplayLayer2D(Style2D<T> style) {
		this.style = style;
	}

	@Override
	protected PNode createNode(T object) {
		PPath node = new PPath();
		node.setStroke(null);
		return node;
	}

	@Override
	protected void updateNode(T object, PNode node, Layout layout) {
		PPath path = (PPath) node;
		path.setPathTo(style.getShape(object));
		path.setPaint(style.getPaint(object));
		double[] location = layout == null ? null : layout.getLocation(object);
		if (location != null)
			path.setOffset(location[0], location[1]);
	}
}
