package ladder.nahc.api.data;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Integers {
	
	/**
	 * Determines if the given integer is a part of the given integer array.
	 * 
	 * @param i The integer to check. 
	 * @param possible All possible values. 
	 * @return Whether or not i was a part of possible. 
	 */
	public static boolean partOfArray(int i, int[] possible) {
		// An empty array yields false.
		boolean partOf = false;

		for (int a : possible) {
			if (i == a) {
				partOf = true; break;
			}
		}
		
		return partOf;
	}
	
	/**
	 * Handles the case where a string contains non-numeric characters. 
	 * 
	 * Parses integer regardless of leading zeros. Also automatically removes any non-digit or numeric
	 * characters. 
	 */
	public static int smartParse(String s) {
		// Every non-digit is dropped, including a minus sign, so "-4a2" gives 42. Only the first
		// ten digits are kept, and these can still exceed Integer.MAX_VALUE. That case and a
		// string without digits throw NumberFormatException.
		String digits = s.toLowerCase().replaceAll("[\\D]", "").trim();
		return Integer.parseInt(digits.substring(0, Math.min(digits.length(), 10)));
	}
	
	public static int[] integersToInts(Integer[] integers) {
		int[] ints = new int[integers.length];

		for (int i = 0; i < integers.length; i++) {
			// Unboxing throws NullPointerException on a null element.
			ints[i] = integers[i];
		}

		return ints;
	}
	
	private static int[] stringToInts(String string, final String delimiter) {
		StringTokenizer st = new StringTokenizer(string, delimiter);
		List<Integer> temp = new ArrayList<Integer>() {{
			while (st.hasMoreElements()) {
				add(smartParse((String)st.nextElement()));
			}
		}};

		return integersToInts(temp.toArray(new Integer[temp.size()]));
	}
}
