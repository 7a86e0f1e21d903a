/*
 * Reads and writes scenario XML with XStream. The root element "Scenario" maps to this class, and
 * each "ScenarioData" element becomes an entry in populations. SetupScenarioFileData parses a file
 * into a loader. Output writes an XML declaration and then the given text. main builds one sample
 * scenario from the directory prefixes, serializes it and passes the text to Output.
 */
package ucl.salinization.dataLoad;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import simphony.util.messages.MessageCenter;

import ucl.salinization.data.ScenarioData;

public class ScenarioXMLFileLoader {

	/**
	 * The scenario entries; deserialization fills this list from the XML.
	 */
	private List<ScenarioData> populations;
	
	/**
	 * Relative path prefixes joined to file names, e.g. SocialShapeFilesDirectory + "Sites.shp"
	 * gives "data/SocialShapeFiles/Sites.shp".
	 */
	public static String SocialShapeFilesDirectory = "data/SocialShapeFiles/";
	public static String HydrologyShapeFilesDirectory = "data/HydrologyShapeFiles/";
	public static String DemographicDataDirectory = "data/Demographics/";
	public static String MiningDataDirectory = "data/Mining/";
	public static String StreamFlowDataDirectory = "data/StreamFlowData/";
	public static String FieldDataDirectory = "data/FieldData/";
	public static String WaterUseModelData = "WaterUseModelData/";
	public static String HydroModelData = "HydroModelData/";

	public ScenarioXMLFileLoader() {
		super();
		this.populations = new ArrayList<ScenarioData>();
	}

	public static ScenarioXMLFileLoader SetupScenarioFileData(String file) {

		XStream xstream = new XStream(new DomDriver());
		xstream.setClassLoader(ScenarioXMLFileLoader.class.getClassLoader());
		xstream.alias("Scenario", ScenarioXMLFileLoader.class);
		xstream.aliasType("ScenarioData", ScenarioData.class);
		// Only these two classes are allowed beyond XStream's defaults, so XML naming any other
		// class fails to load.
		xstream.allowTypes(new Class[] {ScenarioXMLFileLoader.class, ScenarioData.class});
		// Stays null when the file can't be opened or parsed, or its root is not this class; the
		// error is logged and caught, so callers get null instead of an exception.
		ScenarioXMLFileLoader sf = null;
		// Read as bytes, so the parser decodes the text by the encoding its declaration names.
		try (InputStream in = new FileInputStream(file)) {
			sf = (ScenarioXMLFileLoader) xstream.fromXML(in);
		} catch (Exception e) {
			MessageCenter
					.getMessageCenter(ScenarioXMLFileLoader.class)
					.error("Problems with readinginput XML file for Scenario",
							e);
			e.printStackTrace();
		}
		return sf;


	}

	/**
	 * Writes the XML, preceded by an XML declaration, to the given file.
	 * 
	 * @param xml
	 * @param filename
	 * @return the written file
	 */
	public static File Output(String xml, String filename) {

		FileWriter fw = null;
		
		PrintWriter pw = null;
		System.out.println("writing output");
		File file = null;
		try {
			file = new File(filename);
			fw = new FileWriter(file, StandardCharsets.UTF_8);
			pw = new PrintWriter(fw);
			// Builds the quoted text "1.0" character by character; with seqUTF the printed line
			// reads <?xml version="1.0" encoding="UTF-8"?>.
			char seq[] = {'"', '1','.', '0', '"'};
			String seqStr = "";
			for(int i = 0; i < seq.length; i++){
				seqStr += seq[i];
			}
			char seqUTF[] = {'"', 'U', 'T', 'F', '-', '8', '"'};
			String seqUTFStr = "";
			for(int i = 0; i < seqUTF.length; i++){
				seqUTFStr += seqUTF[i];
			}
			pw.println("<?xml version="+ seqStr + " encoding="+ seqUTFStr +"?>");
			// The FileWriter writes the UTF-8 that the declaration names.
			pw.print(xml);
			// Closing flushes the PrintWriter and the FileWriter beneath it; without this the
			// buffered text may never reach the file.
			pw.close();
			return file;
		} catch (IOException e) {
			// PrintWriter does not throw IOException, so only opening the FileWriter can land
			// here, and the File is still returned.
			MessageCenter.getMessageCenter(ScenarioXMLFileLoader.class).error(
					"Problems with creatingXML output", e);
		}
		return file;

	}


	// writes a sample scenario XML file
	public static void main(String args[]) throws FileNotFoundException,
			IOException {

		// Only the "Scenario" alias is set before the sample is built; the mode and the
		// ScenarioData alias are set later but before toXML, which is when they take effect.
		XStream xstream = new XStream(new DomDriver());
		xstream.alias("Scenario", ScenarioXMLFileLoader.class);

		ScenarioXMLFileLoader sxf = new ScenarioXMLFileLoader();
		ScenarioData sd = new ScenarioData();
		sd.setMiningScenario(false);
		sd.setMunicipalSystem(false);
		sd.setName("Diyala Region");
		sd.setCommunityFile(SocialShapeFilesDirectory+"Sites.shp");
		sd.setStreamFlowFile(StreamFlowDataDirectory + "FishRiverDischarge.csv");
		sd.setFieldData(FieldDataDirectory + "Fields.shp");
		sd.setHydrologicalFile(HydrologyShapeFilesDirectory + "RiversAndCanals.shp");
		sxf.populations.add(sd);
	
		// Repeated objects are written as XPath references relative to the current node.
		xstream.setMode(XStream.XPATH_RELATIVE_REFERENCES);
		xstream.aliasType("ScenarioData", ScenarioData.class);
		
		String xml = xstream.toXML(sxf);
		
		//output
		String fileName = "ScenarioData1.xml";
		// Relative to the working directory, so the output lands next to it only when run from the
		// expected folder.
		String outputDirectory = "../Salinization/data/";
		String filename = outputDirectory + fileName;
		Output(xml, filename);
	}

	/**
	 * @return the populations
	 */
	public List<ScenarioData> getPopulations() {
		return populations;
	}

	/**
	 * @param populations the populations to set
	 */
	public void setPopulations(List<ScenarioData> populations) {
		this.populations = populations;
	}

}
