/*
 * Tests the distance helpers and the daily volume. One degree of latitude comes to about 111195.
 * The 3-4-5 and 3-4-12-13 triangles give exact distances. A flow of 0.5 gives 43200, which is 0.5
 * times the 86400 seconds in a day.
 */
package ucl.salinization.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jts.geom.Coordinate;

import org.junit.jupiter.api.Test;

import ucl.salinization.util.SpatialHydrologyCalculations;

public class SpatialHydrologyCalculationsTest {

	@Test
	public void distancesAndDailyVolume() {
		assertEquals(111195, SpatialHydrologyCalculations.LatLongDistance(new Coordinate(44.9, 33), new Coordinate(44.9, 34)), 1);
		// These JTS coordinates are 2D, so their z is NaN, and the expected distance is still 5.
		assertEquals(5, SpatialHydrologyCalculations.Distance3D(new Coordinate(0, 0), new Coordinate(3, 4)), 1e-12);
		assertEquals(13, SpatialHydrologyCalculations.Distance3D(new Coordinate(0, 0, 0), new Coordinate(3, 4, 12)), 1e-12);
		assertEquals(43200, SpatialHydrologyCalculations.DailyVolumeCalculator(0.5), 1e-9);
	}
}
