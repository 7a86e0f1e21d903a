/*
 * Contract for a runnable model that loads data from a directory and takes scenario data.
 */
package ucl.salinization.social;

import ucl.salinization.data.ScenarioData;

public interface GeneralModel {
	
	public void runModel();

	public void setupModelData(String dataDirectory);
	
	public void setScenarioData(ScenarioData data);

}
