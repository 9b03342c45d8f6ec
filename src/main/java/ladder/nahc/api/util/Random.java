/*
 * Wraps one java.util.Random so that callers share a single generator.
 */
package ladder.nahc.api.util;

/**
 * Static access to one shared random generator.
 */
public class Random {

	private static final java.util.Random random = new java.util.Random();

	/**
	 * A value from 0 (inclusive) to bound (exclusive).
	 */
	public static int nextInt(int bound) {
		return random.nextInt(bound);
	}

	/**
	 * A value from min (inclusive) to max (exclusive).
	 */
	public static int nextInt(int min, int max) {
		// For example, min 5 and max 8 give 5 plus 0 to 2, so 5, 6 or 7; max must exceed min.
		return min + random.nextInt(max - min);
	}
}
