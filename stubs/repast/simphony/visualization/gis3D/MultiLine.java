/* Stand-in for Repast Simphony's GIS 3D MultiLine (no registry serves Repast): draws a geometry's lines and outlines. */
package repast.simphony.visualization.gis3D;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.DrawContext;
import gov.nasa.worldwind.render.Path;
import gov.nasa.worldwind.render.Renderable;
import gov.nasa.worldwind.render.ShapeAttributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;

/**
 * Draws each line of a geometry, and the outline of each polygon, as a line on the ground in the
 * material's diffuse colour; points draw nothing.
 */
public class MultiLine implements RenderableShape {

	/**
	 * The lines' width in pixels.
	 */
	public static final double LINE_WIDTH = 2;

	@Override
	public Renderable createRenderable(Geometry geometry) {
		Geometry lines = geometry.getDimension() == 2 ? geometry.getBoundary() : geometry;
		List<Path> paths = new ArrayList<Path>();
		for (int i = 0; i < lines.getNumGeometries(); i++) {
			Geometry part = lines.getGeometryN(i);
			if (!(part instanceof LineString))
				continue;
			List<Position> positions = new ArrayList<Position>();
			for (Coordinate c : part.getCoordinates())
				positions.add(Position.fromDegrees(c.y, c.x, 0));
			Path path = new Path(positions);
			path.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
			path.setFollowTerrain(true);
			path.setAttributes(new BasicShapeAttributes());
			paths.add(path);
		}
		return new Lines(paths);
	}

	@Override
	public void applyStyle(Renderable renderable, Material material, float[] scale) {
		for (Path path : ((Lines) renderable).getPaths()) {
			ShapeAttributes attributes = path.getAttributes();
			attributes.setOutlineMaterial(material.toWorldWind());
			attributes.setOutlineOpacity(material.getOpacity());
			attributes.setOutlineWidth(LINE_WIDTH);
			attributes.setDrawInterior(false);
		}
	}

	/**
	 * The lines of one geometry, rendered together.
	 */
	public static class Lines implements Renderable {

		private final List<Path> paths;

		public Lines(List<Path> paths) {
			this.paths = paths;
		}

		public List<Path> getPaths() {
			return Collections.unmodifiableList(paths);
		}

		@Override
		public void render(DrawContext dc) {
			for (Path path : paths)
				path.render(dc);
		}
	}
}
