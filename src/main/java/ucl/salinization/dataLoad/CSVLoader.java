package ucl.salinization.dataLoad;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a comma-separated file whose first line gives the column names.
 */
public class CSVLoader   {
	
	public static List<Map> loadCSVStatic (String fName){
		return new CSVLoader().loadCSV(fName);
		
	}
	
	/**
	 * Each later line becomes a map from header to cell text; lines that yield no cells are left
	 * out.
	 */
	public List<Map> loadCSV (String fName){
		
		fName = verifyFile(fName);
		List<Map> dataList = new ArrayList<Map>();
		Map<String, String> localValue = new HashMap();
	
		try {
			File file = new File(fName);
			BufferedReader bufRdr = new BufferedReader(new FileReader(file));
			String line = null;
			int row = 0;
			int col = 0;
			String[] keys = null;
		
			//read each line of text file
			while ((line = bufRdr.readLine()) != null) {
				// Splitting with a negative limit keeps empty cells, so each value stays under its
				// own header; an empty cell and a cell past the last header are left out.
				String[] values = line.split(",", -1);
				int size = values.length;
				while (col < size)	{
					if (row == 0) {
						if(keys == null)
							keys = new String[size];
						keys[col] = values[col];
					}
					else if (col < keys.length && !values[col].isEmpty()) {
						localValue.put(keys[col], values[col]);
					}
					col += 1;
				}
				if (row > 0){
					if (!localValue.isEmpty())
						dataList.add(localValue);
					localValue = new HashMap();
				}
				col = 0;
				row += 1;
			}
		
			//close the file after process complete
			bufRdr.close();
			return dataList;
		}
		//catches exception if error while reading file
		catch (IOException e) {
			// A path containing "null" comes from a missing setting, so its read failure is not
			// printed.
			if(!fName.contains("null"))
				e.printStackTrace();
		}
		// On a read failure the rows parsed so far are returned, possibly none.
		return dataList;
	}
	
	private String verifyFile(String fName){
		// Tabs and line breaks are removed, as they can appear in paths taken from XML text.
		fName = fName.replaceAll("\t", "");
		fName = fName.replaceAll("\n", "");
		return fName;
	}

}
