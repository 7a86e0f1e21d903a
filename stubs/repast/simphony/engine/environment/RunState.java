/* Stand-in for Repast Simphony's RunState (no registry serves Repast): the run's master context, registries and run info. */
package repast.simphony.engine.environment;

import repast.simphony.context.Context;

public class RunState {

	private static RunState instance;

	private final RunInfo runInfo;
	private final ScheduleRegistry scheduleRegistry;
	private final GUIRegistry guiRegistry = new GUIRegistry();
	private Context masterContext;

	private RunState(RunInfo runInfo, ScheduleRegistry scheduleRegistry) {
		this.runInfo = runInfo;
		this.scheduleRegistry = scheduleRegistry;
	}

	public static RunState init(RunInfo runInfo, ScheduleRegistry scheduleRegistry) {
		instance = new RunState(runInfo, scheduleRegistry);
		return instance;
	}

	public static RunState getInstance() {
		return instance;
	}

	public Context getMasterContext() {
		return masterContext;
	}

	public void setMasterContext(Context masterContext) {
		this.masterContext = masterContext;
	}

	public GUIRegistry getGUIRegistry() {
		return guiRegistry;
	}

	public RunInfo getRunInfo() {
		return runInfo;
	}

	public ScheduleRegistry getScheduleRegistry() {
		return scheduleRegistry;
	}
}
