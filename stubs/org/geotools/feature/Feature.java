/* Stand-in for GeoTools' Feature: one record of a feature type, geometry included (no registry serves GeoTools). */
package org.geotools.feature;

/**
 * One record: a value for each attribute of its feature type, in the type's order.
 */
public interface Feature {

	FeatureType getFeatureType();

	Object getAttribute(int index);
}
