/*
 * Writes per-tick CSV records of model and field state, one file per run. Each write rereads the
 * existing file, drops its header, appends the new rows, and rewrites the whole file with the
 * header put back. runNumber is static and shared: clearFile and writeFileData set it from the
 * current run, and writeData uses whatever value was last set. recordedYields remembers each
 * field's yield from the previous write, so a fallow field whose yield has not changed reports
 * zero.
 */
package ucl.salinization.output;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

import repast.simphony.engine.environment.RunEnvironment;
import repast.simphony.engine.environment.RunState;

import ucl.salinization.model.physical.Field;

public class Outputter {
	/**
	 * Stays 0 until clearFile or writeFileData reads the run number from RunState.
	 */
	static int runNumber = 0;
	static String separator = ",";
	/**
	 * The run number and ".csv" are appended later, so run 3 writes
	 * ../Salinization/output/ModelOutput3.csv.
	 */
	static String fileName = ".." + File.separator + "Salinization" + File.separator
			+ "output" + File.separator + "ModelOutput";

	static String fieldName = ".." + File.separator + "Salinization" + File.separator
			+ "output" + File.separator + "FieldOutput";

	static String titleLine = "Tick" + separator + "Field Number" + separator
			+ "Field Type" + separator + "Salinization" + separator + "Yield" + separator
	+ "Fallow Year" + separator + "Fallow Fields" + separator + "Field Name"; 



	static String fieldLine = "Tick" + separator + "Field Number" + separator
	+ "Field Type" + separator + "Salinization" + separator + "Yield" + separator
	+ "Fallow Year" + separator + "Fallow Fields" + separator + "Field Name"; 
	
	/**
	 * Maps each Field object to the yield last written for it, so the next call can tell whether a
	 * fallow field's yield has changed.
	 */
	static Map<Field, Double> recordedYields = new HashMap<Field, Double>(); 



	public void writeData(List<String> lines) { 
		List<String> oldLines = null;
		double tick = RunEnvironment.getInstance().getCurrentSchedule().getTickCount(); 
		// Old content is merged only when the file exists and the tick is above 1. At tick 1 or
		// earlier, the file is overwritten with just the new lines.
		if (new File(fileName + runNumber + ".csv").exists()
				&& (tick > 1))
			try {
				oldLines = FileUtils.readLines(new File(fileName
						+ runNumber + ".csv"));
				// Removes the stored header so it is not duplicated when titleLine is inserted
				// again.
				oldLines.remove(0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		if (oldLines != null) {
			oldLines.addAll(lines);
			lines = oldLines;
		}
		String fName = fileName + runNumber;

		try {
			// This inserts into the list in place, which is the caller's own list when nothing old
			// was merged.
			lines.add(0, titleLine);
			FileUtils.writeLines(new File(fName + ".csv"), lines);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The simLength parameter must hold an Integer, or this cast fails.
		int length = (Integer) RunEnvironment.getInstance().getParameters().getValue("simLength");

		// On the last tick (for example, tick 100.0 with simLength 100), the header is taken back
		// out of the list.
		if (tick == length) {
			lines.remove(0);
		}
	}
	
	/**
	 * Deletes this run's field CSV, so the next writeFileData has no old rows to merge.
	 */
	public static void clearFile(){ 
		
		runNumber = RunState.getInstance().getRunInfo().getRunNumber();
		if (new File(fieldName + runNumber + ".csv").exists())
			new File(fieldName + runNumber + ".csv").delete();
	}
	
	
	public static void writeFileData(double tick, List<Field> fields) {
		
		runNumber = RunState.getInstance().getRunInfo().getRunNumber();
		List<String> lines = new ArrayList<String>();
		List<String> oldLines = null;
		
		// Before tick 8 the map is emptied on every call, so no fallow yield is zeroed until then.
		if(RunEnvironment.getInstance().getCurrentSchedule().getTickCount() < 8) 
			recordedYields.clear(); 
		
		for (Field f : fields) {
			int fallowField = 0; 
			double yield = f.getYield(); 
			
			// a fallow field whose yield is unchanged since the last record reports no yield
			if (f.getStatus() == Field.FALLOW_FIELD){ 		
				fallowField = 1;
				if (recordedYields.containsKey(f)) {
					Double value = recordedYields.get(f);	 
					// The stored Double is unboxed and compared for exact equality with the
					// current yield.
					if (value == f.getYield())
						yield = 0.0; 
				}
			}	 
			
			String line = "";
			if(f.getYield() >= 0.0 ||  f.getYield() <= 1.0){
			}
			else
				System.out.println("stop"); 
		
			// Eight values in header order. The Yield column gets the possibly zeroed yield, and
			// the Fallow Fields column gets the 0 or 1 fallow flag.
			line = tick + separator + f.getId() + separator + f.getFieldType() + separator + 
			f.getSaltCompounds() + separator + yield + separator + f.getFallowYears() + separator
			+ fallowField + separator
			+ f.getName();
		
			lines.add(line);
			// Stores the field's real yield, not the zeroed one, so the next comparison uses its
			// actual value.
			recordedYields.put(f, f.getYield());
		} 

		// Unlike writeData, any existing file is merged at any tick of 0 or more.
		if (new File(fieldName + runNumber + ".csv").exists()
				&& (tick >= 0)) {
			try {
				oldLines = FileUtils.readLines(new File(fieldName
						+ runNumber + ".csv"));
				oldLines.remove(0);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}


		if (oldLines != null) {
			oldLines.addAll(lines);
			lines = oldLines;
		}

		try {
			lines.add(0, fieldLine);
			FileUtils.writeLines(new File(fieldName + runNumber + ".csv"),
					lines);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
