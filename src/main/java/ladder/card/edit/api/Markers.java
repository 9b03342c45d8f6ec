/*
 * Holds two shared integer constants: a content-type marker and a target-id marker.
 */
package ladder.card.edit.api;

public class Markers {

    public final static int TYPE_CONTENT = -0x1;

    public final static int TARGET_ID = 0x1;

}
