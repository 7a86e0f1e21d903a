/* Stand-in for Repast Simphony's TreeLayout2D (no registry serves Repast): lays a network out as a tree. */
package repast.simphony.visualization.visualization2D.layout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import repast.simphony.space.graph.Network;
import repast.simphony.space.graph.RepastEdge;
import repast.simphony.space.projection.Projection;
import repast.simphony.visualization.Layout;

/**
 * Lays the network out as trees growing down: each object sits one level below the object whose
 * edge first reached it, leaves take consecutive columns and a parent is centred over its
 * children. The roots are the objects no edge reaches (for an undirected network, the first of
 * each connected group), in the order given; objects on a cycle that no root reaches start a tree
 * of their own. Trees stand side by side.
 */
public class TreeLayout2D implements Layout {

	/**
	 * The distance between two columns and between two levels.
	 */
	public static final double SPACING = 50;

	private Network<?> network;
	private final Map<Object, double[]> locations = new HashMap<Object, double[]>();

	/**
	 * @throws IllegalArgumentException if the projection is not a network
	 */
	@Override
	public void setProjection(Projection<?> projection) {
		if (!(projection instanceof Network))
			throw new IllegalArgumentException("A tree layout needs a network, not " + projection);
		this.network = (Network<?>) projection;
	}

	@Override
	public Projection<?> getProjection() {
		return network;
	}

	@Override
	public void update(Collection<?> objects) {
		locations.clear();
		Map<Object, List<Object>> neighbours = new LinkedHashMap<Object, List<Object>>();
		Map<Object, Integer> incoming = new HashMap<Object, Integer>();
		for (Object object : objects)
			neighbours.put(object, new ArrayList<Object>());
		if (network != null) {
			for (RepastEdge<?> edge : network.getEdges()) {
				link(neighbours, incoming, edge.getSource(), edge.getTarget());
				if (!edge.isDirected())
					link(neighbours, incoming, edge.getTarget(), edge.getSource());
			}
		}
		Map<Object, List<Object>> children = new HashMap<Object, List<Object>>();
		List<Object> roots = new ArrayList<Object>();
		boolean directed = network == null || network.isDirected();
		for (Object object : neighbours.keySet()) {
			if (directed && incoming.containsKey(object))
				continue;
			if (!children.containsKey(object))
				roots.add(grow(object, neighbours, children));
		}
		for (Object object : neighbours.keySet()) {
			if (!children.containsKey(object))
				roots.add(grow(object, neighbours, children));
		}
		double column = 0;
		for (Object root : roots)
			column = place(root, 0, column, children);
	}

	private static void link(Map<Object, List<Object>> neighbours, Map<Object, Integer> incoming, Object from, Object to) {
		if (!neighbours.containsKey(from))
			neighbours.put(from, new ArrayList<Object>());
		if (!neighbours.containsKey(to))
			neighbours.put(to, new ArrayList<Object>());
		neighbours.get(from).add(to);
		Integer count = incoming.get(to);
		incoming.put(to, count == null ? 1 : count + 1);
	}

	/**
	 * Gives every object reached from the root, level by level, the first object that reached it as
	 * its parent.
	 */
	private static Object grow(Object root, Map<Object, List<Object>> neighbours, Map<Object, List<Object>> children) {
		List<Object> level = new ArrayList<Object>();
		level.add(root);
		children.put(root, new ArrayList<Object>());
		while (!level.isEmpty()) {
			List<Object> next = new ArrayList<Object>();
			for (Object parent : level) {
				for (Object child : neighbours.get(parent)) {
					if (!children.containsKey(child)) {
						children.put(child, new ArrayList<Object>());
						children.get(parent).add(child);
						next.add(child);
					}
				}
			}
			level = next;
		}
		return root;
	}

	/**
	 * Places the subtree from the given column on and returns the first column after it.
	 */
	private double place(Object node, int depth, double column, Map<Object, List<Object>> children) {
		List<Object> kids = children.get(node);
		double x = column;
		double next = column + 1;
		if (!kids.isEmpty()) {
			next = column;
			for (Object kid : kids)
				next = place(kid, depth + 1, next, children);
			x = (columnOf(kids.get(0)) + columnOf(kids.get(kids.size() - 1))) / 2;
		}
		locations.put(node, new double[] { (x + 0.5) * SPACING, (depth + 0.5) * SPACING });
		return next;
	}

	private double columnOf(Object placed) {
		return locations.get(placed)[0] / SPACING - 0.5;
	}

	/**
	 * The object's location, or null for an object the last update was not given and no edge
	 * reached.
	 */
	@Override
	public double[] getLocation(Object object) {
		return locations.get(object);
	}
}
