/*
 * Checks that CSVReader.readData keeps the first line apart as the title line, here a list of one
 * cell, and stores each following line whole, keyed by its line number counted from 1 after the
 * title.
 */
package ucl.salinization.dataLoad;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CSVReaderTest {

	@TempDir
	File dir;

	@Test
	public void readDataKeepsTheTitleLineAndNumbersTheOthersFromOne() throws Exception {
		File file = new File(dir, "lines.csv");
		Files.write(file.toPath(), "title\nfirst\nsecond\n".getBytes());
		CSVReader reader = new CSVReader();
		reader.readData(file.getPath());
		assertEquals(Arrays.asList("title"), reader.getTitleLine());
		Map<Integer, String> expected = new HashMap<Integer, String>();
		expected.put(1, "first");
		expected.put(2, "second");
		assertEquals(expected, reader.getOtherLines());
	}
}
