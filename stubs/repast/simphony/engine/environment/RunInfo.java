/* Stand-in for Repast Simphony's RunInfo (no registry serves Repast). */
package repast.simphony.engine.environment;

public class RunInfo {

	private final boolean batch;
	private final int runNumber;

	public RunInfo(boolean batch, int runNumber) {
		this.batch = batch;
		this.runNumber = runNumber;
	}

	public boolean isBatch() {
		return batch;
	}

	public int getRunNumber() {
		return runNumber;
	}
}
