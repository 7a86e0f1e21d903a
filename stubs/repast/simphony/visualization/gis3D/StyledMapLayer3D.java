/* Stand-in for Repast Simphony's StyledMapLayer3D (no registry serves Repast): a WorldWind layer drawing objects through a 3D GIS style. */
package repast.simphony.visualization.gis3D;

import gov.nasa.worldwind.awt.WorldWindowGLCanvas;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.Renderable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.vividsolutions.jts.geom.Geometry;

import ucl.salinization.style.StyleGIS3D;

/**
 * Keeps one WorldWind renderable, a node, for each object it is given: made by the style's shape
 * at the object's geometry and shaded by the style's material.
 */
public class StyledMapLayer3D extends RenderableLayer {

	@SuppressWarnings("rawtypes")
	protected final StyleGIS3D style;
	protected final WorldWindowGLCanvas wwglCanvas;

	/**
	 * The object each node draws.
	 */
	protected final Map<Renderable, Object> shapeToObjectMap = new HashMap<Renderable, Object>();

	private final Map<Object, Renderable> objectToShapeMap = new LinkedHashMap<Object, Renderable>();
	private final Map<Object, Geometry> geometries = new HashMap<Object, Geometry>();
	private final Map<Object, Material> materials = new HashMap<Object, Material>();
	private final Map<Renderable, RenderableShape> shapes = new HashMap<Renderable, RenderableShape>();

	/**
	 * @param name the layer's name
	 * @param style the style drawing the layer's objects
	 * @param wwglCanvas the canvas the layer is shown in, redrawn after an update; may be null
	 */
	@SuppressWarnings("rawtypes")
	public StyledMapLayer3D(String name, StyleGIS3D style, WorldWindowGLCanvas wwglCanvas) {
		this.style = style;
		this.wwglCanvas = wwglCanvas;
		setName(name);
	}

	/**
	 * Shows exactly the given objects at their geometries: drops the nodes of objects no longer
	 * given, makes nodes for new objects and for objects whose geometry changed, then brings each
	 * node up to date with applyUpdatesToNode.
	 */
	public void update(Map<?, Geometry> objects) {
		Iterator<Object> iter = objectToShapeMap.keySet().iterator();
		while (iter.hasNext()) {
			Object object = iter.next();
			if (!objects.containsKey(object)) {
				dropNode(objectToShapeMap.get(object));
				geometries.remove(object);
				materials.remove(object);
				iter.remove();
			}
		}
		for (Map.Entry<?, Geometry> entry : objects.entrySet()) {
			Object object = entry.getKey();
			Geometry geometry = entry.getValue();
			Geometry old = geometries.get(object);
			if (old != null && old.equalsExact(geometry))
				continue;
			if (old != null)
				dropNode(objectToShapeMap.get(object));
			makeNode(object, geometry);
		}
		for (Renderable node : new ArrayList<Renderable>(objectToShapeMap.values()))
			applyUpdatesToNode(node);
		if (wwglCanvas != null)
			wwglCanvas.redraw();
	}

	@SuppressWarnings("unchecked")
	private void makeNode(Object object, Geometry geometry) {
		RenderableShape shape = style.getShape(object);
		Renderable node = shape.createRenderable(geometry);
		shapes.put(node, shape);
		objectToShapeMap.put(object, node);
		shapeToObjectMap.put(node, object);
		geometries.put(object, (Geometry) geometry.clone());
		shade(node);
		addRenderable(node);
	}

	private void dropNode(Renderable node) {
		removeRenderable(node);
		shapeToObjectMap.remove(node);
		shapes.remove(node);
	}

	/**
	 * Shades the node anew with its object's material and, when the style scales it, its scale.
	 */
	protected void applyUpdatesToNode(Renderable node) {
		shade(node);
	}

	@SuppressWarnings("unchecked")
	private void shade(Renderable node) {
		Object object = shapeToObjectMap.get(node);
		Material material = style.getMaterial(object, materials.get(object));
		materials.put(object, material);
		float[] scale = style.isScaled(object) ? style.getScale(object) : null;
		shapes.get(node).applyStyle(node, material, scale);
	}

}
