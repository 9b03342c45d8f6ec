package ladder.card.io.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ladder.card.TestUtil;
import ladder.card.content.info.ContentInfo;
import ladder.card.content.io.ContentJSONExporter;
import ladder.card.content.io.ContentJSONImporter;
import ladder.card.content.meta.ContentMeta;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.io.AsyncLoader;

@RunWith(RobolectricTestRunner.class)
public class ContentIOTest {
    /** Two cards: a text/text card and a text/image card, as the editor lays them out. */
    public static final String SET = ("{'name':'Shapes','author':'me','description':'two cards','modify_time':'2020-01-01 10:00:00.0',"
            + "'unique_id':'u1','local_id':'set1','contents':["
            + "{'content_id':'c1','pos':0,'parts':[{'part_id':'c1s0','ordinal':0,'flags':0,'parts':[{'part_id':'c1s0i','ordinal':0,'flags':0}]},"
            + "{'part_id':'c1s1','ordinal':1,'flags':0,'parts':[{'part_id':'c1s1i','ordinal':0,'flags':0}]}]},"
            + "{'content_id':'c2','pos':1,'parts':[{'part_id':'c2s0','ordinal':0,'flags':0,'parts':[{'part_id':'c2s0i','ordinal':0,'flags':0}]},"
            + "{'part_id':'c2s1','ordinal':1,'flags':0,'parts':[{'part_id':'c2s1i','ordinal':0,'flags':0}]}]}],"
            + "'formats':[{'target_ids':['c1s0','c1s1','c2s0','c2s1'],'values':'TYPE:TYPE_CONTAINER|CONTAINER:CONTAINER_SINGLE'},"
            + "{'target_ids':['c1s0i','c1s1i','c2s0i'],'values':'TYPE:TYPE_CONTENT|CONTENT_TYPE:TYPE_TEXT'},"
            + "{'target_ids':['c2s1i'],'values':'TYPE:TYPE_CONTENT|CONTENT_TYPE:TYPE_IMAGE'}],"
            + "'values':[{'type':'t','target_id':'c1s0i','value':'Front','ordinal':0},{'type':'t','target_id':'c1s1i','value':'Back','ordinal':0},"
            + "{'type':'t','target_id':'c2s0i','value':'Square','ordinal':0},{'type':'r','target_id':'c2s1i','value':'img','ordinal':0}]}")
            .replace('\'', '"');

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestUtil.runTasksInline();
    }

    @Test
    public void setAndMetaWrittenReadBackEqual() {
        ContentSet set = ContentJSONImporter.importSet(SET);
        ContentMeta meta = new ContentMeta();
        meta.append(new ContentMeta.Entry("c1", ContentMeta.STATE_POSITIVE));
        meta.append(new ContentMeta.Entry("c2", ContentMeta.STATE_NEGATIVE));
        meta.setProgress(1);
        new ContentIO(context, ContentIO.MODE_WRITE).writeContentAndMeta(set, meta);

        ContentIO read = new ContentIO(context, ContentIO.MODE_READ);
        read.load("set1");
        assertEquals(0, read.errors());
        assertEquals(ContentJSONExporter.export(set), ContentJSONExporter.export(read.getLoadedSet()));
        assertEquals(2, read.getLoadedSet().size());
        assertEquals("r", read.getLoadedSet().getContentValues("c2s1i")[0].getType());
        ContentMeta loadedMeta = read.getLoadedMeta();
        assertEquals(1, loadedMeta.getProgress());
        assertEquals(2, loadedMeta.getEntries().length);
        assertEquals(ContentMeta.STATE_POSITIVE, loadedMeta.getEntry("c1").getState());
        assertEquals(ContentMeta.STATE_NEGATIVE, loadedMeta.getEntry("c2").getState());

        ContentInfo info = read.loadContentInfo("set1");
        assertEquals("Shapes", info.getTitle());
        assertEquals("two cards", info.getDescription());
        assertEquals("set1", info.getContentId());
        assertEquals("2020-01-01 10:00:00.0", info.getModifiedTime());
        assertEquals(2, info.getSize());
        assertEquals(1, info.getProgressInfo().getNumCorrect());
        assertEquals(1, info.getProgressInfo().getNumIncorrect());
        assertEquals(0, info.getProgressInfo().getNumNeutral());
    }

    @Test
    public void modeGatesWritesAndLoadsAndMissingFilesAreFlagged() {
        ContentSet set = ContentJSONImporter.importSet(SET);
        new ContentIO(context, ContentIO.MODE_READ).writeContentAndMeta(set);
        ContentIO read = new ContentIO(context, ContentIO.MODE_READ);
        read.load("set1");
        assertNull(read.getLoadedSet());
        assertEquals(0x3, read.errors());

        ContentIO write = new ContentIO(context, ContentIO.MODE_WRITE);
        write.writeContent(set);
        assertNull(write.loadContent("set1"));
        read.load("set1");
        assertTrue(read.containsError());
        assertEquals(0x2, read.errors());
        // a set with no meta counts every card neutral
        assertEquals(2, read.loadContentInfo("set1").getProgressInfo().getNumNeutral());
    }

    @Test
    public void twoContentAndMetaLoadsInFlightEachGetTheirOwnSet() {
        ContentSet set = ContentJSONImporter.importSet(SET);
        ContentIO write = new ContentIO(context, ContentIO.MODE_WRITE);
        write.writeContentAndMeta(set);
        set.setLocalId("set2");
        set.setName("Second");
        ContentMeta meta = new ContentMeta();
        meta.setProgress(2);
        write.writeContentAndMeta(set, meta);

        final StringBuilder loaded = new StringBuilder();
        AsyncLoader loader = new AsyncLoader(context);
        for (String id : new String[]{"set1", "set2"}) {
            loader.load(id, new AsyncLoader.AsyncLoaderListener() {
                @Override
                public void onLoad(ContentSet content, ContentMeta contentMeta) {
                    loaded.append(content.getName()).append(contentMeta.getProgress()).append(' ');
                }
            }, AsyncLoader.MODE_CONTENT_META);
        }
        TestUtil.idle();
        assertEquals("Shapes0 Second2 ", loaded.toString());
    }
}
