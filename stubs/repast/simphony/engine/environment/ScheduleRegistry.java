/* Stand-in for Repast Simphony's ScheduleRegistry (no registry serves Repast). */
package repast.simphony.engine.environment;

import repast.simphony.engine.schedule.ISchedule;

public class ScheduleRegistry {

	private final ISchedule modelSchedule;

	public ScheduleRegistry(ISchedule modelSchedule) {
		this.modelSchedule = modelSchedule;
	}

	public ISchedule getModelSchedule() {
		return modelSchedule;
	}
}
