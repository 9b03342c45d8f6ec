/*
 * Draws a stacked horizontal bar whose segments are consecutive fractions of fragmentSum, each
 * filled with its own translucent ARGB colour, plus a dark line along the bottom and right edges.
 * Paints are built from the colours in initData, which setValues calls; setFragments and setColors
 * only store the arrays. reset starts an animation that grows the bar on each onDraw by an
 * accelerating step until progress reaches 1. Without reset the bar is drawn complete.
 */
package ladder.nahc.api.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FragmentedBarProgress extends View {

    private Paint[] paints;
    private Paint linePaint;

    /**
     * Each row holds alpha, red, green and blue for one segment in segment order; initData reads
     * one row per fragment, so there must be at least as many rows as fragments.
     */
    private int[][] colors = new int[][] {
            { 127, 0, 255, 0 },
            { 127, 255, 0, 0 },
            { 127, 0, 0, 255 },
    };

    private float fragmentSum;
    private float[] fragmentations;

    private int canvasWidth, canvasHeight;
    /**
     * nonBarWidth and nonBarHeight are the margin reserved for the edge line: a quarter of the
     * canvas height and at least 1px.
     */
    private int barWidth, nonBarWidth, barHeight, nonBarHeight;

    private boolean animate;
    private float animateProgress;
    private float accelerate;

    public FragmentedBarProgress(Context context) {
        super(context);
        init();
    }

    public FragmentedBarProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FragmentedBarProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FragmentedBarProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        // Defaults are two segments of 0.12 and 0.3 out of 1, so the bar fills 42% of its width.
        this.fragmentSum = 1f;
        this.fragmentations = new float[2];
        this.fragmentations[0] = 0.12f;
        this.fragmentations[1] = 0.3f;
        this.animateProgress = 0;
        this.accelerate = 0.005f;

        initData();
        noAnimate();
    }

    private void initData() {

        paints = new Paint[fragmentations.length];

        for(int i = 0; i < paints.length; i++ ) {
            paints[i] = new Paint();
            paints[i].setStyle(Paint.Style.FILL_AND_STROKE);
            paints[i].setColor(Color.argb(colors[i][0],colors[i][1],colors[i][2],colors[i][3]));
        }

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.argb(186,0,0,0));
        linePaint.setStrokeWidth(1);
        linePaint.setAntiAlias(true);

        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvasWidth = canvas.getWidth();
        canvasHeight = canvas.getHeight();

        setBarDimensions();

        if(fragmentations.length > 0) {
            float i_previous;
            float i_start;
            float i_stop;
            for(int i = 0; i < fragmentations.length; i++) {

                // With barWidth 200, sum 1 and fragments 0.12 and 0.3, the first segment spans 0
                // to 24 px and the second 24 to 84 px.
                i_previous = sumPrevious(fragmentations, i) / fragmentSum;
                i_start = barWidth * i_previous;

                i_stop = (fragmentations[i]+sumPrevious(fragmentations, i))/ fragmentSum;
                i_stop = barWidth * i_stop;
                // The right edge is scaled by animateProgress, which is 1 when not animating, so
                // the segments are then drawn at full length.
                canvas.drawRect(i_start, 0, i_stop*animateProgress, barHeight, paints[i]);
            }
            // The stroke is as thick as the reserved margin, and since lines are centred on the
            // bottom and right edges, half of each stroke falls outside the canvas.
            linePaint.setStrokeWidth(nonBarHeight);
            canvas.drawLine(0,canvasHeight,canvasWidth,canvasHeight,linePaint);
            canvas.drawLine(canvasWidth,0,canvasWidth,canvasHeight,linePaint);
        }

        // Each frame adds accelerate to the progress and grows accelerate by 0.0005, giving steps
        // of 0.005, 0.0055, 0.006 and so on, so from 0 the progress passes 1 after 55 frames;
        // accelerate keeps its grown value across reset calls.
        if(animate && animateProgress < 1.f) {
            animateProgress += accelerate;
            accelerate += 0.0005;
            invalidate();
        }



    }

    private void setBarDimensions() {

        // Integer division: a canvas 40px high gives a 10px margin, and a canvas under 4px high
        // gives 1px.
        nonBarHeight = canvasHeight/4 > 0 ? canvasHeight/4 : 1 ;
        nonBarWidth = nonBarHeight;

        barHeight = canvasHeight;
        barWidth = canvasWidth - nonBarWidth;

    }

    private float sumPrevious(float[] array, int position) {
        float sum = 0f;

        for(int i = 0; i < position; i++) {
            sum += array[i];
        }

        return sum;
    }

    /**
     * Stores the arrays without rebuilding the paints; use setValues when the number of fragments
     * changes.
     */
    public FragmentedBarProgress setFragments(float fragmentSum,float[] fragmentations) {
        this.fragmentSum = fragmentSum;
        this.fragmentations = fragmentations;

        return this;
    }

    public FragmentedBarProgress setColors(int[][] colors) {
        this.colors = colors;

        return this;
    }

    /**
     * Restarts the grow animation from zero; invalidate triggers onDraw, which keeps invalidating
     * itself until the progress reaches 1.
     */
    public FragmentedBarProgress reset() {
        this.animate = true;
        this.animateProgress = 0;
        invalidate();
        return this;
    }

    public FragmentedBarProgress setValues(float fragmentSum, float[] fragmentations, int[][] colors) {
        this.fragmentSum = fragmentSum;
        this.fragmentations = fragmentations;
        this.colors = colors;

        initData();
        return this;
    }

    public FragmentedBarProgress setValuesReset(float fragmentSum, float[] fragmentations,int[][] colors) {
        return setValues(fragmentSum,fragmentations,colors).reset();
    }

    /**
     * Called from init so the bar first appears fully drawn, with no animation.
     */
    private void noAnimate() {
        this.animate = false;
        this.animateProgress = 1.f;
    }


}
