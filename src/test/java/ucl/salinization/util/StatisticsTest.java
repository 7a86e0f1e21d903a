/*
 * Tests Statistics on a small fixed array: its mean, median, standard deviation and array joining.
 */
package ucl.salinization.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The ranges exclude their end index, as the model's callers rely on.
 */
public class StatisticsTest {

	private final double[] data = {4, 1, 3, 2, 10};

	@Test
	public void meanOverWholeArrayAndHalfOpenRange() {
		assertEquals(4.0, Statistics.computeMean(data), 1e-12);
		// Indexes 1 to 3 hold 1, 3 and 2, whose mean is 2.
		assertEquals(2.0, Statistics.computeMean(data, 1, 4), 1e-12);
	}

	@Test
	public void medianOfOddAndEvenRangesSkipsTheEndIndex() {
		// Sorted, the five values are 1, 2, 3, 4, 10, with middle value 3. The first four, sorted
		// as 1, 2, 3, 4, give (2 + 3) / 2 = 2.5.
		assertEquals(3.0, Statistics.computeMedian(data, 0, 5), 1e-12);
		assertEquals(2.5, Statistics.computeMedian(data, 0, 4), 1e-12);
		// data[0] is still 4, so taking the median leaves the array's order unchanged.
		assertEquals(4.0, data[0], 0);
	}

	@Test
	public void spreadIsMeasuredAroundTheGivenMean() {
		double[] values = {1, 3};
		assertEquals(1.0, Statistics.computeStandardDeviation(values, 2), 1e-12);
		// Around a mean of 0 the squares are 1 and 9, and sqrt(10 / 2) = sqrt 5, which shows the
		// divisor is the count, 2.
		assertEquals(Math.sqrt(5), Statistics.computeStandardDeviation(values, 0), 1e-12);
	}

	@Test
	public void combineKeepsOrder() {
		assertArrayEquals(new double[] {1, 2, 3}, Statistics.combineData(new double[] {1}, new double[] {2, 3}));
	}
}
