/* Stand-in for Repast Simphony's RunEnvironment (no registry serves Repast): the run's schedule, parameters and mode. */
package repast.simphony.engine.environment;

import repast.simphony.engine.schedule.ISchedule;
import repast.simphony.parameter.Parameters;

public class RunEnvironment {

	private static RunEnvironment instance;

	private final ISchedule schedule;
	private final Parameters parameters;
	private final boolean batch;
	private double endTick = Double.POSITIVE_INFINITY;

	private RunEnvironment(ISchedule schedule, Parameters parameters, boolean batch) {
		this.schedule = schedule;
		this.parameters = parameters;
		this.batch = batch;
	}

	/**
	 * Starts a run's environment, as the host does before the model is built.
	 */
	public static void init(ISchedule schedule, Parameters parameters, boolean batch) {
		instance = new RunEnvironment(schedule, parameters, batch);
	}

	public static RunEnvironment getInstance() {
		return instance;
	}

	public ISchedule getCurrentSchedule() {
		return schedule;
	}

	public Parameters getParameters() {
		return parameters;
	}

	public boolean isBatch() {
		return batch;
	}

	/**
	 * Sets the last tick the schedule runs.
	 */
	public void endAt(double tick) {
		this.endTick = tick;
	}

	public double getEndTick() {
		return endTick;
	}
}
