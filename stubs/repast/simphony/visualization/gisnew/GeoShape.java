/*
 * Stand-in for Repast Simphony's GeoShape (no registry serves Repast): the visual item a GIS
 * display's style makes for one agent.
 */
package repast.simphony.visualization.gisnew;

import gov.nasa.worldwind.render.Renderable;

/**
 * The shape a {@link StyleGIS} gives an agent; the display draws its renderable.
 */
public abstract class GeoShape {

	/**
	 * The kind of geometry a style draws an agent as.
	 */
	public enum FeatureType {
		POINT, LINE, POLYGON
	}

	/**
	 * The WorldWind renderable that draws the agent, or null when there is none.
	 */
	public abstract Renderable getRenderable();
}
