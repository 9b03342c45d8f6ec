/*
 * Collects animation resource ids into static constants of two kinds: int arrays and Animation
 * objects. The arrays either pair an enter id with an exit id, or hold four flip ids. The
 * Animation objects keep the same ids behind named getters, and each one repeats a flip array's
 * order or adds a slide variant. All values are set once at class load, and Animation has no
 * setters.
 */
package ladder.card;

/**
 * Animation resourse container.
 */

public class Animations
{
    // Slide animations
    public static final int[] SLIDE_LEFT = {R.animator.slide_in_right, R.animator.slide_out_left};
    /**
     * Mirror of SLIDE_LEFT: element 0 is the entering id and element 1 the exiting one.
     */
    public static final int[] SLIDE_RIGHT = {R.animator.slide_in_left, R.animator.slide_out_right};
    /**
     * SLIDE_UP and SLIDE_DOWN come from R.anim rather than R.animator, unlike every other constant
     * here.
     */
    public static final int[] SLIDE_UP = {R.anim.slide_in_bottom, R.anim.slide_out_top};
    public static final int[] SLIDE_DOWN = {R.anim.slide_in_top, R.anim.slide_out_bottom};

    // Fade animations
    public static final int[] FADE = {android.R.animator.fade_in, android.R.animator.fade_out};

    // Flip animations
    public static final int[] FLIP_LEFT = {R.animator.card_flip_right_in, R.animator.card_flip_right_out,
            R.animator.card_flip_left_in, R.animator.card_flip_left_out};
    /**
     * Flip arrays hold in, out, popIn and popOut in that order; FLIP_RIGHT swaps FLIP_LEFT's two
     * halves.
     */
    public static final int[] FLIP_RIGHT = {R.animator.card_flip_left_in, R.animator.card_flip_left_out,
            R.animator.card_flip_right_in, R.animator.card_flip_right_out};
    public static final int[] FLIP_UP = {R.animator.card_flip_down_in, R.animator.card_flip_down_out,
            R.animator.card_flip_up_in, R.animator.card_flip_up_out};
    public static final int[] FLIP_DOWN = {R.animator.card_flip_up_in, R.animator.card_flip_up_out,
            R.animator.card_flip_down_in, R.animator.card_flip_down_out};

    /**
     * Same four ids in the same order as FLIP_LEFT; the reverse portrait constant matches
     * FLIP_RIGHT.
     */
    public static final Animation FLIP_FORWARD_PORTRAIT = new Animation(R.animator.card_flip_right_in,
            R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
    public static final Animation FLIP_REVERSE_PORTRAIT = new Animation(R.animator.card_flip_left_in,
            R.animator.card_flip_left_out, R.animator.card_flip_right_in, R.animator.card_flip_right_out);
    /**
     * Landscape flips use the up and down ids: forward matches FLIP_UP and reverse matches
     * FLIP_DOWN.
     */
    public static final Animation FLIP_FORWARD_LANDSCAPE = new Animation(R.animator.card_flip_down_in,
            R.animator.card_flip_down_out, R.animator.card_flip_up_in, R.animator.card_flip_up_out);
    public static final Animation FLIP_REVERSE_LANDSCAPE = new Animation(R.animator.card_flip_up_in,
            R.animator.card_flip_up_out, R.animator.card_flip_down_in, R.animator.card_flip_down_out);


    // Slide animations
    public static final Animation SLIDE_LEFT_ANIMATION = new Animation(R.animator.slide_in_right
            , R.animator.slide_out_left, -1, -1);
    /**
     * Both slide Animation constants pass -1 for popIn and popOut, so those getters return -1.
     */
    public static final Animation SLIDE_RIGHT_ANIMATION = new Animation(R.animator.slide_in_left,
            R.animator.slide_out_right, -1, -1);


    /**
     * An animation object to represent the various types of animations.
     * Used preferably for fragment animations.
     */
    public static class Animation
    {
        private int inAnim;
        private int outAnim;
        private int popInAnim;
        private int popOutAnim;

        /**
         * Argument order decides each getter's value: in, out, popIn, then popOut.
         */
        public Animation(int inAnim, int outAnim, int popInAnim, int popOutAnim)
        {
            this.inAnim = inAnim;
            this.outAnim = outAnim;
            this.popInAnim = popInAnim;
            this.popOutAnim = popOutAnim;
        }

        public int inAnim() { return inAnim; }

        public int outAnim() { return outAnim; }

        public int popInAnim() { return popInAnim; }

        public int popOutAnim() { return popOutAnim; }
    }
}
