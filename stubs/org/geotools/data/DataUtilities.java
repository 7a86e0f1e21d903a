/* Stand-in for GeoTools' DataUtilities: builds a feature type from a text spec (no registry serves GeoTools). */
package org.geotools.data;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.util.Map;

import org.geotools.feature.AttributeType;
import org.geotools.feature.FeatureType;

/**
 * Helpers for feature types.
 */
public class DataUtilities {

	private static final Map<String, Class<?>> SHORT_NAMES = Map.of("Geometry", Geometry.class,
			"Point", Point.class, "LineString", LineString.class, "MultiLineString",
			MultiLineString.class, "Polygon", Polygon.class, "MultiPolygon", MultiPolygon.class,
			"String", String.class, "Integer", Integer.class, "Double", Double.class);

	private DataUtilities() {
	}

	/**
	 * Makes a feature type from a spec of comma-separated name:Type pairs, in order, such as
	 * "geom:MultiPolygon,Tick:java.lang.Double". A type is a JTS geometry name, String, Integer,
	 * Double or a full class name; anything else throws IllegalArgumentException.
	 */
	public static FeatureType createType(String typeName, String spec) {
		String[] pairs = spec.split(",");
		AttributeType[] types = new AttributeType[pairs.length];
		for (int i = 0; i < pairs.length; i++) {
			// GeoTools accepts a third part such as "geom:Point:srid=4326"; this stub rejects it.
			String[] pair = pairs[i].split(":");
			if (pair.length != 2) {
				throw new IllegalArgumentException("Not a name:Type pair: " + pairs[i]);
			}
			types[i] = new AttributeType(pair[0].trim(), binding(pair[1].trim()));
		}
		return new FeatureType(typeName, types);
	}

	private static Class<?> binding(String type) {
		Class<?> binding = SHORT_NAMES.get(type);
		if (binding != null) {
			return binding;
		}
		try {
			return Class.forName(type);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Unknown attribute type: " + type, e);
		}
	}
}
