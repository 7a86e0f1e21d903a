/* Stand-in for GeoTools' FeatureCollections: the factory of empty feature collections (no registry serves GeoTools). */
package org.geotools.feature;

/**
 * Makes feature collections.
 */
public class FeatureCollections {

	private FeatureCollections() {
	}

	public static FeatureCollection newCollection() {
		return new FeatureCollection();
	}
}
