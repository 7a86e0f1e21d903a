/* Stand-in for Repast Simphony's GIS 3D WWUtils (no registry serves Repast): conversions between JTS and WorldWind. */
package repast.simphony.visualization.gis3D;

import gov.nasa.worldwind.geom.LatLon;

import com.vividsolutions.jts.geom.Coordinate;

public class WWUtils {

	/**
	 * The position of a coordinate whose x is a longitude and y a latitude, in degrees.
	 */
	public static LatLon CoordToLatLon(Coordinate coordinate) {
		return LatLon.fromDegrees(coordinate.y, coordinate.x);
	}
}
