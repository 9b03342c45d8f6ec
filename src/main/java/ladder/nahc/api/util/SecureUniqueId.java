/*
 * Returns hashes from HashUtil.md5String that no earlier call or stored id has produced, keeping
 * every issued or registered value in one static list shared across the process.
 */
package ladder.nahc.api.util;

import java.util.ArrayList;

public class SecureUniqueId
{
    private static ArrayList<String> storedHashes = new ArrayList<>();

    public static String createUnique( String creationString )
    {
        String result;

        int collision = 0;

        while( true )
        {
            // collision is 0 only on the first pass and is incremented before each later hash, so
            // the suffixes start at 2: seed, then seed + "2", then seed + "3", until a hash is not
            // yet stored.
            if( collision++ > 0 ) //the first attempt hashes the seed alone
                result = HashUtil.md5String( creationString + collision );
            else
                result = HashUtil.md5String( creationString );

            if( !storedHashes.contains( result ) )
                break;
        }
        storedHashes.add(result);
        return result;
    }

    public static void storeId( String hash )
    {
        storedHashes.add( hash );
    }

    public static void storeIds( String... hash )
    {
        for( String a : hash )
            storeId( a );
    }
}
