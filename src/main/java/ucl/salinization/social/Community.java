/*
 * A settlement agent in a Repast Simphony simulation that holds people and fields. Its init runs
 * once at tick 0. It converts the daysPerTick parameter into yearly timing, schedules a one-time
 * action at tick 1 and a repeating yearly field rotation, draws its icon outside batch mode, and
 * pairs each person with an unowned field. Each rotation advances every field's plant year and
 * passes the fields to Outputter for the per-run field CSV. The guard on daysPerTick and
 * tickYearly keeps this setup from running twice.
 */
package ucl.salinization.social;

import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.IconLayer;
import gov.nasa.worldwind.render.Renderable;
import gov.nasa.worldwind.render.UserFacingIcon;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.schedule.IAction;
import repast.simphony.engine.schedule.ISchedule;
import repast.simphony.engine.schedule.ScheduleParameters;
import repast.simphony.engine.schedule.ScheduledMethod;
import repast.simphony.parameter.Parameters;
import repast.simphony.random.RandomHelper;
import repast.simphony.visualization.IDisplay;
import repast.simphony.visualization.gisnew.AbstractSurfaceLayer;
import repast.simphony.visualization.gisnew.NewDisplayGIS;

import ucl.salinization.model.physical.Field;
import ucl.salinization.output.Outputter;

public class Community {
	
	Point location;
	private UserFacingIcon icon;
	private double daysPerTick;
	private double tickYearly;
	private double importance;
	private int population;
	private List<Field> fields;
	List<Person> people;
	private String id;

	public double getImportance() {
		return importance;
	}

	public void setImportance(double importance) {
		this.importance = importance;
	}

	public Community() {

	}

	/**
	 * daysPerTick and tickYearly start at zero so that init's guard treats the instance as not yet
	 * set up.
	 */
	public Community(String id, Point location) {
		super();
		this.id = id;
		this.location = location;
		this.daysPerTick = 0;
		this.tickYearly = 0.0;
	}

	private class RunDemographics implements IAction {
		public void execute() {

		}
	}

	/**
	 * Wraps rotateFields as a schedule action for the repeating yearly event set up in init.
	 */
	private class ScheduleFields implements IAction {
		public void execute() {
			rotateFields();
		}
	}

	private class ManageDemographics implements IAction {

		public void execute() {

		}

	} 
	
	private class RunModels implements IAction {

		public void execute() { 
		}

	}


	
	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	/**
	 * Returns without writing anything when fields is null. Otherwise each plant year is
	 * incremented before the fields are written, so the CSV row follows the increment.
	 */
	public void rotateFields() { 
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();
		if(fields == null)
			return;
		for(Field f : fields) {
			f.setPlantYear(f.getPlantYear()+1);
		}
		Outputter.writeFileData(tick,fields); 
		System.out.println(this.getId() + " : " + tick);
	}

	/**
	 * Runs at tick 0 with first priority, before other tick-0 actions.
	 */
	@ScheduledMethod(start = 0, priority = ScheduleParameters.FIRST_PRIORITY)
	public void init() {
		Parameters p = RunEnvironment.getInstance().getParameters();

		if (daysPerTick == 0.0 && tickYearly == 0) {
			daysPerTick = (Double) p.getValue("daysPerTick");
			// With daysPerTick 1 there are 365.25 ticks a year, which is above 12, so this gives
			// 30.4375. With 30 it gives about 1.015. With 31, 11.78 is not above 12, so the result
			// is 1.
			tickYearly = 365.25 / daysPerTick;
			if(tickYearly > 12)
				tickYearly = tickYearly/12.0;
			else tickYearly = 1;
			
			ISchedule oneTimeSchedule = RunEnvironment.getInstance().getCurrentSchedule();
			
			// One-time action at tick 1 with priority 0.
			oneTimeSchedule.schedule(ScheduleParameters.createOneTime(1, 0),
					new RunModels());
			
			if (!RunEnvironment.getInstance().isBatch())
				initV();
			
			// give each person the first field that has no owner yet
			for(Person person : people) {
				// people must already be set through setPeople or addAll, because it is iterated
				// directly. A null fields list leaves every person without a field.
				if(fields == null)
					break;
				for(Field f : fields) { 
					if(f.getPerson() == null) {
						f.setPerson(person);
						// Half the time the field is marked planted with plant year 0. Otherwise
						// it gets plant year 1 and keeps its status.
						double r = RandomHelper.nextDouble(); 
						if(r < 0.5){
							f.setPlantYear(0);
							f.setStatus(Field.PLANTED);
						}
						else
							f.setPlantYear(1);
						// Links both ways, so the field knows its person and the person knows its
						// field.
						person.setField(f);
						break;
					}
				}
			}  
			
			double daysPT = (Double) RunEnvironment.getInstance().getParameters().getValue("daysPerTick");
			double tick = 365.25/daysPT; 
			// With daysPerTick 1, the first rotation comes at tick 213 and then every 365.25
			// ticks. With 7, it starts at about 30.43 and repeats about every 52.18. Last priority
			// lets other actions on the same tick run first.
			double startTick = 213/daysPT;

			ISchedule repeatingSchedule = RunEnvironment.getInstance().getCurrentSchedule();
			repeatingSchedule.schedule(
					ScheduleParameters.createRepeating(startTick, tick,
							ScheduleParameters.LAST_PRIORITY), new ScheduleFields());
		}
	}
	
	/**
	 * Uses the last NewDisplayGIS among the registered displays.
	 */
	protected void initV(){
		List<IDisplay> displays = RunState.getInstance().getGUIRegistry().getDisplays(); 

		Iterator<IDisplay> ic = displays.iterator(); 
		
		NewDisplayGIS gis = null;
		while (ic.hasNext()) {
			IDisplay display = ic.next(); 
			if(display instanceof NewDisplayGIS) {
				gis = (NewDisplayGIS) display; 
			}
		}
		Map<Class, AbstractSurfaceLayer> objs = gis.getClassStyleMap(); 
		AbstractSurfaceLayer layer = objs.get(Community.class); 
		Collection<Renderable> renderables = layer.getRenderables(); 
		
		// The icon sits at the centroid of the location point, with Y as latitude and X as
		// longitude.
		UserFacingIcon icon = new UserFacingIcon("../Salinization/img/houses_icon.gif", new Position(
				Angle.fromDegreesLatitude(this.location.getCentroid().getY()), Angle.fromDegrees(this.location.getCentroid().getX()), 0d));
		IconLayer iconLayer = new IconLayer(); 
		
		// Communities of 10 people or fewer get a 25 by 25 icon, and larger ones get 50 by 50.
		if(population <= 10) 
			icon.setSize(new Dimension(25, 25)); 
		else
			icon.setSize(new Dimension(50, 50));
		
		// Kept in the field so subclasses can reuse the same icon through getIcon.
		this.icon = icon;
		iconLayer.addIcon(icon); 
		gis.getWwglCanvas().getModel().getLayers().add(iconLayer); 
	}
	
	public UserFacingIcon getIcon() {
		return icon;
	}

	public void setIcon(UserFacingIcon icon) {
		this.icon = icon;
	}

	public int getPopulation() {
		return population;
	}

	public void setPopulation(int population) {
		this.population = population;
	}

	public List<Field> getFields() {
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}

	public List<Person> getPeople() {
		return people;
	}

	public void setPeople(List<Person> people) {
		this.people = people;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Creates the list on first use and appends without checking for duplicates.
	 */
	public void addAll(List<Person> people) {
		if(this.people == null) {
			this.people = new ArrayList<Person>();
		}
		this.people.addAll(people);
	}

	
}
