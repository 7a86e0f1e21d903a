/*
 * Tests that Outputter writes the column header line first and then each row passed to writeData
 * in call order, including a row written at a later tick. clearFile runs before any writing, so
 * the file read back holds only this test's rows.
 */
package ucl.salinization.output;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import ucl.salinization.TestRuns;

public class OutputterTest {

	@Test
	public void writeDataStartsTheRunFileThenAppendsUnderOneTitle() throws Exception {
		TestRuns.start();
		// The run number is taken from the run's info when the run clears its field file.
		Outputter.clearFile();
		File file = new File("../Salinization/output/ModelOutput1.csv");
		Outputter outputter = new Outputter();
		outputter.writeData(new ArrayList<String>(Arrays.asList("a", "b")));
		TestRuns.atTick(2, () -> outputter.writeData(new ArrayList<String>(Arrays.asList("c"))));
		List<String> lines = Files.readAllLines(file.toPath());
		// Every line after the header must be exactly a, b and c, so the write at tick 2 adds no
		// second header.
		assertEquals(Arrays.asList("a", "b", "c"), lines.subList(1, lines.size()));
		assertEquals("Tick,Field Number,Field Type,Salinization,Yield,Fallow Year,Fallow Fields,Field Name", lines.get(0));
	}
}
