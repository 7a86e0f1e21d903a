/* Stand-in for Repast Simphony's DefaultContext (no registry serves Repast). */
package repast.simphony.context;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.space.projection.Projection;

/**
 * Keeps its agents in insertion order. An agent added to the run's master context has its
 * annotated methods scheduled, as the host does.
 */
public class DefaultContext<T> extends AbstractCollection<T> implements Context<T> {

	private final Object id;
	private final Set<T> agents = new LinkedHashSet<T>();
	private final List<Context<? extends T>> subContexts = new ArrayList<Context<? extends T>>();
	private final Map<String, Projection<?>> projections = new HashMap<String, Projection<?>>();

	public DefaultContext() {
		this("context");
	}

	public DefaultContext(Object id) {
		this(id, id);
	}

	/**
	 * typeId is ignored in this stub, unlike Repast's DefaultContext, which keeps it as the
	 * context's type id.
	 */
	public DefaultContext(Object id, Object typeId) {
		this.id = id;
	}

	@Override
	public Object getId() {
		return id;
	}

	@Override
	public boolean add(T agent) {
		// Added agents reach no projection here; in Repast a context's projections hear of each
		// added agent.
		boolean added = agents.add(agent);
		RunState state = RunState.getInstance();
		if (added && state != null && state.getMasterContext() == this) {
			RunEnvironment.getInstance().getCurrentSchedule().schedule(agent);
		}
		return added;
	}

	@Override
	public Iterator<T> iterator() {
		return agents.iterator();
	}

	@Override
	public int size() {
		return agents.size();
	}

	@Override
	public void addSubContext(Context<? extends T> context) {
		subContexts.add(context);
	}

	@Override
	public Iterable<T> getObjects(Class<?> clazz) {
		Set<T> found = new LinkedHashSet<T>();
		collect(clazz, found);
		return found;
	}

	@SuppressWarnings("unchecked")
	private void collect(Class<?> clazz, Set<T> found) {
		for (T agent : agents) {
			if (clazz.isInstance(agent)) {
				found.add(agent);
			}
		}
		for (Context<? extends T> sub : subContexts) {
			for (Object agent : sub.getObjects(clazz)) {
				found.add((T) agent);
			}
		}
	}

	@Override
	public Iterable<T> getAgentLayer(Class<?> clazz) {
		return getObjects(clazz);
	}

	@Override
	public Projection<?> getProjection(String name) {
		return projections.get(name);
	}

	@Override
	public void addProjection(Projection<?> projection) {
		projections.put(projection.getName(), projection);
	}
}
