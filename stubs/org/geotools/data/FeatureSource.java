/* Stand-in for GeoTools' FeatureSource: read access to the features of one type of a data store (no registry serves GeoTools). */
package org.geotools.data;

import java.io.IOException;

import org.geotools.feature.FeatureCollection;

/**
 * Gives the features of one feature type.
 */
public interface FeatureSource {

	FeatureCollection getFeatures() throws IOException;
}
