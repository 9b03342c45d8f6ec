/*
 * Formats dates and times as readable text and measures the gap between two millisecond instants
 * in a chosen unit. Formatting goes through a Calendar in the default time zone, and month names
 * come from the months array by Calendar's month index. absTime reports the whole gap in one unit,
 * while modTime reports only what is left after the next larger unit, so several modTime calls can
 * build a compound duration. The unit is chosen with the int constants, and an unrecognised one
 * gives -1.
 */
package ladder.nahc.api.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil
{
    /**
     * Unit selectors for absTime and modTime, matched only in a switch, so any distinct values
     * work.
     */
    public static final int SECOND=0x099;
    public static final int MINUTE=0x00C;
    public static final int HOUR=0x00D;
    public static final int DAY=0x00F;
    public static final int WEEK=0x00B;
    public static final int MONTH=0x00E;
    public static final int YEAR=0x01B;

    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December.
     */
    public static final String[] months = {"January","February","March","April","May","June","July","August","September",
                                            "October","November","December" };

    public static String getDateFormat(String timeStamp)
    {
        Calendar c = Calendar.getInstance();

        // Expects the JDBC form yyyy-mm-dd hh:mm:ss[.f...]; valueOf throws
        // IllegalArgumentException for anything else.
        Timestamp time = Timestamp.valueOf(timeStamp);
        c.setTimeInMillis(time.getTime());
        return formatDateNA(c);
    }

    public static boolean past(long old,long recent)
    {
        // True when recent is at or after old, so equal instants count as past.
        return recent-old>= 0;
    }

    public static String formatMillisDateNA(long date)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        return months[c.get(Calendar.MONTH)] + " " + c.get(Calendar.DATE) + ", " + c.get(Calendar.YEAR);
    }

    public static String formatDateNA(int year,int month,int date)
    {
        String result="";
        // A -1 in any field marks it unset and yields an empty string. month is zero-based, and
        // the lenient Calendar rolls overflow forward, so month 12 becomes January of the
        // following year.
        if(month!=-1 && year!=-1 && date!=-1)
        {
            Calendar c = Calendar.getInstance();
            c.set(year,month,date);
            result= months[c.get(Calendar.MONTH)] + " " + c.get(Calendar.DATE) + ", " + c.get(Calendar.YEAR);
        }
        return result;
    }

    public static String formatDateNA(Calendar c)
    {
        return months[c.get(Calendar.MONTH)]+" "+c.get(Calendar.DATE)+", "+ c.get(Calendar.YEAR);
    }

    public static String formatTimeNA(int hour,int minute)
    {
        String result="";
        if(hour!=-1 && minute!=-1)
        {
            Calendar c = Calendar.getInstance();
            // The date is fixed because only hour and minute are printed. "hh:mm a" is a 12-hour
            // clock, so hour 13 and minute 5 print as 01:05 with the locale's afternoon marker.
            c.set(1970, 0, 1, hour, minute);

            Locale locale = Locale.getDefault();
            result = new SimpleDateFormat("hh:mm a", locale).format(c.getTime());
        }
        return result;
    }

    public static long millisTime(int year,int month,int date,int hour,int minute)
    {
        Calendar c = Calendar.getInstance();
        // set leaves the seconds and milliseconds of the current time in place, so two calls with
        // the same arguments can differ by up to a minute.
        c.set(year,month,date,hour,minute);

        return c.getTimeInMillis();
    }


    public static int absTime(long old,long recent,int timeScaler)
    {
        long deltaMillis;

        long diff = recent - old;

        // Both branches give the absolute difference, so the order of old and recent does not
        // matter.
        if(past(old,recent))
            deltaMillis = diff;
        else deltaMillis = Math.abs(diff);

        switch (timeScaler)
        {
            case SECOND:
                // Each division truncates, so a gap of 1 day 23 hours gives 1 for DAY.
                return (int)((deltaMillis / (1000)));
            case MINUTE:
                return (int)((deltaMillis / (1000 * 60)));
            case HOUR:
                return (int)((deltaMillis / (1000 * 60 * 60)));
            case DAY:
                return (int)((deltaMillis / (1000 * 60 * 60 * 24)));
            case WEEK:
                return (int)(deltaMillis/(1000*60*60*24*7));
            case MONTH:{
                // 2629743000 ms is an average month of about 30.44 days, and 31556926000 ms below
                // is an average year of about 365.24 days, so neither follows calendar months or
                // years.
                int months = (int)(deltaMillis / 2629743000L);

                return months;
            }
            case YEAR:
            {
                return (int)(deltaMillis / 31556926000L);
            }
        }

        return -1;
    }

    //remainder version: each unit is reduced within the next larger one (years are not reduced)
    public static int modTime(long old,long recent,int timeScaler)
    {
        long deltaMillis;

        long diff = recent - old;

        if(past(old,recent))
            deltaMillis = diff;
        else deltaMillis = Math.abs(diff);

        switch (timeScaler)
        {
            case SECOND:
                // Example: a 3725000 ms gap is 3725 seconds, which gives SECOND 3725 % 60 = 5,
                // MINUTE 62 % 60 = 2 and HOUR 1 % 24 = 1.
                return (int)((deltaMillis / (1000))%60);
            case MINUTE:
                return (int)((deltaMillis / (1000 * 60))%60);
            case HOUR:
                return (int)((deltaMillis / (1000 * 60 * 60))%24);
            case DAY:
                // Days are taken modulo 30, not modulo the average month used for WEEK and MONTH.
                return (int)((deltaMillis / (1000 * 60 * 60 * 24))%30);
            case WEEK:
                // Counts whole weeks inside what remains after full average months, so the result
                // runs from 0 to 4.
                return (int)((deltaMillis % 2629743000L)/(1000*60*60*24*7));
            case MONTH:{
                int months = (int)((deltaMillis / 2629743000L) %12);

                return months;
            }
            case YEAR:
            {
                return (int)(deltaMillis / 31556926000L);
            }
        }

        return -1;
    }
}
