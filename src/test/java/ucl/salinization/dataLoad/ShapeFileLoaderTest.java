/*
 * Checks ShapeFileLoader.shpLoader, which returns one attribute map per feature in file order,
 * with the geometry under the_geom. Three tests read the sample scenario's site points, field
 * polygons and canal lines; the last writes two features with ShapefileWriter into a folder that
 * does not yet exist and reads them back.
 */
package ucl.salinization.dataLoad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.geotools.data.DataUtilities;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureCollections;
import org.geotools.feature.FeatureType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ucl.salinization.output.ShapefileWriter;

/**
 * Reads the sample scenario's shapefiles (made with ogr2ogr) and one written by ShapefileWriter.
 */
class ShapeFileLoaderTest {

	/**
	 * Paths are resolved against the working directory the tests run in.
	 */
	private static List<Map<String, Object>> load(String path) {
		return ShapeFileLoader.shpLoader(new File(path));
	}

	@Test
	void readsCommunityPoints() {
		List<Map<String, Object>> sites = load("data/SocialShapeFiles/Sites.shp");
		assertEquals(2, sites.size());
		assertEquals("Asmar", sites.get(0).get("NAME"));
		// POPULATION is read as the String "4", not as a number.
		assertEquals("4", sites.get(0).get("POPULATION"));
		Point p = assertInstanceOf(Point.class, sites.get(1).get("the_geom"));
		assertEquals(44.915, p.getX(), 1e-9);
		assertEquals(33.695, p.getY(), 1e-9);
	}

	@Test
	void readsFieldPolygons() {
		List<Map<String, Object>> fields = load("data/FieldData/Fields.shp");
		assertEquals(6, fields.size());
		for (int i = 0; i < fields.size(); i++) {
			Map<String, Object> field = fields.get(i);
			// Fields are named F1 to F6 in file order; NUMBER reads as a String while I_SALINE and
			// LEACH_E read as Double.
			assertEquals("F" + (i + 1), field.get("NAME_F"));
			assertTrue(assertInstanceOf(MultiPolygon.class, field.get("the_geom")).isValid());
			assertInstanceOf(String.class, field.get("NUMBER"));
			assertInstanceOf(Double.class, field.get("I_SALINE"));
			assertInstanceOf(Double.class, field.get("LEACH_E"));
		}
		// The third field has TYPE "-1" and the fourth has NAME Khafaji and I_SALINE 2.4.
		assertEquals("-1", fields.get(2).get("TYPE"));
		assertEquals("Khafaji", fields.get(3).get("NAME"));
		assertEquals(2.4, fields.get(3).get("I_SALINE"));
	}

	@Test
	void readsCanalLines() {
		List<Map<String, Object>> canals = load("data/HydrologyShapeFiles/RiversAndCanals.shp");
		assertEquals(2, canals.size());
		// Each canal is a MultiLineString, the first with four points, and here TYPE reads as a
		// Double, unlike the fields' String TYPE.
		assertEquals(4, assertInstanceOf(MultiLineString.class, canals.get(0).get("the_geom"))
				.getNumPoints());
		assertEquals(2.0, canals.get(0).get("TYPE"));
		assertEquals(1.0, canals.get(1).get("TYPE"));
	}

	@Test
	void readsBackWhatShapefileWriterWrites(@TempDir Path dir) throws Exception {
		// The geometry column is named geom but is read back as the_geom; every other attribute
		// name is within 10 characters, so it comes back unchanged.
		FeatureType type = DataUtilities.createType("fieldOutput", "geom:MultiPolygon,"
				+ "Tick:java.lang.Double,FNumber:java.lang.Integer,FType:java.lang.Integer,"
				+ "FSalt:java.lang.Double,FYield:java.lang.Double,FName:java.lang.String");
		WKTReader wkt = new WKTReader();
		// The first part is a ring of three corners; the second has a hole, so the round trip must
		// keep both parts and the interior ring.
		Geometry holed = wkt.read("MULTIPOLYGON (((44.9 33.7, 44.903 33.7, 44.903 33.703, "
				+ "44.9 33.7)), ((44.91 33.7, 44.92 33.7, 44.92 33.71, 44.91 33.71, 44.91 33.7), "
				+ "(44.912 33.702, 44.912 33.704, 44.914 33.704, 44.912 33.702)))");
		Geometry square = wkt.read("MULTIPOLYGON (((0 0, 0 1, 1 1, 1 0, 0 0)))");
		FeatureCollection collection = FeatureCollections.newCollection();
		collection.add(type.create(new Object[] { holed, 12.0, 7, -1, 2.345, 3.0, "F7" }));
		collection.add(type.create(new Object[] { square, 12.0, 8, 1, 0.5, 0.0, "Field 8" }));
		// The out folder does not exist yet, so write has to make it.
		File file = dir.resolve("out/fieldOutputfields.shp").toFile();
		new ShapefileWriter().write(file, collection, type);

		List<Map<String, Object>> back = ShapeFileLoader.shpLoader(file);
		assertEquals(2, back.size());
		Map<String, Object> first = back.get(0);
		assertEquals(12.0, first.get("Tick"));
		assertEquals(7, first.get("FNumber"));
		assertEquals(-1, first.get("FType"));
		assertEquals(2.345, first.get("FSalt"));
		assertEquals("F7", first.get("FName"));
		// equalsTopo treats the shapes as equal even if ring points come back starting elsewhere
		// or in another order.
		assertTrue(holed.equalsTopo(assertInstanceOf(MultiPolygon.class, first.get("the_geom"))));
		assertTrue(square.equalsTopo((Geometry) back.get(1).get("the_geom")));
		assertEquals("Field 8", back.get(1).get("FName"));
		// The index file is written beside the .shp.
		assertTrue(new File(dir.toFile(), "out/fieldOutputfields.shx").isFile());
	}
}
