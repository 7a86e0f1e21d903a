package ucl.salinization.model.physical;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.parameter.Parameters;
import repast.simphony.random.RandomHelper;

/**
 * Estimates discharge for each unit from a Poisson-sampled water width together with its slope and
 * meander length.
 */
public class RemoteSensingEstimator extends EvolveHydrology {

	private HydrologicalSetting hs;

	public RemoteSensingEstimator() {
		Parameters p = RunEnvironment.getInstance().getParameters();
		this.daysPerTick = (double) p.getValue("daysPerTick");
		this.name = "RemoteSensingEstimator";
	}
	
	/**
	 * This constructor reads no parameters, so daysPerTick and name stay unset.
	 */
	public RemoteSensingEstimator(String string) {
	}
	
	
	// todo setup mean values for W/R for each month for each HU. Use a poisson
	// distribution to calculate this 

	private Map<HydrologicalUnit, Map<Integer, Double>> hydrologicalWidth = new HashMap<HydrologicalUnit, Map<Integer, Double>>();

	/**
	 * 
	 * @param latitude
	 *            the latitude in decimal degrees
	 * @return return gravitational acceleration in ms^-2
	 */
	public double determineGravity(double latitude) {
		// todo check for the correct class to work out gravity from latitude,
		// elevation and date
		double g = 0;
		double sinLat = Math.sin(Math.toRadians(latitude));
		// The gravity at a latitude follows the WGS84 normal-gravity formula, giving about 9.78 at
		// the equator and about 9.83 at the poles.
		g = 9.7803267714 * ((1 + 0.00193185138639
				* Math.pow(sinLat, 2))
				/ (Math.sqrt(1 - 0.00669437999013
						* Math.pow(sinLat, 2))));

		return g;
	}

	/**
	 * 
	 * @param hu
	 * @return m dimensionless
	 */
	public double determineLengthFraction(HydrologicalUnit hu) {
		double slope = hu.getSlope();
		double meanderLength = hu.getAverageMeanderLength();
		
		if (meanderLength <= 0){
			// A missing meander length is derived as 10.2*W^1.12; for example, W = 10 gives about
			// 134. The result is stored on the unit.
			meanderLength = 10.2*Math.pow(hu.getBankfullWidth(), 1.12);
			hu.setAverageMeanderLength(meanderLength);
		}
		
		// m = 9.67*(S*L)^0.36; for example, S*L = 1 gives m = 9.67. A product of zero makes m
		// zero, so factorVelocity divides by zero.
		double m = 9.67 * Math.pow((slope * meanderLength), 0.36);
		return m;
	}

	/**
	 * 
	 * @param g
	 *            - gravitation acceleration (ms^-2)
	 * @param m
	 *            - coupling constant (dimensionless)
	 * @return velocity (ms^-1)
	 */
	public double factorVelocity(HydrologicalUnit hu, double g, double m) {
		double numerator = 2 * g * hu.getAverageMeanderLength() * hu.getSlope();
		// Velocity = sqrt(2*g*L*S/m). It must be called after determineLengthFraction so that L is
		// filled in.
		return Math.sqrt(numerator / m);
	}

	public void setupWidthValue(HydrologicalUnit hu, int month) {
		//get the distribution of this HU's width parameters for all months
		Map<Integer, Double> wValues = this.hydrologicalWidth.get(hu);
		
		double width = wValues.get(month);
		// The width is a Poisson draw around the monthly mean, so each tick sees a different
		// whole-number width.
		double currentWidth = RandomHelper.createPoisson(width).nextDouble();
		//set the actual water width to the returned poisson distributed value
		hu.setWaterWidth(currentWidth);
	}

	/**
	 * 
	 * @param hu
	 * @return v_ave - mean velocity of flow across the channel
	 */
	public double determineVelocity(HydrologicalUnit hu) {
		double v = 0;
		double s = hu.getSlope();
		double l = hu.getAverageMeanderLength();
		v = 1.37 * Math.pow(s, 0.31) * Math.pow(l, 0.32);
		return v;
	}

	public double determineDischarge(HydrologicalUnit hu, double velocity) {
		double q = 0;
		// A slope of zero raised to the power -0.3 gives infinity, so units need a positive slope.
		q = 0.09 * Math.pow(hu.getWaterWidth(), 1.21) * Math.pow(velocity, 1.53)
				* Math.pow(hu.getSlope(), -0.3);
		return q;
	}

	/**
	 * Remote sensing model should not use discharge to set volume of water
	 */

	@Override
	public void setDischargeInfo(String river, int month,
			Map<Integer, double[]> sample) {

	}
	
	@Override
	public void runModel() {
		// hs must be set with setHydrologicalSetting before runModel is called.
		Iterator<HydrologicalUnit> hi = this.hs.iterator();
		HydrologicalUnit hu;
		double v, g, discharge, m;
		int month = this.getCalendarMonth();
		
		while (hi.hasNext()) {
			hu = hi.next();
			this.setupWidthValue(hu, month);
			g = this.determineGravity(hu.getGeometry().getCentroid().getY());
			m = this.determineLengthFraction(hu);
			v = this.factorVelocity(hu, g, m);
			discharge = this.determineDischarge(hu, v);
			hu.setDischarge(discharge);
		}
	}
	
	/**
	 * Does the same as runModel, except that the month is passed in rather than read from the
	 * calendar.
	 */
	public void runModel(int month) {
		Iterator<HydrologicalUnit> hi = this.hs.iterator();
		HydrologicalUnit hu;
		double v, g, discharge, m;

		while (hi.hasNext()) {
			hu = hi.next();
			this.setupWidthValue(hu, month);
			g = this.determineGravity(hu.getGeometry().getCentroid().getY());
			m = this.determineLengthFraction(hu);
			v = this.factorVelocity(hu, g, m);
			discharge = this.determineDischarge(hu, v);
			hu.setDischarge(discharge);
		}
	}

	public HydrologicalSetting getHydrologicalSetting() {
		return hs;
	}

	public void setHydrologicalSetting(HydrologicalSetting hs) {
		this.hs = hs;
	}

	public Map<HydrologicalUnit, Map<Integer, Double>> getHydrologicalWidth() {
		return hydrologicalWidth;
	}

	public void setHydrologicalWidth(
			Map<HydrologicalUnit, Map<Integer, Double>> hydrologicalWidth) {
		this.hydrologicalWidth = hydrologicalWidth;
	}

}
