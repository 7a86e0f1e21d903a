/* Stand-in for Repast Simphony's ScheduleParameters (no registry serves Repast): when and in which order an action runs. */
package repast.simphony.engine.schedule;

public class ScheduleParameters {

	public static final double FIRST_PRIORITY = Double.POSITIVE_INFINITY;
	public static final double LAST_PRIORITY = Double.NEGATIVE_INFINITY;

	private final double start;
	private final double interval;
	private final double priority;
	private final boolean atEnd;

	private ScheduleParameters(double start, double interval, double priority, boolean atEnd) {
		this.start = start;
		this.interval = interval;
		this.priority = priority;
		this.atEnd = atEnd;
	}

	public static ScheduleParameters createOneTime(double start, double priority) {
		return new ScheduleParameters(start, 0, priority, false);
	}

	public static ScheduleParameters createRepeating(double start, double interval, double priority) {
		return new ScheduleParameters(start, interval, priority, false);
	}

	public static ScheduleParameters createRepeating(double start, double interval) {
		return createRepeating(start, interval, 0);
	}

	/**
	 * An action run once, after the last tick.
	 */
	public static ScheduleParameters createAtEnd(double priority) {
		return new ScheduleParameters(Double.NaN, 0, priority, true);
	}

	public double getStart() {
		return start;
	}

	/**
	 * 0 for an action run once.
	 */
	public double getInterval() {
		return interval;
	}

	public double getPriority() {
		return priority;
	}

	public boolean isAtEnd() {
		return atEnd;
	}
}
