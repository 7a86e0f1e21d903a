/* Stand-in for Repast Simphony's DefaultDisplayData (no registry serves Repast). */
package repast.simphony.visualization;

import java.util.ArrayList;
import java.util.List;

import repast.simphony.context.Context;

/**
 * A context and the names of the projections a display shows it through.
 */
public class DefaultDisplayData<T> implements DisplayData<T> {

	private final Context<T> context;
	private final List<String> projections = new ArrayList<String>();

	public DefaultDisplayData(Context<T> context) {
		this.context = context;
	}

	@Override
	public Context<T> getContext() {
		return context;
	}

	@Override
	public List<String> getProjections() {
		return projections;
	}

	/**
	 * Adds a projection name once; a name added again is ignored.
	 */
	@Override
	public void addProjection(String name) {
		if (!projections.contains(name))
			projections.add(name);
	}
}
