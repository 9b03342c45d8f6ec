/*
 * Converts between the current time as a java.sql.Timestamp string, in yyyy-mm-dd
 * hh:mm:ss.fffffffff form, and milliseconds since the epoch.
 */
package ladder.nahc.api.util;

import java.sql.Timestamp;

public class TimeStamp
{
    public static String getTime()
    {
        Timestamp t = new Timestamp(System.currentTimeMillis());
        return t.toString();
    }

    public static long getMillis(String timestamp)
    {
        // valueOf throws IllegalArgumentException for text not in that form.
        Timestamp time = Timestamp.valueOf(timestamp);
        return time.getTime();
    }

}
