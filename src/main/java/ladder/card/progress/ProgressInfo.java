/*
 * A mutable holder of one set's title and three card counts. The counts start at 0, and the
 * setters store whatever they get, negatives included.
 */
package ladder.card.progress;

/**
 * Counts of correct, incorrect and neutral cards of one set, as ProgressProcessor builds them.
 */
public class ProgressInfo {
    /**
     * Set separately from the counts, and null until setTitle is called.
     */
    private String title;
    private int numCorrect;
    private int numIncorrect;
    private int numNeutral;

    public ProgressInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNumCorrect() {
        return numCorrect;
    }

    public void setNumCorrect(int numCorrect) {
        this.numCorrect = numCorrect;
    }

    public int getNumIncorrect() {
        return numIncorrect;
    }

    public void setNumIncorrect(int numIncorrect) {
        this.numIncorrect = numIncorrect;
    }

    public int getNumNeutral() {
        return numNeutral;
    }

    public void setNumNeutral(int numNeutral) {
        this.numNeutral = numNeutral;
    }
}
