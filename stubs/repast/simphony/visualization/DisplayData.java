/* Stand-in for Repast Simphony's DisplayData (no registry serves Repast): what a display shows, a context and the names of its projections. */
package repast.simphony.visualization;

import java.util.List;

import repast.simphony.context.Context;

/**
 * The context a display shows and the projections it shows it through.
 */
public interface DisplayData<T> {

	/**
	 * The context whose agents the display shows.
	 */
	public Context<T> getContext();

	/**
	 * Names the context's projections the display shows, in the order they were added.
	 */
	public List<String> getProjections();

	public void addProjection(String name);
}
