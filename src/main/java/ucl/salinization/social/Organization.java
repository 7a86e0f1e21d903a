/*
 * A Community subtype whose tick-0 setup replaces the parent's. It schedules only a one-time
 * RunWaterUse action at tick 1, which calls runModels. In GUI mode it draws its icon on both the
 * GIS display and a 3D GIS display. Because its init does not call Community's init, an
 * Organization neither assigns fields to people nor schedules yearly field rotation. Its other
 * state, such as people and fields, comes from Community.
 */
package ucl.salinization.social;

import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.layers.IconLayer;

import java.util.Iterator;
import java.util.List;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.schedule.IAction;
import repast.simphony.engine.schedule.ISchedule;
import repast.simphony.engine.schedule.ScheduleParameters;
import repast.simphony.engine.schedule.ScheduledMethod;
import repast.simphony.visualization.IDisplay;
import repast.simphony.visualization.gis3D.DisplayGIS3D;

public class Organization extends Community {

	public Organization() {
	}

	/**
	 * Wraps runModels as a schedule action so it can be placed at tick 1 by init.
	 */
	private class RunWaterUse implements IAction {
		public void execute() {
			runModels();
		}

	}
	
	public Organization(String id, Point location) {
		super(id, location);
	}


	/**
	 * Scheduled at tick 0 with the largest finite double as its priority. It takes the place of
	 * Community's init, so the daysPerTick guard and the field assignment are skipped.
	 */
	@Override
	@ScheduledMethod(start = 0, priority = Double.MAX_VALUE)
	public void init() {
		
		ISchedule schedule = RunEnvironment.getInstance().getCurrentSchedule();
		schedule.schedule(ScheduleParameters.createOneTime(1, 0),
				new RunWaterUse());
		if (!RunEnvironment.getInstance().isBatch())
			initV();

	}

	/**
	 * Runs Community's display setup, which makes the icon, then shows that icon on a 3D GIS
	 * display too.
	 */
	@Override
	protected void initV(){
		// Must run first: the icon added below exists only after Community's setup has built it.
		super.initV();
		List<IDisplay> displays = RunState.getInstance().getGUIRegistry().getDisplays(); 

		Iterator<IDisplay> ic = displays.iterator(); 
		
		DisplayGIS3D gis = null;
		// If several 3D GIS displays are registered, the last one found is used.
		while (ic.hasNext()) {
			IDisplay display = ic.next(); 
			if(display instanceof DisplayGIS3D) {
				gis = (DisplayGIS3D) display; 
			}
		}
		IconLayer layer = new IconLayer();
		layer.addIcon(this.getIcon());
		gis.getWwglCanvas().getModel().getLayers().add(layer); 		
	}

	public void runModels(){
		
	}
}
