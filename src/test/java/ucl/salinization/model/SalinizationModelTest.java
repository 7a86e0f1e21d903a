/*
 * Tests one yearly salt step of SalinizationModel at a time on a field that setUp gives 4 salt
 * units, an initial salinization of 10, a leaching factor of 0.2 and a yield of 1. Each test calls
 * cropYield, rootSalinity, run, capillaryRise or drainSalt and compares the field's new values
 * with hand-worked numbers. Rainfall is read from the static seasonalRainfall map, keyed by field
 * name, so the tests that use it name their fields.
 */
package ucl.salinization.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import repast.simphony.random.RandomHelper;

import ucl.salinization.TestRuns;
import ucl.salinization.model.physical.Field;
import ucl.salinization.model.physical.SalinizationModel;

/**
 * The salt model's yearly steps, with spreads of zero so each step is exact.
 */
public class SalinizationModelTest {

	private SalinizationModel sm;
	private Field field;

	@BeforeEach
	public void setUp() throws Exception {
		TestRuns.start();
		sm = new SalinizationModel();
		field = new Field(TestRuns.square(44.9, 33.7, 0.01));
		field.setSaltCompounds(4);
		field.setLeachingFactor(0.2);
		field.setLeachingEfficiency(0.5);
		field.setInitialLeachingFactor(0.2);
		field.setInitialEfficiency(0.5);
		field.setLeachingSTD(0);
		field.setInitialSalinization(10);
		field.setYield(1);
	}

	@Test
	public void cropYieldFallsWithHalvedRootSalinityAndIsClamped() {
		sm.cropYield(field, 8);
		// A root salinity of 8 gives 0.86. A salinity of 40 would push the yield below 0 and is
		// clamped to 0, and 2 would push it above 1 and is clamped to 1.
		assertEquals(0.86, field.getYield(), 1e-12);
		sm.cropYield(field, 40);
		assertEquals(0, field.getYield(), 0);
		sm.cropYield(field, 2);
		assertEquals(1, field.getYield(), 0);
	}

	@Test
	public void irrigationAddsRootZoneSaltFromAppliedWater() {
		// A normal distribution with zero spread always draws 6, which fixes the pan evaporation.
		sm.setNormalPanEvaporation(RandomHelper.createNormal(6, 0));
		field.setCropCoeff(1);
		field.setStdCropCoeff(0);
		sm.setEmpiricalCoefficient(0.5);
		sm.setIrrigationSalinity(1.0);
		// With no rain the applied water is all irrigation: 0.5 * 0.5 * 1.0 * (1 + 1 / 0.2) = 1.5.
		assertEquals(5.5, sm.rootSalinity(field), 1e-9);
		assertEquals(1.0, field.getAppliedWaterSalinity(), 1e-12);
	}

	@Test
	public void eachFieldIsIrrigatedWithItsOwnYearsRainfall() {
		sm.setNormalPanEvaporation(RandomHelper.createNormal(6, 0));
		sm.setRainfallSalinity(0.1);
		sm.setIrrigationSalinity(1.0);
		Field wet = new Field(TestRuns.square(44.92, 33.7, 0.01));
		field.setName("dry");
		wet.setName("wet");
		for (Field f : new Field[] {field, wet}) {
			f.setLeachingFactor(0.2);
			f.setYield(1);
			f.setCropCoeff(1);
			f.setStdCropCoeff(0);
		}
		Map<Integer, double[]> none = new HashMap<Integer, double[]>();
		Map<Integer, double[]> rain = new HashMap<Integer, double[]>();
		for (int month = 0; month < 12; month++) {
			none.put(month, new double[] {0, 0});
			rain.put(month, new double[] {0, 2000});
		}
		// Each month holds two values, and only the wet field has a nonzero second value (2000).
		SalinizationModel.seasonalRainfall.put("dry", none);
		SalinizationModel.seasonalRainfall.put("wet", rain);
		sm.run(field);
		sm.run(wet);
		assertTrue(wet.getAppliedWaterSalinity() < 1.0);
		// Running the dry field again after the wet one shows that one field's rain does not carry
		// over into the next field's irrigation.
		sm.run(field);
		// No rain, so the applied water is all irrigation water.
		assertEquals(1.0, field.getAppliedWaterSalinity(), 1e-12);
	}

	@Test
	public void capillaryRiseAddsWaterTableSalt() {
		field.setCapillarySalt(0.5);
		field.setCapillarySaltSD(0);
		field.setWaterTableSalt(2);
		field.setLayerThickness(1.5);
		sm.capillaryRise(field);
		// The rise is 3 * 0.5 * 2 / 1.5 = 2, so the salt goes from 4 to 6.
		assertEquals(4 + 3 * 0.5 * 2 / 1.5, field.getSaltCompounds(), 1e-12);
	}

	@Test
	public void drainingDecaysCurrentSaltOrInitialSaltOverFallowYears() {
		sm.drainSalt(field);
		// With no fallow years, the current 4 units decay once by e^-0.1, to about 3.62.
		assertEquals(4 * Math.exp(-0.1), field.getSaltCompounds(), 1e-12);
		field.setTrueFallowYears(3);
		field.setFallowYears(1);
		// Once fallow years are set, the decay starts from the initial 10 and runs over the 3 true
		// fallow years: 10 * e^-0.3 is about 7.41.
		sm.drainSalt(field);
		assertEquals(10 * Math.exp(-0.1 * 3), field.getSaltCompounds(), 1e-12);
	}
}
