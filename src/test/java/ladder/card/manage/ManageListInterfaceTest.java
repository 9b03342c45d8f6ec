package ladder.card.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import ladder.card.R;
import ladder.card.content.info.ContentInfo;
import ladder.card.io.ContentDBEntry;

@RunWith(RobolectricTestRunner.class)
public class ManageListInterfaceTest {

    /** A row scrolled out and reused for a flagged set turns into a restore row for that set. */
    @Test
    public void aRecycledRowTakesTheFlaggedSetsIconAndAction() {
        ContentInfo info = new ContentInfo();
        info.setContentId("good");
        info.setTitle("Good");
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ListView listView = new ListView(context);
        final String[] asked = new String[1];
        new ManageListInterface(context, listView,
                new ArrayList<>(Arrays.asList(ContentDBEntry.newInstance("Good", "good"), ContentDBEntry.newInstance("Broken", "broken"))),
                new ArrayList<>(Arrays.asList(info)))
                .setManageListener(new ManageListInterface.ManageListener() {
                    public void requestDelete(String title, String id) { asked[0] = "delete " + id; }
                    public void requestList(String id) { asked[0] = "list " + id; }
                    public void requestRestore(String id) { asked[0] = "restore " + id; }
                }).initialize();

        View row = listView.getAdapter().getView(0, null, listView);
        row = listView.getAdapter().getView(1, row, listView);
        ImageButton action = row.findViewById(R.id.action_imageButton_1);
        action.performClick();

        assertEquals("Broken", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.ic_refresh_colored, shadowOf(action.getDrawable()).getCreatedFromResId());
        assertEquals("restore broken", asked[0]);
        row.findViewById(R.id.action_imageButton_3).performClick();
        assertEquals("delete broken", asked[0]);
    }
}
