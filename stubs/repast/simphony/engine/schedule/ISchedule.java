/* Stand-in for Repast Simphony's ISchedule (no registry serves Repast). */
package repast.simphony.engine.schedule;

public interface ISchedule {

	public void schedule(ScheduleParameters params, IAction action);

	/**
	 * Schedules the object's public methods annotated with ScheduledMethod, once per object.
	 */
	public void schedule(Object agent);

	/**
	 * The tick being run.
	 */
	public double getTickCount();
}
