/*
 * Tests LandUse's calendar on one small square field, placing calls at chosen ticks through
 * TestRuns.atTick. One test also checks that Person.moveTo puts a farmer exactly on the field's
 * centroid. setUp starts a fresh run before it builds the field and the land use.
 */
package ucl.salinization.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ucl.salinization.TestRuns;
import ucl.salinization.model.landuse.LandUse;
import ucl.salinization.model.physical.Field;
import ucl.salinization.social.Person;
import ucl.salinization.social.Sex;

/**
 * Land use's timing at 7 days a tick and a fallow year of 2, as the shipped parameters set.
 */
public class LandUseTest {

	private Field field;
	private LandUse landUse;

	@BeforeEach
	public void setUp() throws Exception {
		TestRuns.start();
		field = new Field(TestRuns.square(44.9, 33.7, 0.01));
		landUse = new LandUse(null, field);
	}

	@Test
	public void irrigationOnceAYearBeforeDay153() {
		TestRuns.atTick(10, () -> {
			// At tick 10, which is day 70, irrigation is granted once and then refused within the
			// same year.
			assertTrue(landUse.checkIrrigationTime());
			assertFalse(landUse.checkIrrigationTime());
		});
		// Tick 30 is day 210, which is past day 153, so irrigation is refused.
		TestRuns.atTick(30, () -> assertFalse(landUse.checkIrrigationTime()));
		// Tick 62 is day 434, which is day 69 of the next year, so the yearly irrigation is
		// allowed again.
		TestRuns.atTick(62, () -> assertTrue(landUse.checkIrrigationTime()));
	}

	@Test
	public void aFarmerMovedInABatchRunIsWhereHeWasMoved() {
		Person farmer = new Person(null, 30, Sex.MALE, TestRuns.GEOMETRY.createPoint(new Coordinate(44.8, 33.6)));
		farmer.moveTo(field.getCentroid());
		assertEquals(field.getCentroid().getX(), farmer.getX(), 0);
		assertEquals(field.getCentroid().getY(), farmer.getY(), 0);
	}

	@Test
	public void plantingAfterDay305() {
		// Tick 43 is day 301 and tick 44 is day 308, one on each side of day 305.
		TestRuns.atTick(43, () -> assertFalse(landUse.checkPlantingTime()));
		TestRuns.atTick(44, () -> assertTrue(landUse.checkPlantingTime()));
	}

	@Test
	public void fallowByPlantYearOrCountedDownYearly() {
		TestRuns.atTick(10, () -> {
			field.setPlantYear(1);
			assertTrue(landUse.fallowField());
			field.setPlantYear(2);
			assertFalse(landUse.fallowField());
			field.setFallowYears(3);
			assertTrue(landUse.fallowField());
			// Two calls in the same tick count the three fallow years down only once, to 2. Tick
			// 60 is day 420, in the following year, and takes the count to 1.
			assertTrue(landUse.fallowField());
			assertEquals(2, field.getFallowYears(), 0);
		});
		TestRuns.atTick(60, () -> {
			landUse.fallowField();
			assertEquals(1, field.getFallowYears(), 0);
		});
	}
}
