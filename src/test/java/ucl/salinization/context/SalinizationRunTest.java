/*
 * Runs the shipped sample scenario end to end in batch mode and checks the yearly field CSV and
 * the field shapefiles against the fields left in the root context. The three shapefiles are
 * deleted first, so finding them afterwards shows this run wrote them.
 */
package ucl.salinization.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import repast.simphony.context.Context;
import repast.simphony.runtime.RepastMain;

import ucl.salinization.TestRuns;
import ucl.salinization.dataLoad.ShapeFileLoader;
import ucl.salinization.model.physical.Field;

/**
 * The sample scenario run in batch mode as the host runs it.
 */
public class SalinizationRunTest {

	@Test
	public void batchRunWritesTheYearlyFieldRecordsAndShapefiles() throws Exception {
		File out = new File("../Salinization/output");
		// Only the .shp files are removed; their .shx and .dbf companions are left in place.
		for (String name : new String[] {"fieldOutputfields.shp", "fieldOutputfields100.0.shp", "fieldOutputfields300.0.shp"})
			new File(out, name).delete();
		Context<Object> root = RepastMain.run(TestRuns.parameters(), true);

		// Cells 3 and 4 are salinization and yield and cell 7 the field name, matching the header
		// checked next.
		List<String> lines = Files.readAllLines(new File(out, "FieldOutput1.csv").toPath());
		assertEquals("Tick,Field Number,Field Type,Salinization,Yield,Fallow Year,Fallow Fields,Field Name", lines.get(0));
		// Ten yearly rotations of six fields.
		assertEquals(1 + 10 * 6, lines.size());
		// Distinct values per field name: ten distinct salinization values over ten rows means
		// every year's value differs, while yield need only take more than three values.
		Map<String, Set<String>> salts = new HashMap<String, Set<String>>();
		Map<String, Set<String>> yields = new HashMap<String, Set<String>>();
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split(",");
			salts.computeIfAbsent(cells[7], k -> new HashSet<String>()).add(cells[3]);
			yields.computeIfAbsent(cells[7], k -> new HashSet<String>()).add(cells[4]);
		}
		assertEquals(6, salts.size());
		for (String field : salts.keySet()) {
			assertEquals(10, salts.get(field).size(), field);
			assertTrue(yields.get(field).size() > 3, field);
		}

		assertTrue(new File(out, "fieldOutputfields100.0.shp").exists());
		assertTrue(new File(out, "fieldOutputfields300.0.shp").exists());
		Map<Integer, Map<String, Object>> records = new HashMap<Integer, Map<String, Object>>();
		// Records are keyed by FNumber, the field id, so each Field in the context finds its own
		// record; six keys means one per field.
		for (Map<String, Object> record : ShapeFileLoader.shpLoader(new File(out, "fieldOutputfields.shp")))
			records.put((Integer) record.get("FNumber"), record);
		assertEquals(6, records.size());
		for (Object o : root.getObjects(Field.class)) {
			Field f = (Field) o;
			assertEquals(f.getSaltCompounds(), (Double) records.get(f.getId()).get("FSalt"), 1e-9);
			assertEquals(f.getName(), records.get(f.getId()).get("FName"));
		}
	}
}
