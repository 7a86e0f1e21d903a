/* Stand-in for Repast Simphony's RepastEdge (no registry serves Repast). */
package repast.simphony.space.graph;

/**
 * Has no weight, unlike Repast's edge, whose weight defaults to 1.
 */
public class RepastEdge<T> {

	private final T source;
	private final T target;
	private final boolean directed;

	public RepastEdge(T source, T target, boolean directed) {
		this.source = source;
		this.target = target;
		this.directed = directed;
	}

	public T getSource() {
		return source;
	}

	public T getTarget() {
		return target;
	}

	public boolean isDirected() {
		return directed;
	}
}
