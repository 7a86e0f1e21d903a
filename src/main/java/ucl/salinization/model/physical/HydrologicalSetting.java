package ucl.salinization.model.physical;

import gov.nasa.worldwind.awt.WorldWindowGLCanvas;
import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.Polyline;
import gov.nasa.worldwind.render.Renderable;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import repast.simphony.context.DefaultContext;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.schedule.IAction;
import repast.simphony.engine.schedule.ISchedule;
import repast.simphony.engine.schedule.ScheduleParameters;
import repast.simphony.engine.schedule.ScheduledMethod;
import repast.simphony.visualization.IDisplay;
import repast.simphony.visualization.gisnew.NewDisplayGIS;

import ucl.salinization.data.ScenarioData;
import ucl.salinization.model.landuse.HydroBehavior;
import ucl.salinization.style.WWSurfaceCircleSalinization;

/**
 * Context holding the hydrological units; it runs the hydrology behaviour every tick and draws the
 * units on the GIS display.
 */
public class HydrologicalSetting extends DefaultContext<HydrologicalUnit> {

	private List<HydrologicalUnit> units; // A list of all hydrological units
	public HydroBehavior hydroBehavior;
	private Map<HydrologicalUnit, Double> priorAmount; // TODO remove
	private NewDisplayGIS gis;
	private double riverScale; //TODO move
	private double municipalScale; //TODO move

	public HydrologicalSetting() {
		super("hydroSetting", "Hydro Setting");
		// This constructor reads "waterScaleFactor", while the scenario constructor reads
		// "riverScaleFactor" for the same field. Neither leaves priorAmount or hydroBehavior set,
		// so runHydro fails on a context built this way.
		this.riverScale = (double) RunEnvironment.getInstance().getParameters()
				.getValue("waterScaleFactor");
		this.municipalScale = (double) RunEnvironment.getInstance()
				.getParameters().getValue("municipalScaleFactor");
	}

	/**
	 * Builds a context with only a name: no parameters are read and no maps are created.
	 */
	public HydrologicalSetting(String name) {
		super(name, name);
	}

	public HydrologicalSetting(ScenarioData sd, int number, String hydroModel) {
		super(Integer.toString(number), "Hydro Setting");
		priorAmount = new HashMap();
		hydroBehavior = EvolveHydrology.CreateHydroModel(sd, hydroModel);
		this.riverScale = (double) RunEnvironment.getInstance().getParameters()
				.getValue("riverScaleFactor");
		this.municipalScale = (double) RunEnvironment.getInstance()
				.getParameters().getValue("municipalScaleFactor");
	
	}

	/**
	 * Get a list of all the hydrological units in the context
	 * 
	 * @return
	 */
	public List<HydrologicalUnit> getUnits() {
		return units;
	}

	public void setUnits(List<HydrologicalUnit> units) {
		this.units = units;
	}

	/**
	 * Action for scheduling hydrology runs
	 * 
	 * */
	private class RunHydrologics implements IAction {
		public void execute() {
			runHydro();
		}

	}

	/**
	 * Infinite priority makes this run before every other tick-0 action. It schedules runHydro
	 * from tick 1 onward, so tick 0 has no hydrology step.
	 */
	@ScheduledMethod(start = 0, pick = Long.MAX_VALUE, priority = Double.POSITIVE_INFINITY)
	public void init() {
		ISchedule schedule = RunEnvironment.getInstance().getCurrentSchedule();

		schedule.schedule(ScheduleParameters.createRepeating(1, 1,
				Double.POSITIVE_INFINITY), new RunHydrologics());

		List<IDisplay> displays = RunState.getInstance().getGUIRegistry()
				.getDisplays();
		Iterator<IDisplay> ic = displays.iterator();

		while (ic.hasNext()) {
			// For every GIS display, add a layer for each hydrological unit
			IDisplay display = ic.next();
			if (display instanceof NewDisplayGIS) {
				// The first GIS display is kept for the globe the circles are built on; each GIS
				// display gets the unit layers on its own canvas.
				if (gis == null) {
					gis = (NewDisplayGIS) display;
				}
				WorldWindowGLCanvas canvas = ((NewDisplayGIS) display).getWwglCanvas();
				 Iterator<HydrologicalUnit> hui = getObjects(HydrologicalUnit.class).iterator();
				 HydrologicalUnit hu;
				 Renderable shape;
				
				 while (hui.hasNext()) {
				 hu = hui.next();
				 shape = hu.getRenderable();
				 // A unit with no shape gets a blue circle at its geometry centroid, with the
				 // centroid's Y as latitude and X as longitude. The circle is stored on the unit
				 // so it is built only once.
				 if (shape == null) {
				 WWSurfaceCircleSalinization circle = new
				 WWSurfaceCircleSalinization(gis.getWwglCanvas()
				 .getModel().getGlobe(),
				 LatLon.fromDegrees(hu.getGeometry()
				 .getCentroid().getY(), hu.getGeometry()
				 .getCentroid().getX()), 100, 100, Color.BLUE,
				 Color.BLUE);
				 shape = circle;
				 hu.setRenderable(shape);
				 }
				 RenderableLayer rl = new RenderableLayer();
				 rl.addRenderable(shape);
				 canvas.getModel().getLayers().add(rl);
				
				 }
				
			}
		}

	}

	/**
	 * Method to make the hydrological context behave appropriately, according
	 * to the hydroBehavior. This method is scheduled to be called every tick.
	 */
	public void runHydro() {
		//returns discharge and volumes
		hydroBehavior.runModel();
		Map<String, Double> waterMap = hydroBehavior
				.getWaterQuantityByBody();
		// The loop runs once per map key but always reads "canal", so each unit is updated as many
		// times as the map has keys. The map must contain "canal", or unboxing the missing value
		// throws.
		for (int a = 0; a < waterMap.keySet().size(); a++) {
			String canal = "canal";
			// TODO we may need to loop over different canals/keys in map
			for (int i = 0; i < units.size(); i++) {
				HydrologicalUnit hu = units.get(i);
				double waterQ = waterMap.get(canal);
				// The first water amount seen for a unit is kept, and setWaterColorScale relies on
				// this entry being present.
				if (!priorAmount.containsKey(hu)) {
					priorAmount.put(hu, waterQ);
				}
				// A municipal source takes the amount as its volume. Any other unit takes it as
				// discharge and derives its daily volume from that.
				if (!hu.isMunicipalSource()) {
					hu.setDischarge(waterQ);
					hu.calculateDailyVolumeFromDischarge();
				} else {
					hu.setVolume(waterQ);
				}

				this.setWaterColorScale(hu);
			}
		}

	}

	

	/**
	 * Reads priorAmount for hu, so the unit must have passed through runHydro first. Polyline
	 * renderables are always set to blue.
	 */
	public void setWaterColorScale(HydrologicalUnit hu) {
		double old = priorAmount.get(hu);
		double v = hu.getQuality();
		double scale = 0;
		// Whether a unit counts as municipal here depends on its name ending in "Municipal", not
		// on isMunicipalSource, so the two checks can disagree.
		if (hu.getVolume() > 0 || hu.getDischarge() > 0) {
			if (hu.getName().endsWith("Municipal")) {
				v = hu.getVolume();
				scale = this.municipalScale;
			} else {
				v = hu.getDischarge();
				scale = this.riverScale;
			}
		}
		//TODO set hu style with .getDischarge()
		Color c = Color.BLUE;
		if (hu.getRenderable() instanceof Polyline) {
			Polyline ply = (Polyline) hu.getRenderable();
			ply.setColor(c);
		} else
			if(hu.getRenderable() instanceof WWSurfaceCircleSalinization) {
		}
	}

	public void render() {
		// TODO paint all in layer as blue and show discharge?
		for (HydrologicalUnit unit : units) {

		}
	}

	public HydroBehavior getHydroBehavior() {
		return hydroBehavior;
	}

	public void setHydroBehavior(HydroBehavior hydroBehavior) {
		this.hydroBehavior = hydroBehavior;
	}

}
