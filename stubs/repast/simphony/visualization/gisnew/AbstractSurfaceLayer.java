/*
 * Stand-in for Repast Simphony's AbstractSurfaceLayer (no registry serves Repast): the WorldWind
 * layer of a GIS display that draws the agents of one class.
 */
package repast.simphony.visualization.gisnew;

import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.Renderable;
import gov.nasa.worldwind.render.ShapeAttributes;
import gov.nasa.worldwind.render.SurfaceShape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the agents of one class and the shape its style gives each, and draws the shapes'
 * renderables. Surface shapes are drawn in the style's colours.
 */
public abstract class AbstractSurfaceLayer extends RenderableLayer {

	protected final StyleGIS style;
	protected Map<Object, GeoShape> visualItems = new LinkedHashMap<Object, GeoShape>();
	private List<Renderable> shown = Collections.emptyList();

	/**
	 * A layer with the given name, drawing its agents in the given style.
	 */
	public AbstractSurfaceLayer(String name, StyleGIS style) {
		this.style = style;
		setName(name);
		setPickEnabled(false);
		super.setRenderables(shown);
	}

	/**
	 * The renderables of the agents' current shapes.
	 */
	@Override
	public Collection<Renderable> getRenderables() {
		return shown;
	}

	/**
	 * Makes the given agents the layer's agents: each gets a fresh shape from the style, and the
	 * layer draws the renderables of the new shapes, surface shapes restyled. The drawing thread
	 * sees either the old list or the new one, never one being filled.
	 */
	@SuppressWarnings("unchecked")
	public void update(Iterable<?> objects) {
		Map<Object, GeoShape> items = new LinkedHashMap<Object, GeoShape>();
		List<Renderable> renderables = new ArrayList<Renderable>();
		for (Object obj : objects) {
			GeoShape shape = style.getShape(obj);
			items.put(obj, shape);
			if (shape != null && shape.getRenderable() != null) {
				if (shape.getRenderable() instanceof SurfaceShape)
					applyStyle(obj, (SurfaceShape) shape.getRenderable());
				renderables.add(shape.getRenderable());
			}
		}
		visualItems = items;
		shown = Collections.unmodifiableList(renderables);
		super.setRenderables(shown);
	}

	/**
	 * Gives the shape the style's fill and border colours and opacities for the agent. A shape
	 * without attributes gets new ones, with the border width of the style's stroke; a width set
	 * later is kept.
	 */
	@SuppressWarnings("unchecked")
	protected void applyStyle(Object obj, SurfaceShape shape) {
		ShapeAttributes attrs = shape.getAttributes();
		if (attrs == null) {
			attrs = new BasicShapeAttributes();
			Stroke stroke = style.getBorder(obj);
			if (stroke instanceof BasicStroke)
				attrs.setOutlineWidth(((BasicStroke) stroke).getLineWidth());
			shape.setAttributes(attrs);
		}
		Color fill = style.getFillColor(obj);
		if (fill != null)
			attrs.setInteriorMaterial(new Material(fill));
		attrs.setInteriorOpacity(style.getFillOpacity(obj));
		Color border = style.getBorderColor(obj);
		if (border != null)
			attrs.setOutlineMaterial(new Material(border));
		attrs.setOutlineOpacity(style.getBorderOpacity(obj));
	}
}
