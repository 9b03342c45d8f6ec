/*
 * Integer codes for orientation and navigation actions. DisplayEngine.setActionAnimation maps each
 * action code to an animation set, except ACTION_REVERSE, which gets none.
 */
package ladder.card.display.api.engine;

public class Display {

    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    public static final int ACTION_SET = 0x00000014;
    public static final int ACTION_BACKWARD = 0x00000010;
    public static final int ACTION_FORWARD = 0x00000011;
    public static final int ACTION_ADVANCE = 0x00000012;
    public static final int ACTION_REVERSE = 0x00000013;

}
