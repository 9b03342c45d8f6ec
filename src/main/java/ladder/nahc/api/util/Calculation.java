package ladder.nahc.api.util;

/**
 * Utilities for simple calculations on arrays of values. 
 */
public class Calculation {
	/**
	 * Needs at least one value; an empty array throws.
	 */
	public static double max(double[] values) {
		double max = values[0];

		for (int i = 1; i < values.length; i++) {
			if (values[i] > max) {
				max = values[i];
			}
		}

		return max;
	}

	/**
	 * Finds the relative values of an array of values.
	 * 
	 * Example: 50, 50, 50, 100 --> 1/5 1/5 1/5 2/5
	 */
	public static double[] getRelativeValues(double[] values) {
		// A zero sum makes every entry NaN or infinite. For 50, 50, 50, 100 the sum is 250.
		double sum = sum(values);

		// calculate the relative values
		double[] relativeValues = new double[values.length];

		for (int i = 0; i < relativeValues.length; i++) {
			relativeValues[i] = values[i] / sum;
		}

		return relativeValues;
	}
	
	
	public static double sum(double[] doubles) {
		double sum = 0.0; 
		
		for (double d : doubles) {
			sum += d;
		}
		
		return sum;
	}
}
