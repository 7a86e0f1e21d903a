/*
 * Stand-in for Repast Simphony's StyleGIS (no registry serves Repast): how a GIS display draws the
 * agents of one class.
 */
package repast.simphony.visualization.gisnew;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;

/**
 * The shape, colours, label and scale of an agent on a GIS display.
 */
public interface StyleGIS<T> {

	public GeoShape.FeatureType getFeatureType(T obj);

	/**
	 * The visual item for the agent; the display draws its renderable.
	 */
	public GeoShape getShape(T obj);

	public Stroke getBorder(T obj);

	public Color getBorderColor(T obj);

	public double getBorderOpacity(T obj);

	public Color getFillColor(T obj);

	public double getFillOpacity(T obj);

	public String getLabel(T obj);

	public Color getLabelColor(T obj);

	public Font getLabelFont(T obj);

	public float getRotation(T obj);

	public float getScale(T obj);

	public boolean isScaled(T obj);
}
