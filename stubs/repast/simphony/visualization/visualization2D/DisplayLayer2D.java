/* Stand-in for Repast Simphony's DisplayLayer2D (no registry serves Repast): a Piccolo layer holding one node per object. */
package repast.simphony.visualization.visualization2D;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import edu.umd.cs.piccolo.PLayer;
import edu.umd.cs.piccolo.PNode;

import repast.simphony.visualization.Layout;

/**
 * A Piccolo layer whose children are the nodes of the objects it shows. Subclasses say how a
 * node is made and how it follows its object.
 */
public abstract class DisplayLayer2D<T> extends PLayer implements IDisplayLayer2D {

	private static final long serialVersionUID = 1L;

	private final Map<Object, PNode> objectToNode = new LinkedHashMap<Object, PNode>();
	private final Map<PNode, Object> nodeToObject = new HashMap<PNode, Object>();

	/**
	 * Makes the node of an object the layer shows for the first time.
	 */
	protected abstract PNode createNode(T object);

	/**
	 * Places and restyles an object's node.
	 */
	protected abstract void updateNode(T object, PNode node, Layout layout);

	@Override
	@SuppressWarnings("unchecked")
	public void update(Collection<?> objects, Layout layout) {
		Set<Object> shown = new HashSet<Object>(objects);
		Iterator<Map.Entry<Object, PNode>> iter = objectToNode.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Object, PNode> entry = iter.next();
			if (!shown.contains(entry.getKey())) {
				removeChild(entry.getValue());
				nodeToObject.remove(entry.getValue());
				iter.remove();
			}
		}
		for (Object object : objects) {
			PNode node = objectToNode.get(object);
			if (node == null) {
				node = createNode((T) object);
				objectToNode.put(object, node);
				nodeToObject.put(node, object);
				addChild(node);
			}
			updateNode((T) object, node, layout);
		}
	}

	@Override
	public Collection<Object> findObjsForItems(Collection<PNode> items) {
		List<Object> found = new ArrayList<Object>();
		for (PNode item : items) {
			Object object = nodeToObject.get(item);
			if (object != null)
				found.add(object);
		}
		return found;
	}

	@Override
	public PNode getVisualItem(Object object) {
		return objectToNode.get(object);
	}
}
