/*
 * Stand-in for Repast Simphony's SurfaceCircleShape (no registry serves Repast): a circle on the
 * globe's surface, used as an agent's shape on a GIS display.
 */
package repast.simphony.visualization.gisnew;

import gov.nasa.worldwind.geom.LatLon;
import gov.nasa.worldwind.render.SurfaceCircle;

/**
 * A WorldWind surface circle of the given radius in metres, centred at latitude and longitude 0
 * until moved.
 */
public class SurfaceCircleShape extends SurfaceCircle {

	public SurfaceCircleShape(double radius) {
		super(LatLon.ZERO, radius);
	}
}
