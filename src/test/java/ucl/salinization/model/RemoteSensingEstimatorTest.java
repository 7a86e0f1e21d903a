/*
 * Tests RemoteSensingEstimator against formulas recomputed in the test. Gravity is checked against
 * the WGS84 values at the equator and the pole. The discharge test builds one river unit through
 * ScenarioBuilder from a slope, a bankfull width and twelve monthly water widths. It runs month 3
 * and then the month-free runModel, checking the unit's meander length and discharge each time.
 */
package ucl.salinization.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vividsolutions.jts.geom.Coordinate;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import ucl.salinization.TestRuns;
import ucl.salinization.context.ScenarioBuilder;
import ucl.salinization.model.physical.HydrologicalSetting;
import ucl.salinization.model.physical.HydrologicalUnit;
import ucl.salinization.model.physical.RemoteSensingEstimator;

public class RemoteSensingEstimatorTest {

	@Test
	public void gravityFollowsTheWgs84FormulaFromEquatorToPole() throws Exception {
		TestRuns.start();
		RemoteSensingEstimator rse = new RemoteSensingEstimator();
		// The equator value is checked to 1e-9 and the pole value only to 1e-5.
		assertEquals(9.7803267714, rse.determineGravity(0), 1e-9);
		assertEquals(9.8321849378, rse.determineGravity(90), 1e-5);
	}

	@Test
	public void runModelSetsEachUnitsDischargeFromItsWidthGravityAndVelocity() throws Exception {
		TestRuns.start();
		HydrologicalSetting hs = new HydrologicalSetting("remote");
		RemoteSensingEstimator rse = new RemoteSensingEstimator();
		hs.setHydroBehavior(rse);
		HydrologicalUnit hu = new HydrologicalUnit(TestRuns.GEOMETRY.createLineString(new Coordinate[] {
				new Coordinate(44.9, 33.7), new Coordinate(44.91, 33.71)}), null);
		hs.add(hu);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("slope", 0.001);
		data.put("bankfullWidth", 20.0);
		for (int month = 0; month < 12; month++)
			data.put("waterWidth" + month, Integer.toString(10 + month));
		new ScenarioBuilder().buildRemoteSensingHydroModel(hs, hu, data);
		assertEquals(13.0, rse.getHydrologicalWidth().get(hu).get(3), 0);

		rse.runModel(3);
		// The meander length is 10.2 * 20^1.12, about 292.
		double length = 10.2 * Math.pow(20, 1.12);
		assertEquals(length, hu.getAverageMeanderLength(), 1e-9);
		double m = 9.67 * Math.pow(0.001 * length, 0.36);
		// Gravity is taken at latitude 33.705, halfway between the unit's ends at 33.7 and 33.71.
		double g = rse.determineGravity(33.705);
		double v = Math.sqrt(2 * g * length * 0.001 / m);
		double expected = 0.09 * Math.pow(hu.getWaterWidth(), 1.21) * Math.pow(v, 1.53) * Math.pow(0.001, -0.3);
		assertEquals(expected, hu.getDischarge(), 1e-9);

		rse.runModel();
		// The month-free run is checked with the same formula applied to the unit's water width as
		// it stands after that run.
		assertEquals(0.09 * Math.pow(hu.getWaterWidth(), 1.21) * Math.pow(v, 1.53) * Math.pow(0.001, -0.3),
				hu.getDischarge(), 1e-9);
	}
}
