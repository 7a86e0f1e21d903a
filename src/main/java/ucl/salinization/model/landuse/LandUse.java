package ucl.salinization.model.landuse;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.PrecisionModel;

import java.util.HashMap;
import java.util.Map;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.random.RandomHelper;

import ucl.salinization.model.physical.Field;
import ucl.salinization.model.physical.SalinizationModel;
import ucl.salinization.social.Person;

/**
 * Holds one person's yearly timing on one field, keyed by simulated year so each yearly action
 * runs at most once per year.
 */
public class LandUse {
	/**
	 * Class that models the behaviors for Land Use within the model. This model holds the timing events for the farmer on the fields. These timing
	 * events include: planting time and irrigation time.
	 */
	private Field field;
	/**
	 * These year maps act as sets: key and value are both the year, and only the key is ever
	 * checked.
	 */
	Map<Integer, Integer> yearDone = new HashMap<Integer, Integer>();
	Map<Integer, Integer> saltYear = new HashMap<Integer, Integer>();
	Map<Integer, Integer> fYear = new HashMap<Integer, Integer>();
	Map<Field, Integer> fields = new HashMap<Field, Integer>();
	private Person person;
	/**
	 * Alternates between true and false during planting so the person goes to the field centroid
	 * on one step and away from it on the next.
	 */
	boolean move = true;
	
	/**
	 * LandUse constructor links the field and person
	 * 
	 * @param p
	 * @param field
	 */
	public LandUse(Person p, Field field) {
		person = p;
		this.field = field;
	}
	
	/**
	 * @return double dayInYear
	 * 
	 *         Calculated to a 365.25 year to cover leap year
	 */
	public double dayInYear() {
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();
		double daysPT = (double) RunEnvironment.getInstance().getParameters().getValue("daysPerTick");
		// Day within a 365.25-day year; for example tick 100 at 5 days per tick gives 500 % 365.25
		// = 134.75.
		double dayInYear = ((tick * daysPT) % 365.25);
		return dayInYear;
	}
	
	public int checkYear() {
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();
		double daysPT = (double) RunEnvironment.getInstance().getParameters().getValue("daysPerTick");
		// Rounds to the nearest year rather than down, so from mid-year on this already returns
		// the next year; with 5 days per tick, tick 40 gives 200 / 365.25 = 0.55, which becomes
		// year 1.
		int year = ((int) Math.round((tick * daysPT) / 365.25));
		return year;
	}
	
	/**
	 * Checks to see if the person is irrigating during the assigned time. Irrigation happens at most once per year, before day 153 of the
	 * year.
	 * 
	 */
	public boolean checkIrrigationTime() {
		boolean timeToIrrigate = false;
		int year = checkYear();
		double dayInYear = dayInYear();
		// Because checkYear rounds while dayInYear wraps at the year boundary, the first-year
		// window (days 0 to 153) and the rounded year can disagree near mid-year.
		if (dayInYear < 153) {
			if (yearDone.containsKey(year)) {
				return false;
			} else {
				yearDone.put(year, year);
				timeToIrrigate = true;
			}
		}
		return timeToIrrigate;
	}
	
	/**
	 * Determines whether it is planting time, i.e. after day 305 of the year.
	 * 
	 */
	public boolean checkPlantingTime() {
		boolean planting = false;
		double dayInYear = dayInYear();
		if (dayInYear > (305)) {
			planting = true;
		}
		
		return planting;
	}
	
	/**
	 * Script for runtime executes certain processes each step.
	 * Regulates fallow, irrigation and salt processes of the field.
	 */
	public void step() {
		// Takes the first SalinizationModel in the master context; this throws if the context has
		// none.
		SalinizationModel sm = (SalinizationModel) RunState.getInstance().getMasterContext().getObjects(SalinizationModel.class).iterator().next();
		if (fallowField()) {
			person.moveTo(field.getCommunity().getLocation());
			field.setStatus(Field.FALLOW_FIELD);
			// Salt is moved once per rounded year, either drained while fallow or raised by
			// capillary rise while farmed, sharing one saltYear record.
			if (!saltYear.containsKey(checkYear())) {
				sm.drainSalt(field);
				saltYear.put(checkYear(), checkYear());
			}
		} else {
			field.setTrueFallowYears(0);
			field.setStatus(Field.IRRIGATION);
			
			if (!saltYear.containsKey(checkYear())) {
				sm.capillaryRise(field);
				saltYear.put(checkYear(), checkYear());
			}
			
			cropField();
			
			// Records the current salt level as the starting point for the next step.
			field.setInitialSalinization(field.getSaltCompounds());
		}
	}
	
	/**
	 * Model managing planting time and irrigation time If the model is not at a planting time it is the irrigation time until the plant time comes
	 * around again
	 */
	public void cropField() {
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount();
		if (checkPlantingTime()) {
			// No field movement or irrigation happens through tick 8, so the person stays at the
			// community until then.
			if (move && tick > 8) {
				person.moveTo(field.getCentroid());
				move = false;
			} else if (tick > 8){
				double d = RandomHelper.nextDouble();
				if(d > .5){
				double xx = person.getCommunity().getLocation().getX();
				double yy = person.getCommunity().getLocation().getY();
				double x2 = field.getPoly().getCentroid().getX();
				double y2 = field.getPoly().getCentroid().getY();
				// Midpoint between the community location and the field centroid, kept in the
				// community point's precision model and SRID.
				double newX = (xx + x2) / 2;
				double newY = (yy + y2) / 2;
				PrecisionModel pm = person.getCommunity().getLocation().getPrecisionModel();
				int srid = person.getCommunity().getLocation().getSRID();
				person.moveTo(new Point(new Coordinate(newX,newY), pm, srid));
				} else {
					person.moveTo(field.getCommunity().getLocation());
				}
				move = true;
			} else {
				person.moveTo(field.getCommunity().getLocation());
			}
			field.setStatus(Field.PLANTED);
		} else if (checkIrrigationTime()) {
			if (tick > 8) {
				field.setStatus(Field.IRRIGATION);
				person.moveTo(field.getCentroid());
				irrigate();
			}
		}
		return;
	}
	
	/**
	 * Fallow conditions as described by the user input. After each year that a field is fallowed that field will fallow year decrement This will allow
	 * the the years to tick back down to zero then rewet of the field.
	 * 
	 * @return true -- if field is fallow -- else the field is being asked to be planted.
	 */
	public boolean fallowField() {
		boolean fallow = false;
		// The fallowYear parameter must not be zero, since it is used as a modulus below.
		int fallowYear = (int) RunEnvironment.getInstance().getParameters().getValue("fallowYear");
		int year = checkYear();
		/**
		 * if the number of fallow years reaches fallowYear - 1 the field is fallow and its fallow years are decremented once per year
		 */
		if (field.getFallowYears() >= fallowYear - 1) {
			fallow = true;
			if (!fYear.containsKey(year)) {
				field.setFallowYears(field.getFallowYears() - 1);
				fYear.put(year, year);
			}
			return fallow;
		} else if (field.getPlantYear() % fallowYear != 0) {// modulous
			fallow = true;
		}
		return fallow;
	}
	
	/**
	 * Irrigate Model handles the irrigation of the fields. Fallow the field if the
	 * salt tolerance of the crop cannot handle the level of salinization in the field.
	 */
	public void irrigate() {
		SalinizationModel sm = (SalinizationModel) RunState.getInstance().getMasterContext().getObjects(SalinizationModel.class).iterator().next();
		sm.run(field);
		// Sets a fallow period only when the field holds no fallow years and tolerance is at least
		// yield; for example, tolerance minus yield of 2 with scaling 1.5 gives 1 + rint(9) = 10
		// years.
		if (sm.getSaltTolerance() >= field.getYield() && field.getFallowYears() < 1) {
			field.setTrueFallowYears(1+Math.rint(Math.pow((sm.getSaltTolerance() - field.getYield()) * sm.getFallowScaling(), 2)));
			field.setFallowYears(1+Math.rint(Math.pow((sm.getSaltTolerance() - field.getYield()) * sm.getFallowScaling(), 2)));
		}
	}
}
