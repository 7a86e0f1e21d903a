/*
 * A field agent built from a GIS multipolygon: the constructor takes its centroid, builds a globe
 * surface polygon from its vertices and reads crop coefficient parameters. At tick 0, setupViz
 * finds the GIS display and links the field to the nearest hydrological unit. Beyond that, the
 * field holds the mutable state that LandUse and the salinization model read and change each step,
 * such as status codes, fallow years, yield and salt quantities.
 */
package ucl.salinization.model.physical;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.render.SurfacePolygon;
import gov.nasa.worldwind.render.airspaces.Polygon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.schedule.ScheduledMethod;
import repast.simphony.visualization.IDisplay;
import repast.simphony.visualization.gisnew.NewDisplayGIS;

import ucl.salinization.social.Community;
import ucl.salinization.social.Person;

public class Field {
	/**
	 * Input variables to change so the user interface can view them.
	 */
	public static int FALLOW_FIELD = 0;
	/**
	 * Status codes for setStatus; LandUse writes FALLOW_FIELD, PLANTED and IRRIGATION, and status
	 * starts at 0, which matches FALLOW_FIELD.
	 */
	public static int PREPLANTING = 1;
	public static int PLANTED = 2;
	public static int HARVESTED = 3;
	public static int IRRIGATION = 4;
	/**
	 * isFallow and setFallow work on the private fallow flag, not on this one.
	 */
	public boolean FALLOW = true;
	/**
	 * LandUse treats a field as fallow when plantYear is not a multiple of the fallowYear
	 * parameter; with fallowYear 3, plantYear 4 leaves remainder 1 and so is fallow, while
	 * plantYear 3 is not.
	 */
	public int plantYear = 0;
	Person person;
	public String name = "";
	public double leachingEfficiency = 1.0;
	
	/**
	 * Codes for fieldType, which starts at 0, the GENERAL value.
	 */
	public static int ALLUVIAL = 1;
	public static int GENERAL = 0;
	public static int HIGH_DRAIN = -1;
	public Polygon polygon;
	public Crop crop = Crop.BARLEY;
	private static int ID = 0;
	private boolean fallow = false;
	/**
	 * LandUse.irrigate sets this to 1 plus the rounded square of (salt tolerance minus yield)
	 * times fallow scaling, so tolerance 5, yield 3 and scaling 1 give 5. LandUse then lowers it
	 * by one per year while it stays at least fallowYear minus 1.
	 */
	private double fallowYears = 0;
	private double nitrogen = 1.0;
	private double potassium = 1.0;
	private double yieldMultiplier = 1.0;
	private double yield;
	/**
	 * Starts at 0.01; LandUse copies it into initialSalinization at the end of each non-fallow
	 * step.
	 */
	private double saltCompounds = 0.01;
	/**
	 * Gets the same value as fallowYears in irrigate but is not decremented there, and LandUse
	 * resets it to 0 whenever the field is not fallow.
	 */
	private double trueFallowYears = 0;
	/**
	 * Stays -1 until setId is called.
	 */
	private int id = -1;
	private int status;
	private int fieldType = 0;
	private SurfacePolygon surfacePolygon;
	private boolean fertUpdate = false;
	/**
	 * Taken from poly in the constructor; used as the distance origin in findWaterConnection and
	 * as the point a person moves to when irrigating.
	 */
	private Point centroid;
	private Community community;
	private int year = 0;
	private MultiPolygon poly;
	/**
	 * Nearest hydrological unit from findWaterConnection; stays null if the unit layer has no
	 * entries.
	 */
	private HydrologicalUnit fieldWater;
	private double cropCoeff = 0;
	private double stdCropCoeff = 0;
	private double capillarySalt = 0;
	private double capillarySaltSD = 0;
	private double saltRemovePercent = 0;
	private double leachingFactor = 0;
	/**
	 * Holds the last NewDisplayGIS found by setupViz, or null when the registry has none.
	 */
	private NewDisplayGIS gis;
	private double belowRootZoneSalt = 0;
	/**
	 * Non-zero defaults: water table salt starts at 0.001, while ratioUptake and percolationRate
	 * below start at 1.
	 */
	private double waterTableSalt = 0.001;
	private double ratioUptake = 1;
	private double layerThickness = 0;
	private double initialSalinization = 0;
	private double appliedWaterSalinity = 0;
	private double soilPercolationRate = 0;
	private double waterStoredSaturation = 0;
	private double soilWaterSalinity = 0;
	private double percolationRate = 1;
	private double sRemove = 0;
	/**
	 * leachingSTD and the initial values that follow have no initializer, so they read 0.0 until
	 * set.
	 */
	private double leachingSTD;
	private double initialLeachingFactor;
	private double initialStandardDeviation;
	private double initialEfficiency;
	private double initialRatioUptake;
	private double initialWaterTable;
	
	/*
	 * Constructor - MultiPolygon MultiPolygon is used to find centroid location and to build the surface polygon.
	 */
	public Field(MultiPolygon poly) {
		this.poly = poly;
		// JTS returns the vertices of every ring of every part in one array, so they all go into
		// the single vertex list below.
		Coordinate[] points = poly.getCoordinates();
		
		centroid = poly.getCentroid();
		
		List<LatLon> pPoints = new ArrayList<LatLon>();
		
		for (int i = 0; i < points.length; i++) {
			Coordinate c = points[i];
			// LatLon.fromDegrees takes latitude first, so the JTS y goes first and x, taken as
			// longitude, goes second.
			LatLon point = LatLon.fromDegrees(c.y, c.x);
			pPoints.add(point);
		}
		
		surfacePolygon = new SurfacePolygon(pPoints);
		// The cast unboxes the parameter value, so cropCoefficient and cropCoefficientSD must be
		// stored as doubles or the constructor throws ClassCastException.
		cropCoeff = (double) RunEnvironment.getInstance().getParameters().getValue("cropCoefficient");
		stdCropCoeff = (double) RunEnvironment.getInstance().getParameters().getValue("cropCoefficientSD");
		
	}
	
	public double getTrueFallowYears() {
		return trueFallowYears;
	}
	
	public void setTrueFallowYears(double trueFallowYears) {
		this.trueFallowYears = trueFallowYears;
	}
	
	public Crop getCrop() {
		return crop;
	}
	
	public void setCrop(Crop crop) {
		this.crop = crop;
	}
	
	public MultiPolygon getPoly() {
		return poly;
	}
	
	public void setPoly(MultiPolygon poly) {
		// Changes only poly; centroid and surfacePolygon still come from the polygon given to the
		// constructor.
		this.poly = poly;
	}
	
	/**
	 * Finds the GIS display and links the field to its water source.
	 */
	@ScheduledMethod(start = 0, priority = Double.MAX_VALUE, pick = Long.MAX_VALUE)
	public void setupViz() {
		// Scheduled at tick 0 with the highest priority, so it runs before lower-priority actions
		// of that tick; if several GIS displays exist, the last one wins.
		List<IDisplay> displays = RunState.getInstance().getGUIRegistry().getDisplays();
		Iterator<IDisplay> ic = displays.iterator();
		gis = null;
		while (ic.hasNext()) {
			IDisplay display = ic.next();
			if (display instanceof NewDisplayGIS) {
				gis = (NewDisplayGIS) display;
			}
		}
		// Runs whether or not a display was found, since the water link does not depend on gis.
		findWaterConnection();
	}
	
	/**
	 * Find the hydrological unit closest to the field's centroid.
	 */
	public void findWaterConnection() {
		// Linear scan of every hydrological unit, comparing the field centroid with each unit's
		// geometry centroid.
		Iterator<HydrologicalUnit> hi = RunState.getInstance().getMasterContext().getAgentLayer(HydrologicalUnit.class).iterator();
		double dist = 0;
		HydrologicalUnit keepUnit = null;
		while (hi.hasNext()) {
			HydrologicalUnit hu = hi.next();
			double d = centroid.distance(hu.getGeometry().getCentroid());
			// The first unit checked is kept until a nearer one is found.
			if (keepUnit == null || d < dist) {
				// Only a strictly smaller distance replaces the kept unit, so with distances 5, 3
				// and 3 the second unit is kept.
				dist = d;
				keepUnit = hu;
			}
		}
		// With no units, fieldWater keeps whatever it held before, which is null unless
		// setFieldWater was called.
		if (keepUnit != null) {
			fieldWater = keepUnit;
		}
	}
	
	/*
	 * Getter and setter for Nitrogen
	 */
	public double getNitrogen() {
		return nitrogen;
	}
	
	public void setNitrogen(double nitrogen) {
		this.nitrogen = nitrogen;
	}
	
	/*
	 * Getter and setter for Potassium
	 */
	public double getPotassium() {
		return potassium;
	}
	
	public void setPotassium(double potassium) {
		this.potassium = potassium;
	}
	
	/*
	 * Getter and setter for Yield
	 */
	public double getYield() {
		return yield;
	}
	
	public void setYield(double yield) {
		// LandUse.irrigate compares this against the salt tolerance after running the salinization
		// model, and sets fallow years only when the tolerance is at least the yield and
		// fallowYears is below 1.
		this.yield = yield;
	}
	
	/*
	 * Getter and setter for ID. int
	 */
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	/*
	 * Getter and setter for Status. int
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 * No range check: any int is stored, not only the status codes above.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	/*
	 * Getter and setter for yieldMultiplier. double
	 */
	public double getYieldMultiplier() {
		return yieldMultiplier;
	}
	
	public void setYieldMultiplier(double yieldMultiplier) {
		this.yieldMultiplier = yieldMultiplier;
	}
	
	/*
	 * Getter and setter for field type. int
	 */
	public int getFieldType() {
		return fieldType;
	}
	
	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}
	
	/*
	 * Getter and setter for fertUpdate. boolean
	 */
	public boolean isFertUpdate() {
		return fertUpdate;
	}
	
	public void setFertUpdate(boolean fertUpdate) {
		this.fertUpdate = fertUpdate;
	}
	
	/*
	 * Getter and setter for centroid.
	 */
	public Point getCentroid() {
		return centroid;
	}
	
	public void setCentroid(Point centroid) {
		// Replaces the point used for water distance and person moves, without changing poly.
		this.centroid = centroid;
	}
	
	/*
	 * Getter and setter for year. int
	 */
	public int getYear() {
		return year;
	}
	
	public void setYear(int year) {
		this.year = year;
	}
	
	/*
	 * Sets fallow Boolean.
	 */
	public boolean isFallow() {
		return fallow;
	}
	
	public void setFallow(boolean fallow) {
		this.fallow = fallow;
	}
	
	/**
	 * Surface Polygon
	 * 
	 * @return returns the polygon on a surface.
	 */
	public SurfacePolygon getSurfacePolygon() {
		return surfacePolygon;
	}
	
	public void setSurfacePolygon(SurfacePolygon surfacePolygon) {
		this.surfacePolygon = surfacePolygon;
	}
	
	public Community getCommunity() {
		return community;
	}
	
	public void setCommunity(Community community) {
		// LandUse moves the person to this community's location when the field is fallow or at
		// planting, so it must be set before the field is stepped.
		this.community = community;
	}
	
	public double getSaltCompounds() {
		return saltCompounds;
	}
	
	public void setSaltCompounds(double saltCompounds) {
		this.saltCompounds = saltCompounds;
	}
	
	public int getPlantYear() {
		return this.plantYear;
	}
	
	public void setPlantYear(int plantYear) {
		this.plantYear = plantYear;
	}
	
	public double getLeachingFactor() {
		return leachingFactor;
	}
	
	public void setLeachingFactor(double leachingFactor) {
		this.leachingFactor = leachingFactor;
	}
	
	public Person getPerson() {
		return person;
	}
	
	public void setPerson(Person person) {
		this.person = person;
	}
	
	public HydrologicalUnit getFieldWater() {
		return fieldWater;
	}
	
	public void setFieldWater(HydrologicalUnit fieldWater) {
		this.fieldWater = fieldWater;
	}
	
	public double getCropCoeff() {
		return cropCoeff;
	}
	
	public void setCropCoeff(double cropCoeff) {
		this.cropCoeff = cropCoeff;
	}
	
	public double getStdCropCoeff() {
		return stdCropCoeff;
	}
	
	public void setStdCropCoeff(double stdCropCoeff) {
		this.stdCropCoeff = stdCropCoeff;
	}
	
	public double getCapillarySalt() {
		return capillarySalt;
	}
	
	public void setCapillarySalt(double capillarySalt) {
		this.capillarySalt = capillarySalt;
	}
	
	public double getCapillarySaltSD() {
		return capillarySaltSD;
	}
	
	public void setCapillarySaltSD(double capillarySaltSD) {
		this.capillarySaltSD = capillarySaltSD;
	}
	
	public double getSaltRemovePercent() {
		return saltRemovePercent;
	}
	
	public void setSaltRemovePercent(double saltRemoveP) {
		this.saltRemovePercent = saltRemoveP;
	}
	
	public Polygon getPolygon() {
		return polygon;
	}
	
	public void setPolygon(Polygon polygon) {
		this.polygon = polygon;
	}
	
	public double getBelowRootZoneSalt() {
		return belowRootZoneSalt;
	}
	
	public void setBelowRootZoneSalt(double belowRootZoneSalt) {
		this.belowRootZoneSalt = belowRootZoneSalt;
	}
	
	public double getFallowYears() {
		return fallowYears;
	}
	
	public void setFallowYears(double fallowYears) {
		this.fallowYears = fallowYears;
	}
	
	public double getWaterTableSalt() {
		return waterTableSalt;
	}
	
	public void setWaterTableSalt(double waterTableSalt) {
		this.waterTableSalt = waterTableSalt;
	}
	
	public double getRatioUptake() {
		return ratioUptake;
	}
	
	public void setRatioUptake(double ratioUptake) {
		this.ratioUptake = ratioUptake;
	}
	
	public double getLayerThickness() {
		return layerThickness;
	}
	
	public void setLayerThickness(double layerThickness) {
		this.layerThickness = layerThickness;
	}
	
	public double getInitialSalinization() {
		return initialSalinization;
	}
	
	public void setInitialSalinization(double initialSalinization) {
		// LandUse sets this from saltCompounds after each non-fallow step, so it holds the salt
		// level left by the last cropping step.
		this.initialSalinization = initialSalinization;
	}
	
	public double getAppliedWaterSalinity() {
		return appliedWaterSalinity;
	}
	
	public void setAppliedWaterSalinity(double appliedWaterSalinity) {
		this.appliedWaterSalinity = appliedWaterSalinity;
	}
	
	public double getSoilPercolationRate() {
		return soilPercolationRate;
	}
	
	public void setSoilPercolationRate(double soilPercolationRate) {
		this.soilPercolationRate = soilPercolationRate;
	}
	
	public double getLeachingEfficiency() {
		return leachingEfficiency;
	}
	
	public void setLeachingEfficiency(double leachingEfficiency) {
		this.leachingEfficiency = leachingEfficiency;
	}
	
	public double getWaterStoredSaturation() {
		return waterStoredSaturation;
	}
	
	public void setWaterStoredSaturation(double waterStoredSaturation) {
		this.waterStoredSaturation = waterStoredSaturation;
	}
	
	public double getSoilWaterSalinity() {
		return soilWaterSalinity;
	}
	
	public void setSoilWaterSalinity(double soilWaterSalinity) {
		this.soilWaterSalinity = soilWaterSalinity;
	}
	
	public double getPercolationRate() {
		return percolationRate;
	}
	
	public void setPercolationRate(double percolationRate) {
		this.percolationRate = percolationRate;
	}
	
	public double getsRemove() {
		return sRemove;
	}
	
	public void setsRemove(double sRemove) {
		this.sRemove = sRemove;
	}
	
	public double getLeachingSTD() {
		return leachingSTD;
	}
	
	public void setLeachingSTD(double leachingSTD) {
		this.leachingSTD = leachingSTD;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public double getInitialLeachingFactor() {
		return initialLeachingFactor;
	}
	
	public void setInitialLeachingFactor(double initialLeachingFactor) {
		this.initialLeachingFactor = initialLeachingFactor;
	}
	
	public double getInitialStandardDeviation() {
		return initialStandardDeviation;
	}
	
	public void setInitialStandardDeviation(double initialStandardDeviation) {
		this.initialStandardDeviation = initialStandardDeviation;
	}
	
	public double getInitialEfficiency() {
		return initialEfficiency;
	}
	
	public void setInitialEfficiency(double initialEfficiency) {
		this.initialEfficiency = initialEfficiency;
	}
	
	public double getInitialRatioUptake() {
		return initialRatioUptake;
	}
	
	public void setInitialRatioUptake(double initialRatioUptake) {
		this.initialRatioUptake = initialRatioUptake;
	}
	
	public double getInitialWaterTable() {
		return initialWaterTable;
	}
	
	public void setInitialWaterTable(double initialWaterTable) {
		this.initialWaterTable = initialWaterTable;
	}
	
}
