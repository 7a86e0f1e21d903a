package ucl.salinization.model.physical;

import com.vividsolutions.jts.geom.Geometry;

import gov.nasa.worldwind.render.Renderable;

import ucl.salinization.util.SpatialHydrologyCalculations;

/**
 * A unit's state: geometry, hydraulic measures, water amounts and its display shape. It has no
 * checks, so every value is stored as given.
 */
public class HydrologicalUnit {

	/**
	 * The centroid of this geometry is used as the latitude and longitude for drawing and for
	 * gravity.
	 */
	private Geometry geometry = null;
	private int identification;
	/**
	 * A value of 0 or less makes RemoteSensingEstimator derive it from the bankfull width and
	 * store the result.
	 */
	private double averageMeanderLength; //L in paper, this is the total length of the channel
	private double slope; //S in paper, mean channel slope
	private double waterWidth; //the width of the water at this time in the channel
	private double bankfullWidth; //W in paper, the average channel width at full conditions
	/**
	 * Depending on the model in use, this is either set straight from the canal amount or computed
	 * by RemoteSensingEstimator.
	 */
	private double discharge;
	private double recharge;
	private double volume;
	private double quality; // Quality goes from 0 - 1, where 1 is good quality (low salinity) and 0 is saline.
	private double amplitude; // Meanders have an amplitude - 0 lessens the amplitude, and 1 makes it great.
	private double distanceToTown;
	/**
	 * Nothing here changes this count; it is held only through the setter.
	 */
	private int timesVisited;
	private boolean isMunicipalSource = false;
	private boolean evolvedSignificantly = false;
	private String name;
	private Renderable renderable;

	/**
	 * A HydrologicalUnit is the combination of a river segment, a canal
	 * distributary and aquifer recharge patch
	 * 
	 * 
	 */

	public HydrologicalUnit(Geometry geometry, Renderable renderable) {
		// New units start with good quality, no water, amplitude 0.05 and an id of -1, meaning
		// none has been set yet.
		this.quality = 1;
		this.geometry = geometry;
		this.volume = 0;
		this.discharge = 0;
		this.amplitude = 0.05;
		this.identification = -1;
		this.renderable = renderable;
		this.timesVisited = 0;
	}

	/**
	 * Get the geometry of this unit. (In this case, a line string)
	 * 
	 * @return the geometry
	 */
	public Geometry getGeometry() {
		return geometry;
	}

	/**
	 * Sets the geometry of this unit. (In this case, a line string)
	 * 
	 * @param geometry
	 */
	public void setGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	/**
	 * Gets the discharge of this unit. A positive discharge means the field is being watered. A negative discharge 
	 * indicated saline water going into the river.
	 * 
	 * @return discharge in l/s
	 */

	public double getDischarge() {
		return discharge;
	}

	/**
	 * Sets the discharge of this unit. A positive discharge means the field is being watered. A negative discharge 
	 * indicated saline water going into the river.
	 * 
	 * @param discharge
	 */

	public void setDischarge(double discharge) {
		this.discharge = discharge;
	}

	public double getRecharge() {
		return recharge;
	}

	public void setRecharge(double recharge) {
		this.recharge = recharge;
	}

	/**
	 * Get the volume of water of this hydrological unit
	 * 
	 * @return volume
	 */

	public double getVolume() {
		return volume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	/**
	 * Gets the identification of this hydrological unit
	 * 
	 * @return id integer
	 */

	public int getIdentification() {
		return identification;
	}

	/**
	 * Set the identification of this hydrological unit
	 * 
	 * @param id integer
	 */

	public void setIdentification(int id) {
		this.identification = id;
	}

	/**
	 * @return the quality
	 */
	public double getQuality() {
		return quality;
	}

	/**
	 * @param quality
	 *            the quality to set
	 */
	public void setQuality(double quality) {
		this.quality = quality;
	}

	/**
	 * @return the amplitude
	 */
	public double getAmplitude() {
		return amplitude;
	}

	/**
	 * @param amplitude
	 *            the amplitude to set
	 */
	public void setAmplitude(double amplitude) {
		this.amplitude = amplitude;
	}

	/**
	 * @return the renderable
	 */
	public Renderable getRenderable() {
		return renderable;
	}

	public void setRenderable(Renderable shape) {
		this.renderable = shape;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public boolean isMunicipalSource() {

		return this.isMunicipalSource;
	}

	public void setMunicipalSource(boolean isMunicipalSource) {
		this.isMunicipalSource = isMunicipalSource;
	}

	/**
	 * 
	 * @return Average Meander Length (L in paper)
	 */
	public double getAverageMeanderLength(){
		return this.averageMeanderLength;
	}
	/**
	 * 
	 * @param meanderlength (L in paper)
	 */
	public void setAverageMeanderLength(double meanderlength){
		this.averageMeanderLength = meanderlength;
	}
	
	/**
	 * 
	 * @return bankfull water slope (S in paper)
	 */
	public double getSlope(){
		return this.slope;
	}
	
	/**
	 * set bankfull water slope (S in paper)
	 */
	public void setSlope(double slope){
		this.slope = slope;
	}
	
	/**
	 * 
	 * @return width of water
	 */
	public double getWaterWidth(){
		return this.waterWidth;
	}
	
	/**
	 * 
	 * @param channelWidth
	 */
	public void setWaterWidth(double channelWidth){
		this.waterWidth = channelWidth;
	}
	
	/**
	 * 
	 * @return bankfull channel width (W in paper)
	 */
	public double getBankfullWidth(){
		return this.bankfullWidth;
	}
	
	/**
	 * @param bankfullwidth (W in paper)
	 */
	public void setBankfullWidth(double bankfullWidth){
		this.bankfullWidth = bankfullWidth;
	}
	
	/**
	 * Assuming a set number of hours of inflow or outflow, calculate the total amount of water coming in or out each day.
	 * 
	 * @return volume
	 */
	public double calculateDailyVolumeFromDischarge(){
		// This overwrites any volume set earlier, so municipal units, which take their volume
		// directly, must not call it.
		this.setVolume(SpatialHydrologyCalculations.DailyVolumeCalculator(this.getDischarge()));
		return volume;
	}
	
	/**
	 * 
	 * @return the distance of this unit from the town in meters
	 */
	public double getDistanceToTown(){
		return this.distanceToTown;
	}
	
	/**
	 * 
	 * @param distanceToTown
	 */
	public void setDistanceToTown(double distanceToTown){
		this.distanceToTown = distanceToTown;
	}
	
	/**
	 * To be called by the meander evolution class, this indicates how many times in a given timestep that a hydrological unit has been
	 * eroded, and calculated. 
	 * 
	 * @return the number of times the unit has been visited/evolved by the meander model
	 */

	public int getTimesVisited() {
		return timesVisited;
	}

	public void setTimesVisited(int timesVisited) {
		this.timesVisited = timesVisited;
	}
	
	/**
	 * Set whether this unit has evolved significantly or not. This unit is set from the meander model, and is checked by the species model.
	 * 
	 * This can be tracked by species distribution models.
	 * @param isSignificant
	 */
	public void setHasEvolvedSignificantly(boolean isSignificant){
		this.evolvedSignificantly = isSignificant;
	}
	
	/**
	 * Use this to check if this unit has evolved significantly or not. This unit is set from the meander model, and is checked by the species
	 * model.
	 * 
	 * @return whether this unit has evolved significantly or not.
	 */
	public boolean hasEvolvedSignificantly() {
		return this.evolvedSignificantly;
	}


}
