package ladder.card.fragments.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ladder.card.R;
import ladder.card.TestUtil;
import ladder.card.activities.MainActivity;
import ladder.card.io.struct.TreeStructObject;

@RunWith(RobolectricTestRunner.class)
public class CreateDialogTest {

    private static AlertDialog open(MainActivity main) {
        main.findViewById(R.id.new_imageButton).performClick();
        TestUtil.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A blank title is refused; line breaks are dropped; the dialog shown again starts empty. */
    @Test
    public void refusesABlankTitleAndStartsEmptyEachTime() {
        TestUtil.runTasksInline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AlertDialog dialog = open(main);
        EditText title = dialog.findViewById(R.id.create_set_title);
        Button confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(confirm.isEnabled());
        title.setText("   ");
        assertFalse(confirm.isEnabled());
        title.setText("Box\n");
        dialog.findViewById(R.id.create_type_folder_radioButton).performClick();
        assertTrue(confirm.isEnabled());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestUtil.idle();
        assertEquals(0, main.getInterface().readTreeStructObjects().length);

        dialog = open(main);
        title = dialog.findViewById(R.id.create_set_title);
        assertEquals("", title.getText().toString());
        assertEquals(R.id.create_type_set_radioButton,
                ((RadioGroup) dialog.findViewById(R.id.create_type_radioGroup)).getCheckedRadioButtonId());
        title.setText("Ve\r\nrbs");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        List<String> created = new ArrayList<>();
        for (TreeStructObject o : main.getInterface().readTreeStructObjects()) {
            created.add(o.getTitle() + (o.getTargetId() == null ? " (folder)" : ""));
        }
        assertEquals("[Verbs]", created.toString());
    }
}
