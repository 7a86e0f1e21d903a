/*
 * Stand-in for Repast Simphony's NewDisplayGIS (no registry serves Repast): the host's GIS display,
 * a WorldWind canvas with one layer per styled agent class.
 */
package repast.simphony.visualization.gisnew;

import gov.nasa.worldwind.BasicModel;
import gov.nasa.worldwind.Configuration;
import gov.nasa.worldwind.View;
import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.awt.WorldWindowGLCanvas;
import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.globes.EarthFlat;
import gov.nasa.worldwind.globes.FlatGlobe;
import gov.nasa.worldwind.layers.LayerList;
import gov.nasa.worldwind.render.Polyline;
import gov.nasa.worldwind.render.Renderable;
import gov.nasa.worldwind.render.SurfacePolygon;
import gov.nasa.worldwind.render.SurfacePolyline;
import gov.nasa.worldwind.terrain.ZeroElevationModel;
import gov.nasa.worldwind.view.orbit.OrbitView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import repast.simphony.context.Context;
import repast.simphony.engine.environment.RunState;
import repast.simphony.visualization.IDisplay;

/**
 * Draws the run's agents of each registered class in that class's style, on a WorldWind canvas
 * made by {@link #init()}. Until then the display has no canvas and needs no GL.
 */
public class NewDisplayGIS implements IDisplay {

	private final Map<Class, AbstractSurfaceLayer> classStyleMap = new LinkedHashMap<Class, AbstractSurfaceLayer>();
	private WorldWindowGLCanvas canvas;

	/**
	 * Turns on WorldWind's offline mode, so nothing asks a server for data. Called before any
	 * other WorldWind use.
	 */
	public static void setOffline() {
		Configuration.setValue(AVKey.OFFLINE_MODE, true);
		WorldWind.setOfflineMode(true);
	}

	/**
	 * Draws the agents of the class in the given style, on a layer named after the class.
	 */
	public void registerStyle(Class clazz, StyleGIS style) {
		StyledSurfaceShapeLayer layer = new StyledSurfaceShapeLayer(clazz.getSimpleName(), style);
		classStyleMap.put(clazz, layer);
		if (canvas != null)
			canvas.getModel().getLayers().add(layer);
	}

	/**
	 * The layer of each registered class.
	 */
	public Map<Class, AbstractSurfaceLayer> getClassStyleMap() {
		return classStyleMap;
	}

	/**
	 * The canvas, or null before {@link #init()}.
	 */
	public WorldWindowGLCanvas getWwglCanvas() {
		return canvas;
	}

	/**
	 * Makes the canvas: a flat globe with no elevations and, besides the class layers, no layers,
	 * so nothing is fetched. Call on the event dispatch thread.
	 */
	public void init() {
		if (canvas != null)
			return;
		LayerList layers = new LayerList();
		for (AbstractSurfaceLayer layer : classStyleMap.values())
			layers.add(layer);
		canvas = new WorldWindowGLCanvas();
		canvas.setModel(offlineModel(layers));
	}

	/**
	 * A model that asks no server for anything: WorldWind offline, a flat globe with no
	 * elevations, and only the given layers.
	 */
	public static BasicModel offlineModel(LayerList layers) {
		setOffline();
		FlatGlobe globe = new FlatGlobe(EarthFlat.WGS84_EQUATORIAL_RADIUS,
				EarthFlat.WGS84_POLAR_RADIUS, EarthFlat.WGS84_ES, new ZeroElevationModel());
		return new BasicModel(globe, layers);
	}

	/**
	 * Releases the canvas and stops WorldWind's worker threads; the display has no canvas after.
	 */
	public void destroy() {
		if (canvas != null)
			canvas.shutdown();
		canvas = null;
		WorldWind.shutDown();
	}

	/**
	 * Gives each class layer the master context's agents of its class, then redraws.
	 */
	public void update() {
		Context context = RunState.getInstance().getMasterContext();
		if (context != null) {
			for (Map.Entry<Class, AbstractSurfaceLayer> e : classStyleMap.entrySet())
				e.getValue().update(context.getObjects(e.getKey()));
		}
		if (canvas != null)
			canvas.redraw();
	}

	/**
	 * Points the view straight down at the area the class layers' polygons and lines cover.
	 * Returns that area, or null (leaving the view as it is) when they have none.
	 */
	public Sector lookAtData() {
		List<LatLon> locations = new ArrayList<LatLon>();
		for (AbstractSurfaceLayer layer : classStyleMap.values()) {
			for (Renderable r : layer.getRenderables()) {
				if (r instanceof SurfacePolygon)
					addAll(locations, ((SurfacePolygon) r).getLocations());
				else if (r instanceof SurfacePolyline)
					addAll(locations, ((SurfacePolyline) r).getLocations());
				else if (r instanceof Polyline)
					addAll(locations, ((Polyline) r).getPositions());
			}
		}
		if (locations.isEmpty())
			return null;
		Sector sector = Sector.boundingSector(locations);
		if (canvas != null) {
			View view = canvas.getView();
			if (view instanceof OrbitView) {
				OrbitView orbit = (OrbitView) view;
				double radius = canvas.getModel().getGlobe().getRadius();
				double height = sector.getDeltaLatRadians() * radius;
				double width = sector.getDeltaLonRadians() * radius * sector.getCentroid().getLatitude().cos();
				orbit.setCenterPosition(new Position(sector.getCentroid(), 0));
				orbit.setHeading(Angle.ZERO);
				orbit.setPitch(Angle.ZERO);
				orbit.setZoom(Math.max(2000, 1.6 * Math.max(height, width)));
			}
			canvas.redraw();
		}
		return sector;
	}

	private static void addAll(List<LatLon> locations, Iterable<? extends LatLon> more) {
		if (more == null)
			return;
		for (LatLon l : more)
			locations.add(l);
	}
}
