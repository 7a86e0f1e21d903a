/*
 * Exercises ScenarioBuilder on the first population of the sample scenario: rebuilding fields from
 * a shapefile FieldOutput wrote, giving each community a municipal water unit, and making people
 * from census counts. setUp starts a new batch run and geography before every test, and each test
 * builds the population first, since the fields read back, the municipal units and the people are
 * all checked against those communities.
 */
package ucl.salinization.context;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import repast.simphony.context.Context;
import repast.simphony.context.space.gis.GeographyFactoryFinder;
import repast.simphony.space.gis.Geography;
import repast.simphony.space.gis.GeographyParameters;

import ucl.salinization.TestRuns;
import ucl.salinization.data.ScenarioData;
import ucl.salinization.dataLoad.ScenarioXMLFileLoader;
import ucl.salinization.model.physical.Field;
import ucl.salinization.model.physical.HydrologicalSetting;
import ucl.salinization.model.physical.HydrologicalUnit;
import ucl.salinization.output.FieldOutput;
import ucl.salinization.social.Community;
import ucl.salinization.social.Person;
import ucl.salinization.social.Sex;

/**
 * Scenario parts the batch sample does not reach: fields read back from saved output, municipal
 * supply and people from census keys.
 */
public class ScenarioBuilderTest {

	@TempDir
	File dir;

	private Context<Object> context;
	private Geography geography;
	private ScenarioData sd;
	private ScenarioBuilder sb;

	@BeforeEach
	public void setUp() throws Exception {
		// Each test gets its own context and a geography named Geography on it.
		context = TestRuns.start();
		geography = GeographyFactoryFinder.createGeographyFactory(null).createGeography("Geography", context,
				new GeographyParameters<Object>());
		// Takes the first scenario of the population list in the sample scenario file; the setters
		// below change this object.
		sd = ScenarioXMLFileLoader.SetupScenarioFileData("data/ScenarioData1.xml").getPopulations().get(0);
		sb = new ScenarioBuilder();
	}

	@Test
	public void fieldColorsAreReadBackFromTheFieldOutputShapefile() throws Exception {
		List<Community> communities = sb.buildPopulation(context, sd, geography);
		List<Field> fields = sb.buildFields(context, geography, sd).getFields();
		for (Field f : fields) {
			// Salt id × 1.5 and fallow id % 3 give each field values that can be checked after the
			// round trip, e.g. field 4 gets salt 6.0 and fallow 1.
			f.setSaltCompounds(f.getId() * 1.5);
			f.setFallowYears(f.getId() % 3);
		}
		// The shapefile lands in ../Salinization/output with the suffix Colors, which is why the
		// field data path set next names fieldOutputColors.shp.
		FieldOutput.writeShapefile(fields, "Colors");
		sd.setFieldData("../Salinization/output/fieldOutputColors.shp");
		List<Field> read = sb.buildFieldColors(context, geography, sd).getFields();
		assertEquals(fields.size(), read.size());
		// Fields come back in the order written, so the two lists are compared index by index.
		for (int i = 0; i < read.size(); i++) {
			assertEquals(fields.get(i).getId(), read.get(i).getId());
			assertEquals(fields.get(i).getFieldType(), read.get(i).getFieldType());
			assertEquals(fields.get(i).getSaltCompounds(), read.get(i).getSaltCompounds(), 1e-9);
			assertEquals(fields.get(i).getFallowYears(), read.get(i).getFallowYears(), 1e-9);
			assertTrue(communities.contains(read.get(i).getCommunity()));
		}
	}

	@Test
	public void municipalSystemGivesEachCommunityAUnitFedFromTheMunicipalFile() throws Exception {
		File municipal = new File(dir, "municipal.csv");
		// Two Asmar rows for month 1 and one Khafaji row for month 2; community ids here equal
		// these water body names, so units and series are keyed by id plus " Municipal".
		Files.write(municipal.toPath(), "Water Body,month_nu,mean_va\nAsmar,1,4\nAsmar,1,6\nKhafaji,2,9\n".getBytes());
		sd.setMunicipalSystem(true);
		sd.setMunicipalFile(municipal.getPath());
		// With no hydrological file the municipal units are the only ones, which is why the unit
		// count must equal the community count.
		sd.setHydrologicalFile(null);
		List<Community> communities = sb.buildPopulation(context, sd, geography);
		HydrologicalSetting hs = sb.buildHydrology(context, geography, sd, sd.getHydrologyModel());

		Map<String, HydrologicalUnit> units = new HashMap<String, HydrologicalUnit>();
		for (HydrologicalUnit hu : hs)
			units.put(hu.getName(), hu);
		assertEquals(communities.size(), units.size());
		for (Community c : communities) {
			HydrologicalUnit hu = units.get(c.getId() + " Municipal");
			assertTrue(hu.isMunicipalSource());
			assertEquals(c.getLocation(), hu.getGeometry());
		}
		Map<String, Map<Integer, double[]>> data = hs.getHydroBehavior().getWaterBodyData();
		assertArrayEquals(new double[] {4, 6}, data.get("Asmar Municipal").get(0));
		assertArrayEquals(new double[] {9}, data.get("Khafaji Municipal").get(1));
		// Series are stored under the Municipal names only, never under the bare community id.
		for (Community c : communities)
			assertFalse(data.containsKey(c.getId()), c.getId());
	}

	@Test
	public void censusKeysGiveAgeBandedAndOverPeopleOfTheirSex() throws Exception {
		Community community = sb.buildPopulation(context, sd, geography).get(0);
		Map<String, Object> census = new HashMap<String, Object>();
		census.put("the_geom", community.getLocation());
		// Each key carries a sex and an age band: MA15_19 gives three males aged 15 to 19 and
		// FE85OVER two females aged 85 to 100, five people in all; the_geom gives where they are
		// put.
		census.put("MA15_19", 3.0);
		census.put("FE85OVER", 2.0);
		List<Person> people = sb.createPeople(census, geography, community);
		assertEquals(5, people.size());
		for (Person p : people) {
			if (p.getSex() == Sex.MALE)
				assertTrue(p.getAge() >= 15 && p.getAge() <= 19, "" + p.getAge());
			else
				assertTrue(p.getAge() >= 85 && p.getAge() <= 100, "" + p.getAge());
			// Every person is placed at the census geometry, here the community's location.
			assertEquals(community.getLocation(), geography.getGeometry(p));
		}
	}
}
