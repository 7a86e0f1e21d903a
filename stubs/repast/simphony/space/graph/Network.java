/* Stand-in for Repast Simphony's Network (no registry serves Repast): agents joined by edges. */
package repast.simphony.space.graph;

import repast.simphony.space.projection.Projection;

public interface Network<T> extends Projection<T> {

	public boolean isDirected();

	public RepastEdge<T> addEdge(T source, T target);

	public Iterable<RepastEdge<T>> getEdges();
}
