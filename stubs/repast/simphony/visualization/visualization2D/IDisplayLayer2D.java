/* Stand-in for Repast Simphony's IDisplayLayer2D (no registry serves Repast): a 2D display's layer, a node for each object. */
package repast.simphony.visualization.visualization2D;

import java.util.Collection;

import edu.umd.cs.piccolo.PNode;

import repast.simphony.visualization.Layout;

/**
 * A layer of a 2D display that keeps one node for each object it shows.
 */
public interface IDisplayLayer2D {

	/**
	 * Makes, moves and drops nodes so that the layer shows exactly the given objects where the
	 * layout places them.
	 */
	public void update(Collection<?> objects, Layout layout);

	/**
	 * The objects whose nodes are among the items, in the items' order; items of other layers are
	 * passed over.
	 */
	public Collection<Object> findObjsForItems(Collection<PNode> items);

	/**
	 * The object's node, or null when the layer does not show it.
	 */
	public PNode getVisualItem(Object object);
}
