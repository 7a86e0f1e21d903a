/* Stand-in for Repast Simphony's DisplayGIS3D (no registry serves Repast): a display of a context's geography on a WorldWind globe. */
package repast.simphony.visualization.gis3D;

import gov.nasa.worldwind.Model;
import gov.nasa.worldwind.awt.WorldWindowGLCanvas;
import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.layers.LayerList;

import java.util.LinkedHashMap;
import java.util.Map;

import com.vividsolutions.jts.geom.Geometry;

import repast.simphony.context.Context;
import repast.simphony.space.gis.Geography;
import repast.simphony.space.projection.Projection;
import repast.simphony.visualization.DisplayData;
import repast.simphony.visualization.IDisplay;
import repast.simphony.visualization.Layout;
import repast.simphony.visualization.gisnew.NewDisplayGIS;
import ucl.salinization.style.StyleGIS3D;

/**
 * Shows the agents of each class with a registered style at their geometries in the display's
 * geographies, one WorldWind layer per class. The globe is flat and has no elevations, the model
 * starts with no other layer, and WorldWind is kept offline, so nothing is asked of a server. The
 * canvas is made only when first asked for.
 */
public class DisplayGIS3D implements IDisplay {

	protected final DisplayData<?> data;
	protected final Layout layout;

	private final Map<Class<?>, StyledMapLayer3D> layers = new LinkedHashMap<Class<?>, StyledMapLayer3D>();
	private Model model;
	private WorldWindowGLCanvas wwglCanvas;

	public DisplayGIS3D(DisplayData<?> data, Layout layout) {
		this.data = data;
		this.layout = layout;
	}

	/**
	 * Shows the class's agents, and those of its subclasses, in a layer drawn with the style.
	 * Registering a class again replaces its style.
	 */
	@SuppressWarnings("rawtypes")
	public void registerStyle(Class clazz, StyleGIS3D style) {
		StyledMapLayer3D layer = new StyledMapLayer3D(clazz.getSimpleName(), style, null);
		Layer old = layers.put(clazz, layer);
		LayerList list = getModel().getLayers();
		if (old != null)
			list.remove(old);
		list.add(layer);
	}

	/**
	 * Makes the layers' nodes for what the context holds now.
	 */
	@Override
	public void init() {
		update();
	}

	/**
	 * Brings every layer up to date with the agents of its class and their geometries; an agent with
	 * no geometry in any of the display's geographies is not shown.
	 */
	@Override
	public void update() {
		Context<?> context = data.getContext();
		for (Map.Entry<Class<?>, StyledMapLayer3D> entry : layers.entrySet()) {
			Map<Object, Geometry> shown = new LinkedHashMap<Object, Geometry>();
			for (Object agent : context.getObjects(entry.getKey())) {
				Geometry geometry = geometryOf(context, agent);
				if (geometry != null)
					shown.put(agent, geometry);
			}
			entry.getValue().update(shown);
		}
		if (wwglCanvas != null)
			wwglCanvas.redraw();
	}

	private Geometry geometryOf(Context<?> context, Object agent) {
		for (String name : data.getProjections()) {
			Projection<?> projection = context.getProjection(name);
			if (projection instanceof Geography) {
				Geometry geometry = ((Geography<?>) projection).getGeometry(agent);
				if (geometry != null)
					return geometry;
			}
		}
		return null;
	}

	/**
	 * The WorldWind model the layers are in: a flat, level Earth, offline.
	 */
	public Model getModel() {
		if (model == null) {
			model = NewDisplayGIS.offlineModel(new LayerList());
		}
		return model;
	}

	/**
	 * The canvas showing the model, made on the first call; it needs OpenGL and a screen.
	 */
	public WorldWindowGLCanvas getWwglCanvas() {
		if (wwglCanvas == null) {
			WorldWindowGLCanvas canvas = new WorldWindowGLCanvas();
			canvas.setModel(getModel());
			wwglCanvas = canvas;
		}
		return wwglCanvas;
	}
}
