/*
 * Runs the main methods of ScenarioXMLFileLoader and HydrologyModelData as separate Java processes
 * and reads what they wrote back through the matching loaders. Each process gets the work folder
 * inside the test's temp folder as its working directory, and each test first makes the output
 * folders the writer expects under the temp folder, beside work. The last test skips that step to
 * see how the failure is reported.
 */
package ucl.salinization.dataLoad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ucl.salinization.data.HydrologyModelData;
import ucl.salinization.data.ScenarioData;

/**
 * Each sample writer runs as a user starts it, in a working directory of its own, since it writes
 * to folders named relative to that directory.
 */
public class SampleWritersTest {

	@TempDir
	File dir;

	private String runMain(Class<?> main) throws Exception {
		File work = new File(dir, "work");
		work.mkdirs();
		// Uses the running JVM and class path, and merges the error stream into the output so a
		// nonzero exit shows everything printed as the assertion message.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), main.getName()).directory(work).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child never blocks on a full pipe.
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor(), output);
		return output;
	}

	@Test
	public void scenarioWriterWritesWhatItsLoaderReads() throws Exception {
		new File(dir, "Salinization/data").mkdirs();
		runMain(ScenarioXMLFileLoader.class);
		ScenarioData sd = ScenarioXMLFileLoader.SetupScenarioFileData(
				new File(dir, "Salinization/data/ScenarioData1.xml").getPath()).getPopulations().get(0);
		// The expected values are those the writer's main builds: each path is one of the loader's
		// directory constants joined to a sample file name.
		assertEquals("Diyala Region", sd.getName());
		assertEquals(ScenarioXMLFileLoader.SocialShapeFilesDirectory + "Sites.shp", sd.getCommunityFile());
		assertEquals(ScenarioXMLFileLoader.StreamFlowDataDirectory + "FishRiverDischarge.csv", sd.getStreamFlowFile());
		assertEquals(ScenarioXMLFileLoader.FieldDataDirectory + "Fields.shp", sd.getFieldData());
		assertEquals(ScenarioXMLFileLoader.HydrologyShapeFilesDirectory + "RiversAndCanals.shp", sd.getHydrologicalFile());
		assertFalse(sd.isMunicipalSystem());
		assertTrue(sd.isDemographics());
	}

	@Test
	public void hydrologyWriterWritesWhatItsLoaderReads() throws Exception {
		new File(dir, "FERAL/FERAL_Data/HydroModelData").mkdirs();
		runMain(HydrologyModelData.class);
		HydrologyModelData hmd = new HydrologyModelData().setupModelData(
				new File(dir, "FERAL/FERAL_Data/HydroModelData/HydroModelData2.xml").getPath());
		assertEquals("C:/mt3dms5/utility/mt3dms.bat", hmd.getNameOfParticleTransportFile());
		assertEquals("", hmd.getAdditionalArgument());
		assertFalse(hmd.isDegradeSystem());
	}

	@Test
	public void textBeyondAsciiIsWrittenAndReadAsTheDeclaredUtf8() throws Exception {
		// The tests run with a default charset other than UTF-8 (see the pom).
		File file = new File(dir, "scenario.xml");
		// Output writes the given XML text to the path; reading the name back with its non-ASCII
		// letters intact shows writer and reader agree on UTF-8.
		ScenarioXMLFileLoader.Output("<Scenario><populations><ScenarioData><name>Diyālá</name></ScenarioData>"
				+ "</populations></Scenario>", file.getPath());
		assertEquals("Diyālá", ScenarioXMLFileLoader.SetupScenarioFileData(file.getPath()).getPopulations().get(0).getName());
	}

	@Test
	public void aMissingOutputFolderIsReported() throws Exception {
		// No Salinization/data folder is made here, so the file cannot be written; the process
		// still exits 0 and only prints the message.
		String output = runMain(ScenarioXMLFileLoader.class);
		assertTrue(output.contains("Problems with creatingXML output"), output);
		assertFalse(new File(dir, "Salinization/data/ScenarioData1.xml").exists());
	}
}
