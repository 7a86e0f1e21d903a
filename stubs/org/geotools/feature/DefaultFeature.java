/* Stand-in for GeoTools' DefaultFeature: the feature that FeatureType.create makes and shapefiles are read into (no registry serves GeoTools). */
package org.geotools.feature;

import org.opengis.feature.simple.SimpleFeature;

/**
 * A feature holding its attribute values in an array, in the order of its feature type.
 */
public class DefaultFeature implements Feature, SimpleFeature {

	private final FeatureType featureType;
	private final Object[] values;

	/**
	 * Made by FeatureType.create, which checks the values against the type.
	 */
	DefaultFeature(FeatureType featureType, Object[] values) {
		this.featureType = featureType;
		this.values = values;
	}

	@Override
	public FeatureType getFeatureType() {
		return featureType;
	}

	@Override
	public Object getAttribute(int index) {
		return values[index];
	}

	@Override
	public Object get(int index) {
		return values[index];
	}
}
