/* Stand-in for Repast Simphony's Context (no registry serves Repast): a collection of agents with sub-contexts and named projections. */
package repast.simphony.context;

import java.util.Collection;

import repast.simphony.space.projection.Projection;

/**
 * A collection of agents that also holds sub-contexts and projections.
 */
public interface Context<T> extends Collection<T> {

	public Object getId();

	public void addSubContext(Context<? extends T> context);

	/**
	 * The agents of this context and of its sub-contexts that are instances of the class.
	 */
	public Iterable<T> getObjects(Class<?> clazz);

	public Iterable<T> getAgentLayer(Class<?> clazz);

	public Projection<?> getProjection(String name);

	public void addProjection(Projection<?> projection);
}
