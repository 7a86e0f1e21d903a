/*
 * Shared base for hydrology models behind HydroBehavior, holding per-river discharge, the source
 * tables and the model data read from the scenario's hydro model file. Subclasses turn the
 * schedule tick times daysPerTick, folded into a 365.25-day year, into a calendar month, and can
 * test whether a month boundary is within seven days. CreateHydroModel builds the model and
 * attaches the scenario data. setupModelData needs that data and must run before setTickReset,
 * which forwards to the loaded model data.
 */
package ucl.salinization.model.physical;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import repast.simphony.engine.environment.RunEnvironment;

import ucl.salinization.data.HydrologyModelData;
import ucl.salinization.data.ScenarioData;
import ucl.salinization.model.landuse.HydroBehavior;

public abstract class EvolveHydrology implements HydroBehavior {
	protected Map<String, Double> dischargeByRivers;
	protected Map<String, Map<Integer, double[]>> source;
	protected HydrologyModelData hmd;
	protected double daysPerTick;
	protected String name;
	protected boolean degradeQuantity;
	/**
	 * Multiplier kept at 1 unless setupModelData finds a degrading system, where it becomes 1
	 * minus the degrade quantity, so 0.2 gives 0.8.
	 */
	protected double degradeAmount = 1;
	protected int count = 0;
	protected ScenarioData scenarioData;
	
	public EvolveHydrology() {
		dischargeByRivers = new HashMap<String, Double>();
	}
	
	@Override
	public void runModel() {
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the zero-based Calendar month, with January as 0; with daysPerTick 7 at tick 10, day
	 * 70 becomes day of year 71, which falls in March, so the result is 2.
	 */
	protected int getCalendarMonth() {
		Calendar cal = new GregorianCalendar();
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();
		double day = this.daysPerTick * tick;
		if (day > 365.25) {
			day = day % 365.25;
		}
		// The calendar starts at the current date, so only its day of year is replaced. Day of year
		// counts from 1, so elapsed day 0 is January 1.
		cal.set(Calendar.DAY_OF_YEAR, (int) day + 1);
		int month = cal.get(Calendar.MONTH);
		return month;
	}
	
	/**
	 * True when the day seven days ahead is in another month: elapsed day 25 is January 26, and
	 * seven days on is February 2, so it returns true.
	 */
	protected boolean withinOneWeek() {
		Calendar cal = new GregorianCalendar();
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();
		double day = this.daysPerTick * tick;   
		if (day > 365.25) {
			day = day % 365.25;
		}
		cal.set(Calendar.DAY_OF_YEAR, (int) day + 1);
		int month = cal.get(Calendar.MONTH);
		cal.clear();
		cal.set(Calendar.DAY_OF_YEAR, (int) day + 1 + 7);
		if (cal.get(Calendar.MONTH) != month) {
			return true;
		}
		return false;
	}
	
	/**
	 * Needs setScenarioData called first; the local instance only loads the file, and the object
	 * it returns becomes the hmd field.
	 */
	public void setupModelData() {
		HydrologyModelData hmd = new HydrologyModelData();
		this.hmd = hmd.setupModelData(this.scenarioData.getHydroModelDataFile());
		if (this.hmd.isDegradeSystem()) {
			degradeAmount = 1 - (this.hmd.getDegradeQuantity());
		}
	}
	
	@Override
	public Map<String, Double> getWaterQuantityByBody() {
		return dischargeByRivers;
	}
	
	@Override
	public void setData(Map<String, Map<Integer, double[]>> data) {
		this.source = data;
	}
	
	@Override
	public Map<String, Map<Integer, double[]>> getWaterBodyData() {
		return source;
	}
	
	@Override
	public void setTickReset(double tickReset) {
		this.hmd.setTickReset(tickReset);
		
	}
	
	public static HydroBehavior CreateHydroModel(ScenarioData sd, String modelType) {
		HydroBehavior hb = null;
		// Only "VolumeEstimatorModel" is recognised; any other name is refused.
		if (modelType.equals("VolumeEstimatorModel")) {
			hb = new VolumeEstimatorModel();
		} else {
			throw new IllegalArgumentException("Unknown hydrology model: " + modelType);
		}
		hb.setScenarioData(sd);
		return hb;
	}
	
	@Override
	public boolean isDegradeQuantity() {
		return degradeQuantity;
	}
	
	public void setDegradeQuantity(boolean degradeQuantity) {
		this.degradeQuantity = degradeQuantity;
	}
	
	public ScenarioData getScenarioData() {
		return scenarioData;
	}
	
	@Override
	public void setScenarioData(ScenarioData scenarioData) {
		this.scenarioData = scenarioData;
	}
	
	public double getDegradeAmount() {
		return degradeAmount;
	}
	
	public void setDegradeAmount(double degradeAmount) {
		this.degradeAmount = degradeAmount;
	}
	
}
