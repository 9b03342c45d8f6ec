/*
 * Builds a ProgressInfo summary of how many items are marked correct, incorrect or still neutral.
 * Correct and incorrect counts come from the state of each ContentMeta entry, and neutral is the
 * total item count minus both. One overload takes the total and title from a ContentSet, and the
 * other takes them as arguments. A null set or null title gives an empty title with all counts
 * zero, and a null meta counts nothing, so every item is neutral.
 */
package ladder.card.progress;

import ladder.card.content.meta.ContentMeta;
import ladder.card.content.wrappers.ContentSet;

public class ProgressProcessor {
    public ProgressProcessor() {
    }

    public static ProgressInfo readInfo(ContentSet contentSet, ContentMeta meta) {
        ProgressInfo progressInfo = new ProgressInfo();

        if(contentSet != null) {
            String title = contentSet.getName();
            int amountCorrect = countAmountCorrect(meta);
            int amountIncorrect = countAmountIncorrect(meta);
            // Neutral is derived rather than counted: a set of 10 with 3 positive and 2 negative
            // entries gives 10 - 3 - 2 = 5.
            int amountNeutral = contentSet.size() - amountCorrect - amountIncorrect;

            progressInfo.setTitle(title);
            progressInfo.setNumCorrect(amountCorrect);
            progressInfo.setNumIncorrect(amountIncorrect);
            progressInfo.setNumNeutral(amountNeutral);

            return progressInfo;
        } else {
            progressInfo.setTitle("");
            progressInfo.setNumCorrect(0);
            progressInfo.setNumIncorrect(0);
            progressInfo.setNumNeutral(0);

            return progressInfo;
        }
    }

    /**
     * Works like the set-based overload, but the caller supplies the total; a null title zeroes
     * every count even when meta holds entries.
     */
    public static ProgressInfo readInfo(String title, int totalAmount, ContentMeta meta) {
        ProgressInfo progressInfo = new ProgressInfo();

        if(title != null) {
            int amountCorrect = countAmountCorrect(meta);
            int amountIncorrect = countAmountIncorrect(meta);
            int amountNeutral = totalAmount - amountCorrect - amountIncorrect;

            progressInfo.setTitle(title);
            progressInfo.setNumCorrect(amountCorrect);
            progressInfo.setNumIncorrect(amountIncorrect);
            progressInfo.setNumNeutral(amountNeutral);

            return progressInfo;
        } else {
            progressInfo.setTitle("");
            progressInfo.setNumCorrect(0);
            progressInfo.setNumIncorrect(0);
            progressInfo.setNumNeutral(0);

            return progressInfo;
        }
    }

    /**
     * Scans every meta entry and counts those in the positive state; a null meta yields 0.
     */
    private static int countAmountCorrect(ContentMeta meta) {
        if (meta != null) {
            int amount = 0;

            for (ContentMeta.Entry entry : meta.getEntries()) {
                // state 1 marks a correct answer
                if (entry.getState() == ContentMeta.STATE_POSITIVE) {
                    amount++;
                }
            }

            return amount;
        } else {
            return 0;
        }
    }

    /**
     * Mirrors countAmountCorrect but counts entries in the negative state; a null meta yields 0.
     */
    private static int countAmountIncorrect(ContentMeta meta) {
        if (meta != null) {
            int amount = 0;

            for (ContentMeta.Entry entry : meta.getEntries()) {
                // state 2 marks an incorrect answer
                if (entry.getState() == ContentMeta.STATE_NEGATIVE) {
                    amount++;
                }
            }

            return amount;
        } else {
            return 0;
        }
    }
}
