/* Stand-in for GeoTools' ShapefileDataStore: reads and writes ESRI shapefiles (.shp, .shx, .dbf) of points, polylines and polygons, the attribute table through javadbf (no registry serves GeoTools). */
package org.geotools.data.shapefile;

import static java.nio.ByteOrder.BIG_ENDIAN;
import static java.nio.ByteOrder.LITTLE_ENDIAN;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFException;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;
import com.linuxense.javadbf.DBFWriter;
import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.geotools.data.FeatureSource;
import org.geotools.feature.AttributeType;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureCollections;
import org.geotools.feature.FeatureType;

/**
 * One shapefile: the main file (.shp) with its index (.shx) and attribute table (.dbf) beside it.
 * Read, it holds one feature type named after the file: the_geom first (Point, MultiLineString or
 * MultiPolygon; null for a null shape), then the table's fields, character ones as trimmed
 * String, numeric ones with decimals as Double and without as Integer. Nothing is read before the
 * schema or the features are asked for; a missing or damaged file gives an IOException then.
 */
public class ShapefileDataStore {

	private static final int FILE_CODE = 9994;
	private static final int VERSION = 1000;
	private static final int HEADER_BYTES = 100;
	private static final int NULL_SHAPE = 0;
	private static final int POINT = 1;
	private static final int POLYLINE = 3;
	private static final int POLYGON = 5;
	private static final GeometryFactory FACTORY = new GeometryFactory();

	private final File shpFile;
	private FeatureType schema;
	private FeatureCollection features;

	/**
	 * The URL must be a file URL ending in .shp; the other files are found by changing the
	 * extension.
	 */
	public ShapefileDataStore(URL url) throws MalformedURLException {
		try {
			shpFile = new File(url.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			throw new MalformedURLException("Not a file URL: " + url);
		}
		if (!shpFile.getName().toLowerCase().endsWith(".shp")) {
			throw new MalformedURLException("Not a .shp file: " + url);
		}
	}

	public FeatureType getSchema() throws IOException {
		if (schema == null) {
			read();
		}
		return schema;
	}

	/**
	 * The file's base name, its only feature type.
	 */
	public String[] getTypeNames() throws IOException {
		return new String[] { getSchema().getTypeName() };
	}

	public FeatureSource getFeatureSource(String typeName) throws IOException {
		if (!getSchema().getTypeName().equals(typeName)) {
			throw new IOException("No feature type " + typeName + " in " + shpFile);
		}
		return () -> {
			if (features == null) {
				read();
			}
			return features;
		};
	}

	/**
	 * Sets the feature type that addFeatures writes: one geometry attribute (Point, LineString,
	 * Polygon or their Multi forms) and String, Integer or Double attributes.
	 */
	public void createSchema(FeatureType type) {
		// In this stub, createSchema only records the type in memory and writes nothing, unlike
		// GeoTools, whose createSchema creates the shapefile's files on disk. Here the files first
		// appear when addFeatures runs.
		schema = type;
		features = null;
	}

	/**
	 * Writes the .shp, .shx and .dbf files anew with these features of the type given to
	 * createSchema. Polygon shells go clockwise and holes counter-clockwise. Integer attributes
	 * become numeric fields with no decimals, Double ones numeric fields with 15 decimals, String
	 * ones character fields as wide as the longest value; names are cut to 10 characters.
	 */
	public void addFeatures(FeatureCollection collection) throws IOException {
		AttributeType[] types = schema.getAttributeTypes();
		int geometryIndex = 0;
		while (geometryIndex < types.length
				&& !Geometry.class.isAssignableFrom(types[geometryIndex].getBinding())) {
			geometryIndex++;
		}
		if (geometryIndex == types.length) {
			throw new IOException(schema.getTypeName() + " has no geometry attribute");
		}
		int shapeType = shapeType(types[geometryIndex].getBinding());

		List<Feature> list = new ArrayList<Feature>();
		for (Iterator<Feature> it = collection.iterator(); it.hasNext();) {
			list.add(it.next());
		}
		List<byte[]> records = new ArrayList<byte[]>();
		Envelope bounds = new Envelope();
		int shpBytes = HEADER_BYTES;
		for (Feature feature : list) {
			Geometry geometry = (Geometry) feature.getAttribute(geometryIndex);
			byte[] record = shapeBytes(geometry, shapeType);
			records.add(record);
			shpBytes += 8 + record.length;
			if (geometry != null) {
				bounds.expandToInclude(geometry.getEnvelopeInternal());
			}
		}
		if (bounds.isNull()) {
			bounds = new Envelope(0, 0, 0, 0);
		}
		ByteBuffer shp = header(shpBytes, shapeType, bounds);
		ByteBuffer shx = header(HEADER_BYTES + 8 * records.size(), shapeType, bounds);
		int offset = HEADER_BYTES;
		for (int i = 0; i < records.size(); i++) {
			byte[] record = records.get(i);
			shp.putInt(offset, i + 1).putInt(offset + 4, record.length / 2).put(offset + 8, record);
			shx.putInt(HEADER_BYTES + 8 * i, offset / 2).putInt(HEADER_BYTES + 8 * i + 4,
					record.length / 2);
			offset += 8 + record.length;
		}
		Files.write(shpFile.toPath(), shp.array());
		Files.write(sibling(".shx").toPath(), shx.array());
		writeTable(types, geometryIndex, list);
		features = null;
	}

	private File sibling(String extension) {
		String path = shpFile.getPath();
		return new File(path.substring(0, path.length() - 4) + extension);
	}

	private void read() throws IOException {
		ByteBuffer shp = ByteBuffer.wrap(Files.readAllBytes(shpFile.toPath()));
		if (shp.limit() < HEADER_BYTES || shp.getInt(0) != FILE_CODE) {
			throw new IOException("Not a shapefile: " + shpFile);
		}
		int end = Math.min(shp.limit(), 2 * shp.getInt(24));
		File dbf = sibling(".dbf");
		try (InputStream in = new FileInputStream(dbf); DBFReader table = new DBFReader(in)) {
			int fileType = baseType(shp.order(LITTLE_ENDIAN).getInt(32));
			AttributeType[] types = new AttributeType[table.getFieldCount() + 1];
			types[0] = new AttributeType("the_geom", fileType == POINT ? Point.class
					: fileType == POLYLINE ? MultiLineString.class
					: fileType == POLYGON ? MultiPolygon.class : Geometry.class);
			for (int i = 1; i < types.length; i++) {
				DBFField field = table.getField(i - 1);
				types[i] = new AttributeType(field.getName(), binding(field));
			}
			FeatureType type = new FeatureType(shpFile.getName().substring(0,
					shpFile.getName().length() - 4), types);
			FeatureCollection collection = FeatureCollections.newCollection();
			for (int offset = HEADER_BYTES; offset + 8 <= end;) {
				Object[] values = new Object[types.length];
				values[0] = readShape(shp.order(LITTLE_ENDIAN), offset + 8, fileType);
				Object[] record = table.nextRecord();
				if (record == null) {
					throw new IOException(dbf + " has fewer records than " + shpFile);
				}
				for (int i = 1; i < values.length; i++) {
					values[i] = value(record[i - 1], types[i].getBinding());
				}
				collection.add(type.create(values));
				offset += 8 + 2 * shp.order(BIG_ENDIAN).getInt(offset + 4);
			}
			schema = type;
			features = collection;
		} catch (DBFException | IndexOutOfBoundsException | IllegalArgumentException e) {
			throw new IOException("Damaged shapefile " + shpFile + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Shape types 1, 3 and 5 with their Z (+10) and M (+20) forms, read as 2D; 0 is the null shape.
	 */
	private static int baseType(int type) throws IOException {
		if (type == NULL_SHAPE || (type < 30 && (type % 10 == POINT || type % 10 == POLYLINE
				|| type % 10 == POLYGON))) {
			return type % 10;
		}
		throw new IOException("Unsupported shape type " + type);
	}

	private static Geometry readShape(ByteBuffer b, int offset, int fileType) throws IOException {
		int type = b.getInt(offset);
		if (type == NULL_SHAPE) {
			return null;
		}
		if (baseType(type) != fileType) {
			throw new IOException("Shape type " + type + " in a file of type " + fileType);
		}
		if (fileType == POINT) {
			// Only x and y are read, so shapes with Z come back 2D in this stub, unlike GeoTools,
			// which keeps the Z ordinates.
			return FACTORY.createPoint(new Coordinate(b.getDouble(offset + 4),
					b.getDouble(offset + 12)));
		}
		int numParts = b.getInt(offset + 36);
		int numPoints = b.getInt(offset + 40);
		int pointsAt = offset + 44 + 4 * numParts;
		List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
		for (int p = 0; p < numParts; p++) {
			int start = b.getInt(offset + 44 + 4 * p);
			int stop = p + 1 < numParts ? b.getInt(offset + 48 + 4 * p) : numPoints;
			Coordinate[] part = new Coordinate[stop - start];
			for (int i = 0; i < part.length; i++) {
				int at = pointsAt + 16 * (start + i);
				part[i] = new Coordinate(b.getDouble(at), b.getDouble(at + 8));
			}
			parts.add(part);
		}
		return fileType == POLYLINE ? lines(parts) : polygons(parts);
	}

	private static MultiLineString lines(List<Coordinate[]> parts) {
		List<LineString> lines = new ArrayList<LineString>();
		for (Coordinate[] part : parts) {
			if (part.length >= 2) {
				lines.add(FACTORY.createLineString(part));
			}
		}
		return FACTORY.createMultiLineString(lines.toArray(new LineString[0]));
	}

	/**
	 * A clockwise ring starts a polygon; a counter-clockwise one is a hole of the polygon before.
	 */
	private static MultiPolygon polygons(List<Coordinate[]> parts) {
		List<Polygon> polygons = new ArrayList<Polygon>();
		LinearRing shell = null;
		List<LinearRing> holes = new ArrayList<LinearRing>();
		for (Coordinate[] part : parts) {
			Coordinate[] ring = part;
			if (ring.length > 0 && !ring[0].equals2D(ring[ring.length - 1])) {
				ring = Arrays.copyOf(ring, ring.length + 1);
				ring[ring.length - 1] = new Coordinate(ring[0]);
			}
			if (ring.length < 4) {
				continue;
			}
			// In this stub a counter-clockwise ring always becomes a hole of the shell just before
			// it, whereas GeoTools assigns each hole to a shell that contains it.
			if (shell != null && CGAlgorithms.isCCW(ring)) {
				holes.add(FACTORY.createLinearRing(ring));
			} else {
				if (shell != null) {
					polygons.add(FACTORY.createPolygon(shell, holes.toArray(new LinearRing[0])));
				}
				shell = FACTORY.createLinearRing(ring);
				holes = new ArrayList<LinearRing>();
			}
		}
		if (shell != null) {
			polygons.add(FACTORY.createPolygon(shell, holes.toArray(new LinearRing[0])));
		}
		return FACTORY.createMultiPolygon(polygons.toArray(new Polygon[0]));
	}

	private static Class<?> binding(DBFField field) {
		if (field.getType() == DBFDataType.CHARACTER) {
			return String.class;
		}
		if (field.getType() == DBFDataType.NUMERIC || field.getType() == DBFDataType.FLOATING_POINT) {
			// Numeric fields without decimals always map to Integer in this stub, and a value
			// outside int range makes the read fail. GeoTools maps wider integer fields to Long or
			// a larger type instead.
			return field.getDecimalCount() > 0 ? Double.class : Integer.class;
		}
		return Object.class;
	}

	private static Object value(Object raw, Class<?> binding) throws IOException {
		if (raw == null) {
			return null;
		}
		if (binding == String.class) {
			return raw.toString().trim();
		}
		if (binding == Double.class) {
			return ((Number) raw).doubleValue();
		}
		if (binding == Integer.class) {
			try {
				return new BigDecimal(raw.toString()).intValueExact();
			} catch (ArithmeticException | NumberFormatException e) {
				throw new IOException("Not an Integer: " + raw);
			}
		}
		return raw;
	}

	private static int shapeType(Class<?> binding) throws IOException {
		if (Point.class.isAssignableFrom(binding)) {
			return POINT;
		}
		if (LineString.class.isAssignableFrom(binding)
				|| MultiLineString.class.isAssignableFrom(binding)) {
			return POLYLINE;
		}
		if (Polygon.class.isAssignableFrom(binding) || MultiPolygon.class.isAssignableFrom(binding)) {
			return POLYGON;
		}
		throw new IOException("Cannot write " + binding.getName() + " to a shapefile");
	}

	/**
	 * A main or index file of the given length, its header filled and the byte order left big
	 * endian for the record headers.
	 */
	private static ByteBuffer header(int bytes, int shapeType, Envelope bounds) {
		ByteBuffer b = ByteBuffer.allocate(bytes).order(LITTLE_ENDIAN);
		b.putInt(28, VERSION).putInt(32, shapeType).putDouble(36, bounds.getMinX())
				.putDouble(44, bounds.getMinY()).putDouble(52, bounds.getMaxX())
				.putDouble(60, bounds.getMaxY());
		return b.order(BIG_ENDIAN).putInt(0, FILE_CODE).putInt(24, bytes / 2);
	}

	/**
	 * The content of one record: an empty geometry becomes a null shape.
	 */
	private static byte[] shapeBytes(Geometry geometry, int shapeType) {
		if (geometry == null || geometry.isEmpty()) {
			return new byte[4];
		}
		if (shapeType == POINT) {
			Coordinate c = geometry.getCoordinate();
			return ByteBuffer.allocate(20).order(LITTLE_ENDIAN).putInt(POINT).putDouble(c.x)
					.putDouble(c.y).array();
		}
		List<Coordinate[]> parts = new ArrayList<Coordinate[]>();
		for (int i = 0; i < geometry.getNumGeometries(); i++) {
			Geometry part = geometry.getGeometryN(i);
			if (shapeType == POLYLINE) {
				parts.add(part.getCoordinates());
			} else {
				Polygon polygon = (Polygon) part;
				parts.add(oriented(polygon.getExteriorRing().getCoordinates(), false));
				for (int h = 0; h < polygon.getNumInteriorRing(); h++) {
					parts.add(oriented(polygon.getInteriorRingN(h).getCoordinates(), true));
				}
			}
		}
		int numPoints = 0;
		for (Coordinate[] part : parts) {
			numPoints += part.length;
		}
		Envelope e = geometry.getEnvelopeInternal();
		ByteBuffer b = ByteBuffer.allocate(44 + 4 * parts.size() + 16 * numPoints)
				.order(LITTLE_ENDIAN);
		b.putInt(shapeType).putDouble(e.getMinX()).putDouble(e.getMinY()).putDouble(e.getMaxX())
				.putDouble(e.getMaxY()).putInt(parts.size()).putInt(numPoints);
		int start = 0;
		for (Coordinate[] part : parts) {
			b.putInt(start);
			start += part.length;
		}
		for (Coordinate[] part : parts) {
			for (Coordinate c : part) {
				b.putDouble(c.x).putDouble(c.y);
			}
		}
		return b.array();
	}

	private static Coordinate[] oriented(Coordinate[] ring, boolean counterClockwise) {
		if (ring.length < 4 || CGAlgorithms.isCCW(ring) == counterClockwise) {
			return ring;
		}
		Coordinate[] reversed = new Coordinate[ring.length];
		for (int i = 0; i < ring.length; i++) {
			reversed[i] = ring[ring.length - 1 - i];
		}
		return reversed;
	}

	private void writeTable(AttributeType[] types, int geometryIndex, List<Feature> list)
			throws IOException {
		List<Integer> columns = new ArrayList<Integer>();
		List<DBFField> fields = new ArrayList<DBFField>();
		for (int i = 0; i < types.length; i++) {
			if (i != geometryIndex) {
				columns.add(i);
				fields.add(field(types[i], i, list));
			}
		}
		try (OutputStream out = new FileOutputStream(sibling(".dbf"))) {
			DBFWriter table = new DBFWriter(out);
			table.setFields(fields.toArray(new DBFField[0]));
			for (Feature feature : list) {
				Object[] record = new Object[columns.size()];
				for (int c = 0; c < record.length; c++) {
					record[c] = feature.getAttribute(columns.get(c));
				}
				table.addRecord(record);
			}
			table.close();
		} catch (DBFException e) {
			throw new IOException("Cannot write " + sibling(".dbf") + ": " + e.getMessage(), e);
		}
	}

	private static DBFField field(AttributeType type, int index, List<Feature> list)
			throws IOException {
		String name = type.getName().length() > 10 ? type.getName().substring(0, 10)
				: type.getName();
		if (type.getBinding() == Integer.class) {
			return new DBFField(name, DBFDataType.NUMERIC, 11, 0);
		}
		if (type.getBinding() == Double.class) {
			return new DBFField(name, DBFDataType.NUMERIC, 32, 15);
		}
		if (type.getBinding() == String.class) {
			int width = 1;
			for (Feature feature : list) {
				Object value = feature.getAttribute(index);
				if (value != null) {
					width = Math.max(width, value.toString().length());
				}
			}
			return new DBFField(name, DBFDataType.CHARACTER, Math.min(width, 254));
		}
		throw new IOException("Cannot write " + type.getBinding().getName() + " attribute "
				+ type.getName() + " to a shapefile");
	}
}
