/* Stand-in for GeoTools' FeatureCollection: features kept in memory, in the order added (no registry serves GeoTools). */
package org.geotools.feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An in-memory list of features, iterated in the order they were added.
 */
public class FeatureCollection {

	private final List<Feature> features = new ArrayList<Feature>();

	public boolean add(Feature feature) {
		return features.add(feature);
	}

	/**
	 * The element type is the one the caller asks for; all features made here are
	 * DefaultFeatures, so Feature and DefaultFeature both work.
	 */
	@SuppressWarnings("unchecked")
	public <F extends Feature> Iterator<F> iterator() {
		return (Iterator<F>) features.iterator();
	}
}
