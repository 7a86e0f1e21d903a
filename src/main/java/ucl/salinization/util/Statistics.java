package ucl.salinization.util;

import java.util.Arrays;

/**
 * Summary statistics over sample arrays. Ranges run from the start index up to, but not including,
 * the end index.
 */
public class Statistics {

	public static double computeMean(double[] data) {
		return computeMean(data, 0, data.length);
	}

	public static double computeMean(double[] data, int start, int end) {
		double sum = 0;
		for (int i = start; i < end; i++) {
			sum += data[i];
		}
		// An empty range divides 0 by 0, which gives NaN rather than throwing.
		return sum / (end - start);
	}

	/**
	 * The root mean square distance of the samples from the given mean.
	 */
	public static double computeStandardDeviation(double[] data, double mean) {
		double sum = 0;
		for (double d : data) {
			sum += (d - mean) * (d - mean);
		}
		// Divides by the count, not the count minus one. An empty array gives NaN.
		return Math.sqrt(sum / data.length);
	}

	/**
	 * The middle value of the range; an even count gives the mean of the two middle values.
	 */
	public static double computeMedian(double[] data, int start, int end) {
		// Sorts a copy, so the caller's array keeps its order. An empty range throws on index -1.
		double[] sorted = Arrays.copyOfRange(data, start, end);
		Arrays.sort(sorted);
		int middle = sorted.length / 2;
		if (sorted.length % 2 == 0) {
			// For {5, 1, 3, 2}, sorted {1, 2, 3, 5} and middle 2 give (2 + 3) / 2 = 2.5.
			return (sorted[middle - 1] + sorted[middle]) / 2;
		}
		return sorted[middle];
	}

	/**
	 * The first array's values followed by the second's.
	 */
	public static double[] combineData(double[] first, double[] second) {
		double[] combined = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, combined, first.length, second.length);
		return combined;
	}
}
