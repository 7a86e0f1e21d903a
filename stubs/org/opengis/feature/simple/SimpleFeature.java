/* Stand-in for OpenGIS' SimpleFeature, as GeoTools implements it: a feature whose attributes are read by position (no registry serves GeoTools). */
package org.opengis.feature.simple;

/**
 * A feature whose attribute values are read by their position in the feature type.
 */
public interface SimpleFeature {

	/**
	 * Gives the value of the attribute at the index, in the order of the feature type.
	 */
	Object get(int index);
}
