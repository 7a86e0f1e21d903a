package ucl.salinization.social;

import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.IconLayer;
import gov.nasa.worldwind.render.Renderable;
import gov.nasa.worldwind.render.UserFacingIcon;

import java.awt.Dimension;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.schedule.ScheduledMethod;
import repast.simphony.visualization.IDisplay;
import repast.simphony.visualization.gisnew.AbstractSurfaceLayer;
import repast.simphony.visualization.gisnew.NewDisplayGIS;

import ucl.salinization.model.landuse.LandUse;
import ucl.salinization.model.physical.Field;

/**
 * Class that represents a person
 */
public class Person {

	/**
	 * Starts true so the first step builds the display icon; the constructor clears it in batch
	 * runs, where no GUI exists.
	 */
	private boolean initV = true;
	
	/** The location of the person. */
	private Point location;

	/** Indicates if this person is alive. */
	private boolean alive;

	/** The age of this person. */
	private int age;

	/** The sex of this person. */
	private Sex sex;

	/** Counter used to assign the next person id. */
	public static int nextId = 0;

	/** The unique id of this person. */
	private int id;

	/** The community to which this person belongs. */
	private Community community;

	/** First source quantity belief */
	private double quantityBelief;

	/** First source quantity change belief */
	private double quantityChangeBelief;

	/** First source quality belief */
	private double qualityBelief;

	/** First source quality change belief */
	private double qualityChangeBelief;
	
	private UserFacingIcon icon;

	/** Source preference */
	private double sourcePreference;

	/** Source visited */
	private int sourceVisited;

	/** Second source quantity belief */
	private double otherSourceQuantityBelief;

	/** Second source quantity change belief */
	private double otherSourceQuantityChangeBelief;

	/** Second source quality change belief */
	private double otherSourceQualityChangeBelief;

	/** Second source quality belief */
	private double otherSourceQualityBelief;

	/** The motivation of the person. */
	private double motivation;

	/** This states if their perceived change belief is accurate */
	private boolean accuratePerception;

	/** Water consumed */
	private double waterConsumed;
	
	/**Importance of the event for the agents */
	private double importance;
	
	/** Likelihood of reaching an agreement */
	private double decisionCost;
	
	/**
	 * Written by setX and setY but never read; getX and getY take their values from the location
	 * instead.
	 */
	private double x;
	private double y;
	//If an agreement is reached, it takes value 1, otherwise it takes the value 0
	private int agree=0;
	
	public double getDecisionCost() {
		return decisionCost;
	}

	public void setDecisionCost(double decisionCost) {
		this.decisionCost = decisionCost;
	}

	public double getImportance() {
		return importance;
	}

	public void setImportance(double importance) {
		this.importance = importance;
	}
	/** Field related to this person */
	private Field field;
	
	private LandUse landUse;	

	/**
	 * Leaves every field at its default: not alive, id 0, no community or location, and initV
	 * still true.
	 */
	public Person() {
	}

	/**
	 * Creates a new person in the given community and assigns it the next id.
	 * 
	 * @param community
	 *            the community to which this person belongs
	 * @param age
	 *            the age of this person
	 * @param sex
	 *            this specifies if this person is male or female
	 * @param location
	 *            the location of this person
	 */
	public Person(Community community, int age, Sex sex, Point location) {

		this.age = age;
		this.alive = true;
		this.sex = sex;
		this.id = nextId;
		this.location = location;
		this.community= community;
		// Batch runs have no GUI registry to draw into, so the icon is never created there.
		if (RunEnvironment.getInstance().isBatch()){
			initV = false;
		}
		// Incremented after the id is copied, so the first person gets 0.
		nextId++;
	}
	
	/**
	 * Updates the location; in batch runs, which have no icon, that is all it does.
	 */
	public void moveTo(Point newPoint){
		location = newPoint;
		if (RunEnvironment.getInstance().isBatch()){
			return;
		}
		
		// The icon is created lazily by the first step, so moves made earlier only update the
		// location.
		if (icon != null){
		icon.moveTo(new Position(Angle.fromDegreesLatitude((newPoint.getCoordinate().y)),Angle.fromDegreesLongitude((newPoint.getCoordinate().x)),0.0d));
		}
	}
	
	/**
	 * Gets the icon of this person.
	 * 
	 * @return the icon
	 */
	public UserFacingIcon getIcon() {
		return icon;
	}

	/**
	 * Sets the icon of this person.
	 * 
	 * @param icon
	 *            the icon
	 */
	public void setIcon(UserFacingIcon icon) {
		this.icon =icon;
	}
	
	/**
	 * Runs every tick from tick 1 at the highest priority.
	 */
	@ScheduledMethod(start = 1d, interval = 1d, priority = Double.MAX_VALUE, pick = Long.MAX_VALUE)
	public void step() {
		// A person with no field does nothing each tick, including not building its icon.
		if (field != null){
			if (initV) {
				initV(location);
				initV = false;
			}
			
			// The land use is created once, on the first tick that has a field, and reused
			// afterwards.
			if (landUse == null){ 
				this.landUse = new LandUse(this, field);					
			}
			// A negative field id keeps the land use from stepping, though it is still created.
			if (field.getId() >-1) {
				this.landUse.step();
			}
		}
	}
	
	/**
	 * Adds an icon layer showing this person to the GIS display.
	 * 
	 **/
	private NewDisplayGIS gis; private IconLayer iconLayer;
	/**
	 * Uses the last NewDisplayGIS in the registry; with none, gis stays null and the call below
	 * throws.
	 */
	public void initV(Point newPoint) {
		
		List<IDisplay> displays = RunState.getInstance().getGUIRegistry().getDisplays();
        Iterator<IDisplay> ic = displays.iterator();
        gis = null;
        while (ic.hasNext()) {
          IDisplay display = ic.next();

          if ((display instanceof NewDisplayGIS)) {
        	  gis = ((NewDisplayGIS)display);
          }
        }
        Map<Class, AbstractSurfaceLayer> objs =  gis.getClassStyleMap();
        // Throws if the display has no style registered for Community.
        AbstractSurfaceLayer layer = objs.get(Community.class);
        Collection<Renderable> renderables = layer.getRenderables();
        
		iconLayer = new IconLayer();
		// The image path is resolved relative to the working directory. Latitude comes from y and
		// longitude from x.
		UserFacingIcon icon = new UserFacingIcon("../Salinization/img/People.png", new Position(Angle.fromDegreesLatitude((newPoint.getCentroid().getY())),Angle.fromDegrees((newPoint.getCentroid().getX())),0.0d));
		
		icon.setSize(new Dimension(14,14));
		this.icon = icon;
		iconLayer.addIcon(icon);
		gis.getWwglCanvas().getModel().getLayers().add(iconLayer);
	}
	
	/**
	 * Depends on gis set by an earlier initV call; it replaces the icon but does not remove the
	 * old layer from the canvas.
	 */
	public void newLayer(Point newPoint) {
		 iconLayer = new IconLayer();
		UserFacingIcon icon = new UserFacingIcon("../Salinization/img/People.png", new Position(Angle.fromDegreesLatitude((newPoint.getCentroid().getY())),Angle.fromDegrees((newPoint.getCentroid().getX())),0.0d));
		
		icon.setSize(new Dimension(14,14));
		this.icon = icon;
		iconLayer.addIcon(icon);
		gis.getWwglCanvas().getModel().getLayers().add(iconLayer);
	}
	
	public void runWaterUseMode() {
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public Sex getSex() {
		return sex;
	}

	public void setSex(Sex sex) {
		this.sex = sex;
	}

	public boolean isAlive() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Community getCommunity() {
		return community;
	}

	public void setCommunity(Community community) {
		this.community = community;
	}

	public double getQuantityBelief() {
		return quantityBelief;
	}

	public void setQuantityBelief(double quantityBelief) {
		this.quantityBelief = quantityBelief;
	}

	public double getQuantityChangeBelief() {
		return quantityChangeBelief;
	}

	public void setQuantityChangeBelief(double quantityChangeBelief) {
		this.quantityChangeBelief = quantityChangeBelief;
	}

	public double getSourcePreference() {
		return sourcePreference;
	}

	public void setSourcePreference(double sourcePreference) {
		this.sourcePreference = sourcePreference;
	}

	public double getQualityBelief() {
		return qualityBelief;
	}

	public void setQualityBelief(double qualityBelief) {
		this.qualityBelief = qualityBelief;
	}

	public double getQualityChangeBelief() {
		return qualityChangeBelief;
	}

	public void setQualityChangeBelief(double qualityChangeBelief) {
		this.qualityChangeBelief = qualityChangeBelief;
	}

	public double getOtherSourceQuantityBelief() {
		return otherSourceQuantityBelief;
	}

	public void setOtherSourceQuantityBelief(double otherSourceQuantityBelief) {
		this.otherSourceQuantityBelief = otherSourceQuantityBelief;
	}

	public double getOtherSourceQuantityChangeBelief() {
		return otherSourceQuantityChangeBelief;
	}

	public void setOtherSourceQuantityChangeBelief(
			double otherSourceQuantityChangeBelief) {
		this.otherSourceQuantityChangeBelief = otherSourceQuantityChangeBelief;
	}

	public double getOtherSourceQualityChangeBelief() {
		return otherSourceQualityChangeBelief;
	}

	public void setOtherSourceQualityChangeBelief(
			double otherSourceQualityChangeBelief) {
		this.otherSourceQualityChangeBelief = otherSourceQualityChangeBelief;
	}

	public double getOtherSourceQualityBelief() {
		return otherSourceQualityBelief;
	}

	public void setOtherSourceQualityBelief(double otherSourceQualityBelief) {
		this.otherSourceQualityBelief = otherSourceQualityBelief;
	}

	public double getX() {
		
		// Falls back to the community location when location is null or reading it fails; that
		// call throws if community is null too.
		try {
			return location.getX();
		} catch (Exception e) {
			
			return community.getLocation().getX();
		}
	}


	public double getY() {
		try {
			return location.getY();
		} catch (Exception e) {
			
			return community.getLocation().getY();
		}
	}

	public boolean isAccuratePerception() {
		return accuratePerception;
	}

	public void setAccuratePerception(boolean accuratePerception) {
		this.accuratePerception = accuratePerception;
	}

	public double getWaterConsumed() {
		return waterConsumed;
	}

	public void setWaterConsumed(double waterConsumed) {
		this.waterConsumed = waterConsumed;
	}

	public int getSourceVisited() {
		return sourceVisited;
	}

	public void setSourceVisited(int sourceVisited) {
		this.sourceVisited = sourceVisited;
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
	
	public void setX(double x){
		this.x = x;
	}
	
	public void setY(double y){
		this.y = y;
	}

	public double getMotivation() {
		return motivation;
	}

	public void setMotivation(double motivation) {
		this.motivation = motivation;
	}

	public int getAgree() {
		return agree;
	}

	public void setAgree(int agree) {
		this.agree = agree;
	}

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}

}
