/* Stand-in for Repast Simphony's GIS 3D RenderableShape (no registry serves Repast): the kind of WorldWind shape an object is drawn as. */
package repast.simphony.visualization.gis3D;

import gov.nasa.worldwind.render.Renderable;

import com.vividsolutions.jts.geom.Geometry;

/**
 * Makes the WorldWind renderable that draws an object's geometry, and shades it.
 */
public interface RenderableShape {

	/**
	 * The renderable drawing the geometry, whose coordinates are longitude and latitude in degrees.
	 */
	public Renderable createRenderable(Geometry geometry);

	/**
	 * Shades a renderable this shape made with the material and, where the shape can be scaled
	 * and a scale is given, scales it by {x, y, z}.
	 */
	public void applyStyle(Renderable renderable, Material material, float[] scale);
}
