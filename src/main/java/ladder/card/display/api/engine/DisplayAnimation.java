/*
 * Groups resource ids into sets that DisplayEngine passes to
 * FragmentTransaction.setCustomAnimations: two-id sets give enter and exit, and four-id sets add
 * pop enter and pop exit. FADE uses the platform fade animators. FLIP_LEFT and FLIP_RIGHT hold the
 * same four ids with their pairs swapped, and so do FLIP_UP and FLIP_DOWN.
 */
package ladder.card.display.api.engine;

public class DisplayAnimation {

    public static final int[] SLIDE_LEFT = new int[]{2131099660, 2131099663};
    public static final int[] SLIDE_RIGHT = new int[]{2131099659, 2131099664};

    public static final int[] FADE = new int[]{android.R.animator.fade_in, android.R.animator.fade_out};

    public static final int[] SLIDE_UP = new int[]{2131034131, 2131034148};
    public static final int[] SLIDE_DOWN = new int[]{2131034139, 2131034140};

    public static final int[] FLIP_LEFT = new int[]{2131099652, 2131099653,
            2131099650, 2131099651};

    public static final int[] FLIP_RIGHT = new int[]{2131099650, 2131099651,
            2131099652, 2131099653};

    public static final int[] FLIP_UP = new int[]{2131099648, 2131099649,
            2131099654, 2131099655};

    public static final int[] FLIP_DOWN = new int[]{2131099654, 2131099655,
            2131099648, 2131099649};

}
