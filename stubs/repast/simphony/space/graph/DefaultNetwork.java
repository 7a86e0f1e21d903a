/* Stand-in for Repast Simphony's network implementation (no registry serves Repast). */
package repast.simphony.space.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Only records each new edge in a list; Repast's networks also track the nodes.
 */
public class DefaultNetwork<T> implements Network<T> {

	private final String name;
	private final boolean directed;
	private final List<RepastEdge<T>> edges = new ArrayList<RepastEdge<T>>();

	public DefaultNetwork(String name, boolean directed) {
		this.name = name;
		this.directed = directed;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isDirected() {
		return directed;
	}

	@Override
	public RepastEdge<T> addEdge(T source, T target) {
		RepastEdge<T> edge = new RepastEdge<T>(source, target, directed);
		edges.add(edge);
		return edge;
	}

	@Override
	public Iterable<RepastEdge<T>> getEdges() {
		return edges;
	}
}
