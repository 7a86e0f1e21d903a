/*
 * Loads a text file through Commons IO and splits its lines into a header and a body, kept as
 * shared state. readData wraps the path in a File, openFiles reads every line, and parseLines
 * sorts them: the first line is appended to titleLine and each later line goes into otherLines.
 * Repeated reads add to the same fields.
 */
package ucl.salinization.dataLoad;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class CSVReader {

	List<String> titleLine = new ArrayList<String>();
	Map<Integer, String> otherLines = new HashMap<Integer, String>();

	public CSVReader() {
	}

	public void parseLines(List<String> lines) {
		Iterator<String> ic = lines.iterator();
		// The position of each line: 0 marks the header, so body keys start at 1 and another parse
		// overwrites those keys.
		int i = 0;
		while (ic.hasNext()) {
			String line = ic.next();
			if (i == 0)
				this.titleLine.add(line);
			else
				otherLines.put(i, line);

			i++;
		}
	}

	public void openFiles(File file) {
		System.out.println(file.getName());
		try {
			// On an IOException nothing is parsed and both fields stay as they were.
			List<String> lines = FileUtils.readLines(file);
			this.parseLines(lines);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void readData(String file) {
		File csvFile = new File(file);
		openFiles(csvFile);
	}

	/**
	 * @return the titleLine
	 */
	public List<String> getTitleLine() {
		return titleLine;
	}

	/**
	 * @param titleLine
	 *            the titleLine to set
	 */
	public void setTitleLine(List<String> titleLine) {
		this.titleLine = titleLine;
	}

	/**
	 * @return the otherLines
	 */
	public Map<Integer, String> getOtherLines() {
		return otherLines;
	}

	/**
	 * @param otherLines
	 *            the otherLines to set
	 */
	public void setOtherLines(Map<Integer, String> otherLines) {
		this.otherLines = otherLines;
	}

}
