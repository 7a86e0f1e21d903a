/*
 * Exports simulation fields as a GIS layer. The static writeShapefile defines a feature schema,
 * createCollection turns each Field into one feature that matches it, and a ShapefileWriter writes
 * the result under the output folder with the category in the file name. The instance methods
 * implement GISOutput. writeOutput opens a tab-separated text file named by the given time stamp,
 * writes its header, and walks the Field agents of the master context.
 */
package ucl.salinization.output;

import com.vividsolutions.jts.geom.Geometry;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.geotools.data.DataUtilities;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureCollections;
import org.geotools.feature.FeatureType;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;

import ucl.salinization.model.physical.Field;

public class FieldOutput implements GISOutput {
	
	private double volume; 
	private static int maxVolume;
	
	
	public FieldOutput(){ 
	} 
	
	class PassByComparator implements Comparator{
		
		@Override
		public int compare(Object o1, Object o2) {
			return 1;
		}
	}
	
	public void calcMaxTraffic() {
	} 
	
	@Override
	public void initiateCalculation(Object o) {
	} 
	
	public static void writeShapefile(List<Field> fields, String category) throws Exception{
		File shpFile;
		// The path is relative to the working directory, and the category goes into the name, so
		// category "A" gives fieldOutputA.shp.
		shpFile = new File("../Salinization/output/", "fieldOutput" + category + ".shp");
		ShapefileWriter writer = new ShapefileWriter();
		FeatureType featureType;
		FeatureCollection collection;
		// Attribute order here must match the order of the Object array built in createCollection,
		// because features are created by position, not by name.
		featureType = DataUtilities.createType("fieldOutput", "geom:MultiPolygon,Tick:java.lang.Double,FNumber:java.lang.Integer,FType:java.lang.Integer,FSalt:java.lang.Double,FYield:java.lang.Double,FName:java.lang.String"); 
		collection = FieldOutput.createCollection(fields, featureType);
		writer.write(shpFile, collection, featureType);
	}
	
	public static FeatureCollection createCollection(List<Field> fields, FeatureType featureType) throws Exception {
		
		FeatureCollection collection; 
		Feature feature;
		int number;
		int type; 
		double salinization;
		double yield; 
		double tick; 
		String name;
		Geometry g; 
		
		collection = FeatureCollections.newCollection(); 
		// The tick is read once before the loop, so every feature from one call carries the same
		// Tick value.
		tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount(); 
		 
		for(Iterator<Field> ic = fields.iterator(); ic.hasNext();){ 
			Field f = ic.next();
			number = f.getId(); 
			type = f.getFieldType(); 
			salinization = f.getSaltCompounds(); 
			// the yield attribute is filled with the fallow years
			yield = f.getFallowYears(); 
			name = f.getName(); 
			g = f.getPoly();
			// Values follow the schema order: geometry, Tick, FNumber, FType, FSalt, FYield,
			// FName.
			feature = featureType.create(new Object[]{g, tick, number, type, salinization, yield, name});	 
			collection.add(feature);
		}	
		
		
		return collection;
	}
	
	@Override
	public void writeOutput(String timeStamp){
		FileWriter fw = null;
		PrintWriter pw = null;
		System.out.println("writing output");
		// A time stamp of "T5" gives ../Shulgi/Shulgi_Data/Output/CompoundOutputT5.txt. This is a
		// different output root from the shapefile's.
		String fileName = "CompoundOutput" + timeStamp;
		String outputDirectory = "../Shulgi/Shulgi_Data/Output/";
		String filename = outputDirectory + fileName + ".txt"; 
		try{
			fw = new FileWriter(new File(filename));
			pw = new PrintWriter(fw); 		
			
			Iterator ic = RunState.getInstance().getMasterContext().getAgentLayer(Field.class).iterator();
			pw.println("Feature Id\tCategory\tTraversed");
			while (ic.hasNext()) {
				ic.next(); 	
			} 
			pw.close(); 
			
		}
		catch(IOException e){
			// Failures are printed and swallowed, so the caller is not told when the file could
			// not be written.
			e.printStackTrace();
		}
	}
	
	@Override
	public double getVolume(){
		return volume; 
	} 

	@Override
	public void writeShapefile(String filename) throws Exception {
	} 

}
