/*
 * Reads shapefiles with GeoTools, always from the first feature type in the store. The
 * one-argument shpLoader turns each feature into a map from attribute name to value, pairing them
 * by schema position. The two-argument form returns the raw feature collection. parseFeature
 * builds the same kind of map for one SimpleFeature.
 */
package ucl.salinization.dataLoad;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.AttributeType;
import org.geotools.feature.DefaultFeature;
import org.geotools.feature.FeatureCollection;
import org.opengis.feature.simple.SimpleFeature;

public class ShapeFileLoader {

	public static List<Map<String, Object>> shpLoader(File f) {

		List<Map<String, Object>> features = new ArrayList<Map<String, Object>>();
		Map<String, Object> data = new HashMap<String, Object>();

		URL shapeURL = null;
		try {
			shapeURL = f.toURI().toURL();
			ShapefileDataStore store = new ShapefileDataStore(shapeURL);
			// Read once from the schema; index i matches the feature's attribute order.
			Object at[] = store.getSchema().getAttributeTypes();
			String name = store.getTypeNames()[0];
			FeatureSource source = store.getFeatureSource(name);
			FeatureCollection fsShape = source.getFeatures();
			Iterator<DefaultFeature> reader = fsShape.iterator();

			while (reader.hasNext()) {
				DefaultFeature feature = reader.next();

				for (int i = 0; i < at.length; i++) {

					AttributeType atT = (AttributeType) at[i];
					data.put(atT.getName(), feature.getAttribute(i));
				}
				features.add(data);
				// A fresh map for each feature keeps list entries from sharing one map.
				data = new HashMap<String, Object>();
			}
			return features;

		} catch (MalformedURLException e) {
			System.out.println("Cannot find shape file");
		} catch (IOException e) {
			System.out.println("Features not found");

		} catch (NoSuchElementException e) {

			e.printStackTrace();
		}

		// After an error the features collected so far are returned, possibly none.
		return features;
	}

	public static FeatureCollection shpLoader(File f, String type) {
		// Stays null when the URL or reading fails.
		FeatureCollection fc = null;
		URL shapeURL = null;
		try {
			shapeURL = f.toURI().toURL();
			ShapefileDataStore store = new ShapefileDataStore(shapeURL);
			String name = store.getTypeNames()[0];
			FeatureSource source = store.getFeatureSource(name);
			fc = source.getFeatures();

		} catch (MalformedURLException e) {
			System.out.println("Cannot find shape file");
		} catch (IOException e) {
			System.out.println("Features not found");
		}
		return fc;
	}

	public static Map parseFeature(SimpleFeature f, AttributeType at[]) {

		Map<String, Object> data = new HashMap<String, Object>();
		for (int i = 0; i < at.length; i++) {
			// Pairs by position, so at must follow the feature's attribute order.
			data.put(at[i].getName(), f.get(i));
		}

		return data;
	}

}
