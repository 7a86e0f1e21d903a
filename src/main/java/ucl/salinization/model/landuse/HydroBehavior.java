/*
 * Contract for a pluggable hydrology model: callers give it scenario data and per-body tables
 * keyed by name and integer, call runModel, then read the water quantity per named body.
 */
package ucl.salinization.model.landuse;

import java.util.Map;

import ucl.salinization.data.ScenarioData;

/**
 * Interface to be used when creating new hydrological models.
 *
 */
public interface HydroBehavior {
	
	public void runModel();
	public Map<String, Double> getWaterQuantityByBody();
	public Map<String, Map<Integer, double[]>> getWaterBodyData();
	public void setDischargeInfo(String name, int year, Map<Integer, double[]> info);
	public void setData(Map<String, Map<Integer,double[]>> data);
	public void setTickReset(double days);
	public String getName();
	public boolean isDegradeQuantity();
	public void setScenarioData(ScenarioData scenarioData);
}
