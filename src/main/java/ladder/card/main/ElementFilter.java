/*
 * Builds a set of content ids from loaded infos and uses it to drop tree objects whose target is
 * not among them.
 */
package ladder.card.main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import ladder.card.content.info.ContentInfo;
import ladder.card.io.struct.TreeStructObject;

public class ElementFilter
{
    public static HashSet<String> generateIncludes(final ContentInfo[] infos)
    {
        // An anonymous HashSet subclass filled in its initializer; repeated ids collapse to one
        // entry, and a null info throws.
        return new HashSet<String>()
        {{
                for (ContentInfo info : infos)
                {
                    add(info.getContentId());
                }
            }};
    }

    public static TreeStructObject[] filterTreeObjects(TreeStructObject[] list, HashSet<String> includes)
    {
        // Works on a copy, so the input array is left as is and the kept objects stay in order.
        final ArrayList<TreeStructObject> cleaned = new ArrayList<>(Arrays.asList(list));
        Iterator<TreeStructObject> it = cleaned.iterator();
        while (it.hasNext())
        {
            TreeStructObject item = it.next();
            final String targetId = item.getTargetId();
            // Objects with no target id are always kept: with includes {a}, targets a, b and null
            // keep a and null.
            if (targetId != null)
            {
                if (!includes.contains(targetId))
                {
                    it.remove();
                }
            }
        }
        return cleaned.toArray(new TreeStructObject[cleaned.size()]);
    }

}
