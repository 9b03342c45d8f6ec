package ladder.card.edit.util.preview;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ladder.card.R;
import ladder.card.TestUtil;
import ladder.card.activities.MainActivity;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentPartBundle;
import ladder.card.content.wrappers.ContentValue;
import ladder.card.edit.activity.EditPanelActivity;

/** The preview of one card side, placed in the card editor. */
@RunWith(RobolectricTestRunner.class)
public class ContentPreviewFragmentTest {

    private static ContentPartBundle side(String format, String value) {
        ContentFormat contentFormat = new ContentFormat("i");
        contentFormat.setValues(format);
        return new ContentPartBundle(new ContentPart(), new ContentValue[]{new ContentValue("i", value, 0)}, contentFormat);
    }

    @Test
    public void textSideLoadedAfterAnImageSideShowsTheText() throws Exception {
        TestUtil.runTasksInline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        String setId = TestUtil.importSet(main, "Words", new String[][]{{"one", "uno"}});
        EditPanelActivity editor = Robolectric.buildActivity(EditPanelActivity.class,
                new Intent(main, EditPanelActivity.class).putExtra("content_set_id_key", setId)).setup().get();
        TestUtil.idle();
        ContentPreviewFragment preview = new ContentPreviewFragment();
        editor.getFragmentManager().beginTransaction().add(R.id.main_layout, preview).commitNow();

        preview.loadContent(side("TYPE:TYPE_CONTENT|CONTENT_TYPE:TYPE_IMAGE", "pic"));
        preview.loadContent(side("TYPE:TYPE_CONTENT|CONTENT_TYPE:TYPE_TEXT|TEXT_PANEL:PANEL_CENTERED", "hola"));

        View view = preview.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.text_content_container).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.image_content_container).getVisibility());
        assertEquals("hola", ((TextView) view.findViewById(R.id.centered_overlay)).getText().toString());
    }
}
