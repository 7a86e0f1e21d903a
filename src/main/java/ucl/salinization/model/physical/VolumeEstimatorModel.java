/*
 * Simulates discharge series and rates for each river or rainfall sample set with a Metropolis
 * random walk around a scaled sample mean. `runModel` snapshots the source samples on its first
 * call, then each tick simulates the current month for every river. It either writes the series
 * back into that month or restores every month from the snapshot on reset ticks. It then stores a
 * rate per river in `dischargeByRivers`. The `distribution` field is shared state:
 * `estimateDischargeValue` sets it and `metropolis` reads it, so the two must run in that order.
 */
package ucl.salinization.model.physical;

import cern.jet.random.Normal;
import cern.jet.random.Uniform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.parameter.Parameters;
import repast.simphony.random.RandomHelper;

import ucl.salinization.util.Statistics;

public class VolumeEstimatorModel extends EvolveHydrology {

	
	List<HydrologicalUnit> units;
	Normal distribution;
	Uniform uniform;
	private int currentMonth;
	private HashMap<String, Map<Integer, double[]>> historical;
	
	/**
	 * Creates only the uniform generator; `source` and `units` stay unset.
	 */
	public VolumeEstimatorModel(String test) {	
		uniform = RandomHelper.createUniform();
	}
	
	public VolumeEstimatorModel() {
		source = new HashMap<String, Map<Integer, double[]>>();
		units = new ArrayList<HydrologicalUnit>();
		
		Parameters p = RunEnvironment.getInstance().getParameters();
		uniform = RandomHelper.createUniform();
		daysPerTick = (double) p.getValue("daysPerTick");
		name = "VolumeEstimatorModel";
	}

	@Override
	public void setDischargeInfo(String riverN, int month, Map<Integer, double[]> sample) {
		source.put(riverN, sample);
	}
	
	/**
	 * Relies on `currentMonth`, which only `runModel` sets.
	 */
	public double[] divideMonthlyInfo(Map<Integer,double[]> sample) {
		double[] currentMonthData = sample.get(currentMonth);
		return currentMonthData;
	}
	
	public double[] estimateDischargeValue(double[] currentMonthData) {
		// The deviation is taken about the degraded mean, not the raw sample mean.
		double mean = Statistics.computeMean(currentMonthData) * getDegradeAmount();
	
		//random walk using a Metropolis algorithm
		double deviation = Statistics.computeStandardDeviation(currentMonthData, mean);
		distribution = RandomHelper.createNormal(mean, deviation);
		double [] points = new double [5000];
		
		points = metropolis(points.length, deviation, points, mean);
		
		return points;
	}
	
	/**
	 * The chain starts at zero, proposes steps uniform within ±alpha and accepts with probability
	 * min(1, pdf ratio); rejected steps repeat the current value. It fills and returns `vec`
	 * itself.
	 */
	public double[] metropolis(int n, double alpha, double [] vec, double mean) {
		
		double x = 0.0;
		vec[0] = x;
		for (int i = 1; i<n; i++) {
			double can = x + uniform.nextDoubleFromTo(-(alpha), alpha);
			double aprob = Math.min(1, (distribution.pdf(can) / distribution.pdf(x)));
			double u = uniform.nextDouble();
			if (!(aprob <= 1)) {
				vec[i] = mean + can;
			}
			else {
				if (u < aprob) {
					x = can;
				}
				vec[i] = x;
			}
		}
		return vec;
	}
	
	/**
	 * Builds new per-river maps holding the same arrays, so later puts into `source` maps do not
	 * alter the snapshot.
	 */
	private void createHistorical() {
		
		historical = new HashMap<String,  Map<Integer, double[]>>();
		
		Iterator<String> sourceNames = source.keySet().iterator();
		
		while (sourceNames.hasNext()) {
			String riverName = sourceNames.next();
			Map<Integer, double[]> sample = source.get(riverName);
			Map<Integer, double[]> newSample = new HashMap<Integer, double[]>();
			Iterator<Integer> years = sample.keySet().iterator();
			while (years.hasNext()) {
				int year = years.next();
				newSample.put(year, sample.get(year));
			}
			historical.put(riverName, newSample);
		}
	}
	@Override
	public void runModel() {
		
		if(count == 0) {
			setupModelData(); 
			createHistorical();
		}
		currentMonth = getCalendarMonth();
		
		// Covers the case where no series has been estimated yet, or the single-argument
		// constructor left fields unset.
		if (distribution == null || uniform == null) {
			distribution = RandomHelper.getNormal();
			uniform = RandomHelper.createUniform();
		}
		
		Iterator<String> names = source.keySet().iterator();
		while (names.hasNext()) {
			String riverN = names.next();
			Map<Integer,double[]> sample = source.get(riverN);
			double [] currentMonthData = divideMonthlyInfo (sample);
			double [] currentDischarge = estimateDischargeValue(currentMonthData);
			
		
			// on reset ticks the samples are restored from the historical data
			if (count % hmd.getTickReset() == 0) {
				Map<Integer, double []> origSample = historical.get(riverN);
				for (int i = 0; i < 12; i++) {
					sample.put(i, origSample.get(i));
				}
				source.put(riverN, sample);
			}
			else {
				sample.put(currentMonth, currentDischarge);
			}
			double currentDischargeRate = 0;
			// Away from `withinOneWeek`, the rate is the median of the simulated series.
			if (withinOneWeek()) {
				currentDischargeRate = refactorResults(sample, currentMonthData);
			}
			else {
				currentDischargeRate = Statistics.computeMedian(currentDischarge, 0, currentDischarge.length - 1);	
			}
			dischargeByRivers.put(riverN, currentDischargeRate);

		}
		count++;
	}
	
	public double refactorResults(Map<Integer,double []> sample, double[] currentMonthData) {
		// Wraps the following month: month 11 pairs with 0, month 3 with 4.
		int nextMonth = -11;
		if (currentMonth != 11) {
			nextMonth = 1;
		}
		double [] nextMonthData = sample.get(currentMonth + nextMonth);
		// A next month with over 100 fewer points is first expanded into a simulated series, which
		// also resets `distribution`.
		if (currentMonthData.length - nextMonthData.length > 100) {
			nextMonthData = estimateDischargeValue(nextMonthData);
		}
		double[] newData= Statistics.combineData(currentMonthData, nextMonthData);
		return Statistics.computeMean(newData, 0, newData.length - 1); 
	}
}
