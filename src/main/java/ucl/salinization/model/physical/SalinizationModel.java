/*
 * Simulates one field's yearly salt balance: `run` fetches or computes the field's yearly
 * rainfall, adds root-zone salt from a rain-and-irrigation mix, turns root salinity into a capped
 * yield and updates the leaching factor. Irrigation depth is built from pan evaporation, a sampled
 * crop coefficient and a sampled yield response factor, so each salinity call draws fresh random
 * values. Static basin fields are shared by every instance: the saltiest alluvial field seen by
 * `run` sets them, and non-alluvial fields blend toward or away from them depending on whether
 * basin salinity is above 60.
 */
package ucl.salinization.model.physical;

import cern.jet.random.Normal;

import java.util.HashMap;
import java.util.Map;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.random.RandomHelper;

import ucl.salinization.util.Statistics;

public class SalinizationModel {

	private double irrigationSalinity = 0;
	/**
	 * Holds the current field's yearly rainfall; `run` overwrites it before each field's salinity
	 * calculation.
	 */
	double rainfall = 0;
	double panEvaporation = 0;
	double stdPanCoefficient = 0;
	double yieldResponseFactor = 0;
	double empiricalCoefficient = 0;
	
	/**
	 * Used only to turn monthly rainfall samples into simulated series.
	 */
	VolumeEstimatorModel volumeEstimator = new VolumeEstimatorModel();
	
	Map<Crop, Double> cropCoeff = new HashMap<Crop, Double>(); 
	
	// field name --> month --> rainfall samples
	public static Map <String, Map<Integer, double[]>> seasonalRainfall = new HashMap <String, Map<Integer, double[]>>();
	
	/**
	 * Shared by every instance and only raised by `run`, so it holds the highest alluvial salt
	 * content reached so far; the other basin fields are copied from that same field.
	 */
	Map<HydrologicalUnit, Double> concentrationTime = new HashMap<HydrologicalUnit,Double>();
	Map<HydrologicalUnit, Double> initialSalt = new HashMap<HydrologicalUnit, Double>();
	Map<HydrologicalUnit, Double> waterSoil = new HashMap<HydrologicalUnit,Double>();
	Map<HydrologicalUnit,Double> percSoil = new HashMap<HydrologicalUnit, Double>();
	Map<HydrologicalUnit, Double> leachingEff = new HashMap<HydrologicalUnit, Double>();
	
	Map<String, Double> rainfallYear = new HashMap<String, Double>();
	Map<Integer, Integer> panYear = new HashMap<Integer, Integer>();
	private double rainfallSalinity;
	private Normal normalPan;
	private Normal yieldResponse;
	private double saltTolerance;
	private double fallowScaling;
	static double salinityBasin = 0;
	static double basinLeaching = 0;
	static double basinEfficiency = 0;
	static double basinStandardDeviation = 0;
	static double basinTableSalt = 0;
	static double basinUptake = 0;
	int [] months = new int[]{0,1,2,3,4,5,6,7,8,9,10,11};
	
	/**
	 * The yield response distribution is built once from run parameters. `normalPan` is not set
	 * here and must be given through `setNormalPanEvaporation` before `cropWater` runs.
	 */
	public SalinizationModel() {
		double yieldR = (double) RunEnvironment.getInstance().getParameters().getValue("yieldResponseFactor");
		double yieldRSD = (double) RunEnvironment.getInstance().getParameters().getValue("yieldResponseFactorSD");
		yieldResponse = RandomHelper.createNormal(yieldR, yieldRSD);	}

	
	/**
	 * Needs `seasonalRainfall` to hold the field's name with an entry for every month 0 to 11. For
	 * each month it simulates a series from the samples, takes its mean, counts negative means as
	 * zero, and divides the yearly sum by 1000.
	 */
	public void rainfallRunoff(Field field) {

		String name = field.getName();
		double yearlyRain = 0;
		for (int month : months) {
			double [] rainfall = seasonalRainfall.get(name).get(month);
			yearlyRain += Math.max(0, Statistics.computeMean(volumeEstimator.estimateDischargeValue(rainfall), 0, rainfall.length));
		}
		rainfall = yearlyRain / 1000;
	}
	
	// pan evaporation is drawn once per simulated year
	public double cropWater(Field field) {
		double cropW = 0;

		double cCoeff = RandomHelper.createNormal(field.getCropCoeff(), field.getStdCropCoeff()).nextDouble();
		// `panYear` maps each year to itself and acts only as a set of years already drawn.
		if (!panYear.containsKey(checkYear())) {
			panEvaporation = normalPan.nextDouble();
			panYear.put(checkYear(), checkYear());
		}
		cropW =  0.85 * cCoeff * panEvaporation; 
		return cropW;
	}

	
	/**
	 * Example: crop water 850, factor 1.25, leaching factor 0.2, yield 0.8 give 850/1.25 × 0.8 ×
	 * max(0.8 + 1.25 − 1, 0) = 571.2. A yield at or below 1 minus the factor gives zero.
	 */
	public double appliedWater(HydrologicalUnit hu, Field field) {
		double appliedIrrigation = 0;
		
		yieldResponseFactor = yieldResponse.nextDouble();
		double cWater = cropWater(field);
		appliedIrrigation = (cWater / yieldResponseFactor) * (1 - field.getLeachingFactor()) * Math.max((field.getYield() + yieldResponseFactor - 1),0);

		return appliedIrrigation;
	}
	
	
	public void calculateLeachingFactor(Field field) {
		
		double lf = field.getLeachingFactor();
		// Soil water salinity is set to applied salinity over the old leaching factor, then the
		// leaching factor is recomputed from it.
		double newPRZ = field.getAppliedWaterSalinity() / lf;
		field.setSoilWaterSalinity(newPRZ);
		double soilWaterSalinity = field.getSoilWaterSalinity();
		double req = field.getAppliedWaterSalinity() / soilWaterSalinity;
		field.setLeachingFactor(req);
			
		// When the basin is saltier than 60 and leaches less than this field did, a non-alluvial
		// field moves each leaching parameter halfway toward the basin's.
		if(salinityBasin > 60 && basinLeaching < lf && field.getFieldType() != Field.ALLUVIAL) {
			field.setLeachingFactor((basinLeaching + field.getLeachingFactor()) / 2);
			field.setLeachingEfficiency((basinEfficiency + field.getLeachingEfficiency()) / 2);
			field.setLeachingSTD((basinStandardDeviation + field.getLeachingSTD()) / 2);
			field.setWaterTableSalt((basinTableSalt + field.getWaterTableSalt()) / 2);
			field.setRatioUptake((basinUptake + field.getRatioUptake()) / 2);
		}
	}
	
	/**
	 * Leaching strength is the field's efficiency times a normal draw around its leaching factor,
	 * floored at zero.
	 */
	public void drainSalt(Field field) {
		double fallowTerm = 0;
		double baseSalt = 0;
		double saltBefore = field.getSaltCompounds();
		double saltRemoval = field.getLeachingFactor();
		double std = field.getLeachingSTD();
		double sRemove = Math.max(0, field.getLeachingEfficiency() * RandomHelper.createNormal(saltRemoval, std).nextDouble()); 
		// Fallow fields decay from their initial salinization over the fallow years elapsed;
		// others decay from current salt with a term equal to the non-positive fallow count.
		if (field.getFallowYears() > 0) {
			fallowTerm = field.getTrueFallowYears () - field.getFallowYears();
			baseSalt = field.getInitialSalinization();
		}
		else {
			fallowTerm = field.getFallowYears();
			baseSalt = field.getSaltCompounds();
		}
		// exponential decay of the salt through leaching
		double salt = baseSalt * Math.exp(-sRemove * (fallowTerm + 1));
		field.setSaltCompounds(salt);
		double saltRatio = saltBefore/salt;
		
		// Below basin salinity 60, non-alluvial parameters relax halfway back to their initial
		// values.
		if (salinityBasin < 60 && field.getFieldType() != Field.ALLUVIAL) { 
			field.setLeachingFactor((field.getLeachingFactor() + field.getInitialLeachingFactor()) / 2);
			field.setLeachingSTD((field.getInitialStandardDeviation() + field.getLeachingSTD()) / 2);
			field.setLeachingEfficiency ((field.getInitialEfficiency() + field.getLeachingEfficiency()) / 2);
			field.setWaterTableSalt ((field.getInitialWaterTable() + field.getWaterTableSalt()) / 2);
			field.setRatioUptake ((field.getInitialRatioUptake() + field.getRatioUptake()) / 2);
		}	
	}
	
	/**
	 * Converts ticks to whole years, rounding to nearest: tick 73 with 5 days per tick gives
	 * 365/365.25, rounded to 1.
	 */
	public int checkYear() {
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();

		double daysPT = (double) RunEnvironment.getInstance().getParameters().getValue("daysPerTick");
		int year = (int) Math.round(tick*daysPT / 365.25);
		return year;
	}
	
	
	public double irrigationWater(Field field) { 
		double irrigW = 0;
		HydrologicalUnit hu = field.getFieldWater();
		// Rainfall is what run last set in the shared field: this field's rainfall for the year.
		irrigW = Math.max((appliedWater(hu, field) - rainfall),0);
		return irrigW;
	}
	
	/**
	 * Each call recomputes applied salinity, drawing new random factors. The added term is 0.5 ×
	 * coefficient × salinity × (1 + 1/leaching factor); the total is floored at zero.
	 */
	public double rootSalinity (Field field) {
		double rootSalinity = 0;
		
		double appWS = appliedWaterSalinity(field);
		
		 rootSalinity = 0.5 * empiricalCoefficient * appWS * (1 + 1 / field.getLeachingFactor()); 
		field.setSaltCompounds(Math.max(0, field.getSaltCompounds() + rootSalinity));
		
		return field.getSaltCompounds(); 
	}
	
	public void capillaryRise(Field field) { 
		
		double capSalt = RandomHelper.createNormal(field.getCapillarySalt(), field.getCapillarySaltSD()).nextDouble();
		double wt = field.getWaterTableSalt();
		double ratioUptake = field.getRatioUptake();
		double d = field.getLayerThickness();
		// Net effect after doubling adds 3 × capSalt × table salt × uptake / thickness to the salt
		// content; e.g. 0.1, 5, 0.5 and 0.25 add 3.
		double ecC = (field.getSaltCompounds() / 2) + ((3.0 / 2 ) * capSalt * wt * ratioUptake / d );
			
		if (ecC < 0) {
			System.out.println("stop");
		}	
		field.setSaltCompounds(ecC * 2);
	}
	
	

	public double appliedWaterSalinity(Field field) {
		double salinity = 0;
		
		double irrigationDepth = irrigationWater(field);
		// Depth-weighted mean salinity: rain 0.3 at 0.1 and irrigation 0.5 at 1.0 give 0.53/0.8 =
		// 0.6625. Zero total depth gives NaN.
		salinity = (rainfall * rainfallSalinity + irrigationDepth * irrigationSalinity) / (rainfall + irrigationDepth);
		field.setAppliedWaterSalinity(salinity);
		return salinity;
	}

	
	public void cropYield(Field field, double rootSalinity) {
		
		double yieldPercentage = 0;
		double threshSalinity = (double) RunEnvironment.getInstance().getParameters().getValue("thresholdSalinity");
		double yieldReduction = (double) RunEnvironment.getInstance().getParameters().getValue("yieldReduction");
		
		// Example: reduction 10, root salinity 8, threshold 2 give 100 − 10 × (4 − 2) = 80, stored
		// as 0.8; results are clamped to 0..1.
		yieldPercentage = 100 - yieldReduction * (rootSalinity/2 - (threshSalinity));
		field.setYield(Math.min(yieldPercentage/100,1));
		field.setYield(Math.max(0, field.getYield()));
    }
	
	public void run(Field field) {
		
		double salt = field.getSaltCompounds();
		// The key joins year and field name, so rainfall is recomputed once per field per year and
		// kept, and each run uses its own field's rainfall.
		String yearKey = Integer.toString(this.checkYear()) + field.getName(); 
		if(!rainfallYear.containsKey(yearKey)) {
			rainfallRunoff(field);
			rainfallYear.put(yearKey, rainfall);
		}
		rainfall = rainfallYear.get(yearKey);
		// Root salinity runs before the yield update, so irrigation demand uses the previous
		// year's yield.
		double rootSalinity = rootSalinity(field);
		cropYield(field, rootSalinity);
		calculateLeachingFactor(field);
        // Only a higher salt content replaces the basin reference, and all basin parameters come
        // from that one field.
        if (field.getFieldType() == Field.ALLUVIAL && field.getSaltCompounds() > salinityBasin ) {
        	salinityBasin = field.getSaltCompounds();
        	basinLeaching = field.getLeachingFactor();
        	basinEfficiency = field.getLeachingEfficiency();
        	basinStandardDeviation = field.getLeachingSTD();
    		basinUptake = field.getRatioUptake();
    		basinTableSalt = field.getWaterTableSalt();

    	   } 
	} 
		
	public double getPanCoefficient() {
		return panEvaporation;
	}
	
	public void setPanCoefficient(double panCoefficient) {
		this.panEvaporation = panCoefficient;
	}
	public double getEmpiricalCoefficient() {
		return empiricalCoefficient;
	}
	
	public void setEmpiricalCoefficient(double empiricalCoefficient) {
		this.empiricalCoefficient = empiricalCoefficient;
	}
	
	public double getRainfallSalinity() {
		return rainfallSalinity;
	}
	public void setRainfallSalinity(double rainfallSalinity) {
		this.rainfallSalinity = rainfallSalinity;
	}
	public double getIrrigationSalinity() {
		return irrigationSalinity;
	}
	public void setIrrigationSalinity(double irrigationSalinity) {
		this.irrigationSalinity = irrigationSalinity;
	}
	
	public void setNormalPanEvaporation (Normal normalPan) {		
		this.normalPan = normalPan;
	}
	
	public double getSaltTolerance() {
		return this.saltTolerance;
	}

	public void setSaltTolerance(double saltTolerance) {
		this.saltTolerance = saltTolerance;
	}
	
	public double getFallowScaling() {
		return fallowScaling;
	}

	public void setFallowScaling(double fallowScaling) {
		this.fallowScaling = fallowScaling;
	}
	
	public static void main(String[] args) {
		
	}
	
}
