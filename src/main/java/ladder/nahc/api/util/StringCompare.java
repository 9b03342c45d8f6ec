/*
 * Tells whether a string equals any entry of an array, testing String equality through a HashSet.
 */
package ladder.nahc.api.util;

import java.util.Collections;
import java.util.HashSet;

public class StringCompare
{

    public static boolean equalsOneOf( String sourceString, String[] stringArray )
    {
        boolean matchFound = false;
        // A null string or a null array yields false rather than an exception.
        if( stringArray != null && sourceString != null )
        {
            HashSet<String> set = new HashSet<String>();
            Collections.addAll( set, stringArray );
            matchFound= set.contains( sourceString );
        }

        return matchFound;
    }
}
