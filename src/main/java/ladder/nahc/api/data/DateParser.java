/*
 * Splits dateString on the token character and parses each piece with Integers.smartParse into a
 * three-slot array, so "03/14/2021" with '/' gives {3, 14, 2021}.
 */
package ladder.nahc.api.data;

import java.util.StringTokenizer;

/**
 * Class to parse dates.
 *
 */
public class DateParser {
	private String dateString;
	private char token;

	public DateParser(String dateString, char token) {
		this.dateString = dateString; 
		this.token = token;
	}

	public int[] parse() {
		StringTokenizer st = new StringTokenizer(dateString, Character.toString(token));
		int[] monthDayYear = new int[3];
		int i = 0;
		while (st.hasMoreElements()) {
			monthDayYear[i] = Integers.smartParse((String) st.nextElement());
			i++;
		}

		return monthDayYear;
	}
}
