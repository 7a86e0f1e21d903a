/* Stand-in for Repast Simphony's Schedule (no registry serves Repast): runs actions in tick order, higher priority first within a tick. */
package repast.simphony.engine.schedule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public class Schedule implements ISchedule {

	/**
	 * An action waiting for its tick; the sequence number keeps scheduling order among equals.
	 */
	private static class Entry {
		final ScheduleParameters params;
		final IAction action;
		final double tick;
		final long sequence;

		Entry(ScheduleParameters params, IAction action, double tick, long sequence) {
			this.params = params;
			this.action = action;
			this.tick = tick;
			this.sequence = sequence;
		}
	}

	/**
	 * Actions of equal tick and priority run in scheduling order here; Repast runs them in random
	 * order.
	 */
	private static final Comparator<Entry> ORDER = new Comparator<Entry>() {
		public int compare(Entry a, Entry b) {
			int c = Double.compare(a.tick, b.tick);
			if (c == 0)
				c = Double.compare(b.params.getPriority(), a.params.getPriority());
			if (c == 0)
				c = Long.compare(a.sequence, b.sequence);
			return c;
		}
	};

	private final PriorityQueue<Entry> queue = new PriorityQueue<Entry>(ORDER);
	private final List<Entry> atEnd = new ArrayList<Entry>();
	private final Map<Object, Object> scheduledAgents = new IdentityHashMap<Object, Object>();
	private long sequence = 0;
	private double tickCount = -1;

	@Override
	public void schedule(ScheduleParameters params, IAction action) {
		Entry entry = new Entry(params, action, params.getStart(), sequence++);
		if (params.isAtEnd())
			atEnd.add(entry);
		else
			queue.add(entry);
	}

	@Override
	public void schedule(final Object agent) {
		if (scheduledAgents.put(agent, agent) != null)
			return;
		for (final Method method : agent.getClass().getMethods()) {
			ScheduledMethod annotation = method.getAnnotation(ScheduledMethod.class);
			if (annotation == null)
				continue;
			ScheduleParameters params = annotation.interval() > 0
					? ScheduleParameters.createRepeating(annotation.start(), annotation.interval(), annotation.priority())
					: ScheduleParameters.createOneTime(annotation.start(), annotation.priority());
			schedule(params, new IAction() {
				public void execute() {
					try {
						method.invoke(agent);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			});
		}
	}

	@Override
	public double getTickCount() {
		return tickCount;
	}

	/**
	 * Runs, in order, every action whose tick is at most the end tick; a repeating action is put
	 * back at its next tick.
	 */
	public void run(double endTick) {
		while (!queue.isEmpty() && queue.peek().tick <= endTick) {
			Entry entry = queue.poll();
			tickCount = entry.tick;
			entry.action.execute();
			if (entry.params.getInterval() > 0) {
				queue.add(new Entry(entry.params, entry.action, entry.tick + entry.params.getInterval(), sequence++));
			}
		}
	}

	/**
	 * Runs the actions scheduled at the end, higher priority first, at the given tick.
	 */
	public void runEndActions(double endTick) {
		tickCount = endTick;
		List<Entry> actions = new ArrayList<Entry>(atEnd);
		Collections.sort(actions, ORDER);
		for (Entry entry : actions) {
			entry.action.execute();
		}
	}
}
