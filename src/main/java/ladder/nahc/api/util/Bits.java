package ladder.nahc.api.util;

/**
 * Set of bitwise utilities.
 */
public class Bits {
	private static final int MIN_INDEX = 0;
	private static final int MAX_INDEX = Integer.SIZE - 1;

	/**
	 * Gets a subset of bits, between start and end, inclusively 
	 */
	public static int getBits(int source, int start, int end) {
		// The loop builds a mask of the low end + 1 bits, and start only shifts. For source
		// 0b1101100, start 2, end 5: the mask is 0b111111, masked gives 0b101100, and the result
		// is 0b1011.
		int binary = 0;

		for (int i = 0; i <= end; i++) {
			binary <<= 1;
			binary |= 1;
		}

		int v = source & binary;
		// This is an arithmetic shift, so with end 31 and the top bit set the result is negative.
		v = v >> start;

		return v;
	}

	public static boolean isEmpty(int source) {
		return isEmpty(source, MIN_INDEX, MAX_INDEX);
	}

	/**
	 * Checks to see whether or not a subset of bits, between start and end, are empty. 
	 */
	public static boolean isEmpty(int source, int start, int end) {
		boolean empty = getBits(source, start, end) == 0;
		return empty;
	}

	/**
	 * Checks to see whether a bit is on or not. 
	 * 
	 * @param index From (0, 31)
	 */
	public static boolean isOn(int source, int index) {
		if (index > MAX_INDEX)
			return false;

		// Here getBits returns source >> index, so bit index ends up lowest. abs keeps the odd
		// test true for negative results.
		return Math.abs(getBits(source, index, MAX_INDEX)) % 2 == 1;
	}
	
	

	/**
	 * Returns the bits that are on or set to true. 
	 */
	public static int[] onIndices(int source) {

		// Indices come out ascending: 0b1010 gives {1, 3}.
		int temp[] = new int[Integer.SIZE];
		int ni = 0;

		for (int i = 0; i < Integer.SIZE; i++) {
			if (isOn(source, i)) {
				temp[ni++] = i;
			}
		}

		int[] real = new int[ni];

		for (int i = 0; i < ni; i++) {
			real[i] = temp[i];
		}

		return real;
	}
}
