/*
 * Collects ints, strings, doubles, floats and longs, boxing the numbers, in insertion order and
 * returns them as an Object array.
 */
package ladder.nahc.api.util;

import java.util.ArrayList;
import java.util.List;

public class PrimitiveObjectQuery
{
    private List<Object> objects = new ArrayList<>();

    public PrimitiveObjectQuery()
    {

    }

    public void putInt(int n)
    {
        objects.add(Integer.valueOf(n));
    }

    public void putString(String s)
    {
        objects.add(s);
    }

    public void putDouble(double d)
    {
        objects.add(Double.valueOf(d));
    }

    public void putFloat(float f)
    {
        objects.add(Float.valueOf(f));
    }

    public void putLong(long l)
    {
        objects.add(Long.valueOf(l));
    }

    public void clear()
    {
        // Swaps in a new empty list; arrays already returned by array are separate and keep their
        // values.
        objects = new ArrayList<Object>();
    }

    public Object[] array()
    {
        // Builds a new array on each call, sized to the current count; putString can have stored
        // null entries.
        return objects.toArray(new Object[objects.size()]);
    }
}
