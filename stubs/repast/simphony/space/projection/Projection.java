/* Stand-in for Repast Simphony's Projection (no registry serves Repast): a named relation over a context's agents. */
package repast.simphony.space.projection;

public interface Projection<T> {

	public String getName();
}
