package ucl.salinization.output;

import java.io.File;
import java.io.IOException;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureType;

/**
 * Writes a feature collection to a shapefile: the .shp named, and the .shx and .dbf beside it.
 */
public class ShapefileWriter {

	/**
	 * Replaces any shapefile of that name, and makes its folder if missing. The type's geometry
	 * attribute is read back as the_geom, and its other attributes keep their names, cut to 10
	 * characters.
	 */
	public void write(File file, FeatureCollection collection, FeatureType type)
			throws IOException {
		// getAbsoluteFile first, so a bare file name still has a parent folder to check instead of
		// null.
		File folder = file.getAbsoluteFile().getParentFile();
		// isDirectory is checked first because mkdirs returns false when the folder already
		// exists.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot make folder " + folder);
		}
		ShapefileDataStore store = new ShapefileDataStore(file.toURI().toURL());
		// The schema is created before any features are added to it.
		store.createSchema(type);
		store.addFeatures(collection);
	}
}
