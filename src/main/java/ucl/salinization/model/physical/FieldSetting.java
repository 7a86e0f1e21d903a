/*
 * Keeps the model's fields, draws them on a WorldWind GIS display and writes their shapefile
 * output. startFields runs at tick 0 and then every 100 ticks, finds the GIS display and calls
 * addLayer to redraw each field. runModel runs once at tick 0, clears the output file and
 * schedules the shapefile writers. The field list is set through setFields and is read by drawing
 * and output alike, so it must be set before tick 0.
 */
package ucl.salinization.model.physical;

import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.ShapeAttributes;
import gov.nasa.worldwind.render.SurfacePolygon;
import gov.nasa.worldwind.render.airspaces.BasicAirspaceAttributes;
import gov.nasa.worldwind.render.airspaces.Polygon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import repast.simphony.context.DefaultContext;
import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;
import repast.simphony.engine.schedule.IAction;
import repast.simphony.engine.schedule.ISchedule;
import repast.simphony.engine.schedule.ScheduleParameters;
import repast.simphony.engine.schedule.ScheduledMethod;
import repast.simphony.visualization.IDisplay;
import repast.simphony.visualization.gisnew.NewDisplayGIS;

import ucl.salinization.displays.DefaultStyleGIS;
import ucl.salinization.output.FieldOutput;
import ucl.salinization.output.Outputter;

public class FieldSetting extends DefaultContext<Field> {

	List<Field> fields;
	/**
	 * Created on the first addLayer call and reused afterwards, so later redraws empty and refill
	 * one layer instead of stacking new ones on the canvas.
	 */
	RenderableLayer renderLayer;
	private NewDisplayGIS gis;
	/**
	 * Counts addLayer calls that reached the redraw; batch runs return before the increment.
	 */
	int layerUpdates = 0;

	/**
	 * Assigned only inside addLayer, so updateFields needs at least one non-batch addLayer call
	 * first.
	 */
	private DefaultStyleGIS style;

	public FieldSetting() {
		super("fieldSetting", "Field Setting");
	}

	/**
	 * Action for scheduling writing of output (fields)
	 * 
	 * */
	private class ScheduleFields implements IAction {
		public void execute() {
			writeShapefileFieldOutput();
		}
	}

	/**
	 * Action for scheduling writing of output (fields)
	 * 
	 * */
	private class ScheduleRepeatsFields implements IAction {
		public void execute() {
			writeShapefileRepeat();
		}
	}

	/**
	 * Recolours each field's existing polygon without rebuilding its geometry; the polygons are
	 * the ones addLayer stored on the fields.
	 */
	public void updateFields() {
		for (Field f : fields) {
			f.getPolygon().getAttributes()
					.setMaterial(new Material(style.getFillColor(f)));
		}
	}

	/**
	 * The highest priority puts this first among actions at ticks 0, 100, 200 and so on; the
	 * display search runs until one is found, and the loop keeps the last GIS display it meets.
	 */
	@ScheduledMethod(start = 0, interval = 100, pick = Long.MAX_VALUE, priority = Double.MAX_VALUE)
	public void startFields() {
		if (gis == null) {
			List<IDisplay> displays = RunState.getInstance().getGUIRegistry()
					.getDisplays();
			Iterator<IDisplay> ic = displays.iterator();

			while (ic.hasNext()) {
				// Find the GIS display, if one exists
				IDisplay display = ic.next();
				if (display instanceof NewDisplayGIS) {
					gis = (NewDisplayGIS) display;
				}
			}
		}
		addLayer(fields, gis);

	}

	/**
	 * Redraws every field's polygon on one layer, added to the canvas on the first call and
	 * emptied on each later one. Batch runs return at once, since they have no display.
	 */
	public void addLayer(List<Field> fields, NewDisplayGIS gis) {
		if (RunState.getInstance().getRunInfo().isBatch()) {
			return;
		}
		if (renderLayer == null) {
			renderLayer = new RenderableLayer();
			gis.getWwglCanvas().getModel().getLayers().add(renderLayer);
		}
		renderLayer.removeAllRenderables();

		for (Field f : fields) {
			SurfacePolygon sp = f.getSurfacePolygon();
			BasicAirspaceAttributes ab = new BasicAirspaceAttributes();

			Iterable<? extends LatLon> l = sp.getLocations();
			Iterator<? extends LatLon> ic = l.iterator();
			LatLon l0;
			double elevation;
			ArrayList<Position> positions = new ArrayList<Position>();
			Position pp;
			double ele = 0;
			// Each vertex sits 10 above the terrain, and ele keeps the last vertex's value; for
			// terrain at 50 the vertex is at 60 and the polygon altitude below becomes 160.
			while (ic.hasNext()) {
				l0 = ic.next();
				elevation = 10
						+ gis.getWwglCanvas().getModel().getGlobe()
								.getElevation(l0.getLatitude(),
										l0.getLongitude());
				pp = new Position(l0, elevation);
				ele = elevation;
				positions.add(pp);
			}

			Polygon p = new Polygon(positions);
			style = new DefaultStyleGIS();
			f.setPolygon(p);
			// The surface polygon gets the outline style, while the airspace polygon gets the fill
			// at half opacity.
			ShapeAttributes attrs = sp.getAttributes();
			ab.setMaterial(new Material(style.getFillColor(f)));
			ab.setOpacity(.5);
			ab.setDrawInterior(true);
			attrs.setOutlineMaterial(new Material(style.getBorderColor(f)));
			attrs.setOutlineOpacity(style.getBorderOpacity(f));
			attrs.setOutlineWidth(3);
			p.setAttributes(ab);
			sp.setAttributes(attrs);

			p.setAltitude(ele + 100);

			renderLayer.addRenderable(p);
		}
		// The first HydrologicalSetting in the master context is rendered after every redraw;
		// next() throws NoSuchElementException if there is none.
		HydrologicalSetting hs = (HydrologicalSetting) RunState.getInstance()
				.getMasterContext().getAgentLayer(HydrologicalSetting.class)
				.iterator().next();
		hs.render();
		layerUpdates++;
	}

	/**
	 * Scheduled method that clears the output file and schedules the
	 * shapefile output of the fields, at the end of the run and at each of
	 * the ticks given in the "fieldTimes" parameter.
	 */
	@ScheduledMethod(start = 0, pick = Long.MAX_VALUE, priority = 0)
	public void runModel() {
		Outputter.clearFile();
		ISchedule startSchedule = RunEnvironment.getInstance().getCurrentSchedule();
		
		// Negative infinite priority puts this end-of-run write after other end actions.
		startSchedule.schedule(ScheduleParameters.createAtEnd(Double.NEGATIVE_INFINITY),
				new ScheduleFields());

		// A comma-separated tick list: "10,50" schedules writes at ticks 10 and 50, named
		// "fields10.0" and "fields50.0" because Math.rint returns a double. An empty value splits
		// to one empty string, and parseDouble then throws.
		String times = (String) RunEnvironment.getInstance()
				.getParameters().getValue("fieldTimes");
		String[] ts = times.split(",");

		for (String s : ts) {
			ISchedule schedule = RunEnvironment.getInstance().getCurrentSchedule();
			schedule.schedule(ScheduleParameters.createOneTime(Double
							.parseDouble(s), Double.NEGATIVE_INFINITY),
					new ScheduleRepeatsFields());
		}
	}

	public List<Field> getFields() {
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}

	public void writeShapefileFieldOutput() {
		// Write failures are printed and swallowed, so the run continues without that file.
		try {
			FieldOutput.writeShapefile(fields, "fields");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void writeShapefileRepeat() {
		double tick = RunEnvironment.getInstance().getCurrentSchedule()
				.getTickCount();
		try {
			FieldOutput.writeShapefile(fields, "fields" + Math.rint(tick));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Writes the field data for the current tick to the output file
	public void writeCSVOutput(){
		double tick = RunEnvironment.getInstance().getCurrentSchedule()
				.getTickCount();
		Outputter.writeFileData(tick, fields);
	}

	/**
	 * Wraps writeCSVOutput so the CSV write can be passed to the schedule as an action.
	 */
	private class FieldWriter implements IAction {

		@Override
		public void execute() {
			writeCSVOutput();
			
		}
		
	}
	
}
