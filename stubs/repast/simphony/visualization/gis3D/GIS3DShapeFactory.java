/* Stand-in for Repast Simphony's GIS3DShapeFactory (no registry serves Repast): the shapes a 3D GIS style can give. */
package repast.simphony.visualization.gis3D;

import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.Ellipsoid;
import gov.nasa.worldwind.render.Renderable;
import gov.nasa.worldwind.render.ShapeAttributes;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

public class GIS3DShapeFactory {

	/**
	 * How many metres one unit of a shape's size stands for, so that a size of a few units shows at
	 * the scale of a region.
	 */
	public static final double METRES_PER_UNIT = 1000;

	/**
	 * A sphere of the radius, in units of METRES_PER_UNIT, centred on the geometry's centroid at
	 * ground level.
	 */
	public static RenderableShape createSphere(float radius) {
		return new Sphere(radius);
	}

	private static class Sphere implements RenderableShape {

		private final double radius;

		Sphere(float radius) {
			this.radius = radius * METRES_PER_UNIT;
		}

		@Override
		public Renderable createRenderable(Geometry geometry) {
			Coordinate centre = geometry.getCentroid().getCoordinate();
			Ellipsoid sphere = new Ellipsoid(Position.fromDegrees(centre.y, centre.x, 0), radius, radius, radius);
			sphere.setAttributes(new BasicShapeAttributes());
			return sphere;
		}

		@Override
		public void applyStyle(Renderable renderable, Material material, float[] scale) {
			Ellipsoid sphere = (Ellipsoid) renderable;
			ShapeAttributes attributes = sphere.getAttributes();
			attributes.setInteriorMaterial(material.toWorldWind());
			attributes.setInteriorOpacity(material.getOpacity());
			attributes.setDrawOutline(false);
			attributes.setEnableLighting(true);
			if (scale != null) {
				sphere.setNorthSouthRadius(radius * scale[1]);
				sphere.setEastWestRadius(radius * scale[0]);
				sphere.setVerticalRadius(radius * scale[2]);
			} else {
				sphere.setNorthSouthRadius(radius);
				sphere.setEastWestRadius(radius);
				sphere.setVerticalRadius(radius);
			}
		}
	}
}
