package ladder.nahc.api.data;

/**
 * Handles several special cases like toString for various forms 
 * 
 *
 */
public class Strings {
	/**
	 * Needs at least one element: {1, 2, 3} with "," gives "1,2,3", and an empty array throws.
	 */
	public static String intsToString(int[] ints, String delimiter) {
		String s = ""; 

		for (int i = 0; i < ints.length - 1; i++) {
			s += ints[i];
			s += delimiter;
		}

		s += ints[ints.length - 1];

		return s;
	}
}
