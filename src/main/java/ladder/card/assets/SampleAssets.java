/*
 * Groups four fixed integer constants under sample names and holds no behaviour of its own.
 */
package ladder.card.assets;

public class SampleAssets {
	public static final int SAMPLE_1_DATA = 2131230767;
	public static final int SAMPLE_2_DATA = 2131230768;
	public static final int SAMPLE_1_RESOURCES = 2131361792;
	public static final int SAMPLE_1_RESOURCE_NAMES = 2131361797;
}
