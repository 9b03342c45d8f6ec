/*
 * Serializable wrapper around an ordered list of ResourceObject entries, with linear searches by
 * file hash alone or by parent id and file hash; entries whose compared fields are null never
 * match.
 */
package ladder.card.files.resource.wrapper;

import java.io.Serializable;
import java.util.ArrayList;

public class ResourceList implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored lists readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 6545646515435413234L;

    private ArrayList<ResourceObject> resourceObjects;


    public ResourceList()
    {
        resourceObjects = new ArrayList<>();
    }


    public ArrayList<ResourceObject> getResourceObjects() {
        return resourceObjects;
    }

    /**
     * The list is replaced by reference; passing null makes the search methods and append throw.
     */
    public void setResourceObjects(ArrayList<ResourceObject> resourceObjects) {
        this.resourceObjects = resourceObjects;
    }

    public boolean containsFile(String fileMD5)
    {
        for(ResourceObject object : resourceObjects)
        {
            // Entries with a null hash are skipped, so a null query always returns false.
            if(object.getFileMD5() != null)
                if(object.getFileMD5().equals(fileMD5))
                {
                    return true;
                }
        }

        return false;
    }

    public void append(ResourceObject object)
    {
        // Duplicates are not checked; the getObject methods return the first matching entry.
        resourceObjects.add(object);
    }

    public ResourceObject getObject(String fileMD5)
    {
        for(ResourceObject object : resourceObjects)
        {
            if(object.getFileMD5() != null)
            {
                if(object.getFileMD5().equals(fileMD5))
                {
                    return object;
                }
            }
        }

        return null;
    }

    public ResourceObject getObject(String parentId, String fileMD5)
    {
        System.out.println("getObject("+parentId+" ,"+fileMD5+")");
        for(ResourceObject object : resourceObjects)
        {
            // Both fields must be non-null to match, and every call prints its arguments and
            // result to standard output.
            if(object.getFileMD5() != null && object.getParentId() != null)
            {
                if(object.getFileMD5().equals(fileMD5) && object.getParentId().equals(parentId))
                {
                    System.out.println("File Found");
                    return object;
                }
            }
        }

        System.out.println("File Not Found");
        return null;
    }

}
