/*
 * Converts an Editable's styled text to an HTML string using Android's Html.toHtml.
 */
package ladder.nahc.api.util;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;

public class HtmlUtil {
	public static String toRawHtml(Editable editable) {

		String raw = Html.toHtml(editable);
		
		return raw;
	}
	
	public static void bold(Spannable spannable) {
		
	}
	
	
}
