/*
 * Holds the converted contents of a set and answers lookups over their part trees. Contents are
 * found by id through a linear scan. Parts are found by a depth-first search across every
 * content's top-level parts. displayParts flattens a content's tree into one array.
 */
package ladder.card.display.api.elements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DisplaySet {

    private List<DisplayContent> contents = new ArrayList<>();
    private String id;

    public void appendContent(DisplayContent displayContent) {
        if(contents == null) contents = new ArrayList<>();
        contents.add(displayContent);
    }

    public String getId() {
        return id;
    }

    public List<DisplayContent> getContents(){
        return contents;
    }

    /**
     * Returns an empty array when no content has that id.
     */
    public DisplayPart[] displayParts(String contentId) {
        DisplayContent content = getDisplayContent(contentId);
        return content != null ? displayParts(content) : new DisplayPart[0];
    }

    /**
     * Flattens each top-level part together with its descendants in post-order, children before
     * parents. Example: a top-level part A has children B and C, and B has child D; the result is
     * D, B, C, A.
     */
    public DisplayPart[] displayParts(DisplayContent content) {
        ArrayList<DisplayPart> loadedParts = new ArrayList<>();
        if (content != null && content.hasParts()) {
            for (DisplayPart d: content.getParts()) {
                Collections.addAll(loadedParts, getParts(d));
            }
        }
        return loadedParts.toArray(new DisplayPart[loadedParts.size()]);
    }

    private DisplayPart[] getParts(DisplayPart d) {
        ArrayList<DisplayPart> list = new ArrayList<>();
        if(d.hasParts()){
            for(DisplayPart part: d.getParts()){
                Collections.addAll(list, getParts(part));
            }
        }
        list.add(d);
        return list.toArray(new DisplayPart[list.size()]);
    }

    /**
     * Calls equals on each stored id, so every content must have a non-null id. Returns null when
     * nothing matches.
     */
    private DisplayContent getDisplayContent(String contentId) {
        for (DisplayContent content: contents) {
            if(content.getId().equals(contentId)){
                return content;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first part whose id matches, checking each node before
     * its children and the children in order. Returns null when the subtree has no match. Part ids
     * must be non-null, since equals is called on them.
     */
    private DisplayPart traverseParts(String id, DisplayPart displayPart) {
        // returns self if there is a match
        if (displayPart.getId().equals(id)) return displayPart;
        // check against all children
        if (displayPart.hasParts()) {
            for (DisplayPart d : displayPart.getParts()) {
                if (d.getId().equals(id)) {
                    return d;
                }
                else{
                    DisplayPart p = traverseParts(id, d);
                    if(p != null){
                        return p;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches contents in order and returns the first match, so a part id that repeats across
     * contents resolves to the earliest one.
     */
    public DisplayPart getPart(String partId) {
        for(DisplayContent displayContent: contents){
            if(displayContent.hasParts()){
                for(DisplayPart part: displayContent.getParts()){
                    DisplayPart returnPart = traverseParts(partId, part);
                    if(returnPart != null) return returnPart;
                }
            }
        }
        return null;
    }

    /**
     * Here the argument is the receiver of equals, so contentId must be non-null, while a stored
     * null id is simply skipped.
     */
    public DisplayContent getContent(String contentId){
        for (DisplayContent c: contents) {
            if(contentId.equals(c.getId()))
                return c;
        }
        return null;
    }
}
