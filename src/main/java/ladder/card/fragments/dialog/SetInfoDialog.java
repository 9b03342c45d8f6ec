/*
 * Shows read-only information about a set: a title, an optional formatted date and an optional
 * description, all read from the fragment arguments. The buildArguments overloads produce the
 * bundle and newInstance(Bundle) attaches it; the dialog has no buttons or listener and closes
 * through normal cancelation. A dialog made with the no-argument newInstance has no arguments and
 * leaves the inflated layout's own text in place.
 */
package ladder.card.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ladder.card.R;
import ladder.card.content.info.ContentInfo;
import ladder.nahc.api.util.TimeUtil;

/**
 * Generic Set-Info Dialog.
 */
public class SetInfoDialog extends DialogFragment
{
    public static final String TITLE = "title";
    public static final String RAW_CREATE_TIME = "create_time";
    public static final String DESCRIPTION = "description";
    public static final String ITEM_COUNT = "item_count";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Cancelable, since this view offers no buttons to close it.
        this.setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_set_info, null);

        TextView titleTextView = (TextView) view.findViewById(R.id.info_title_textView);
        TextView dateTextView = (TextView) view.findViewById(R.id.info_center_textView);
        TextView descriptionTextView = (TextView) view.findViewById(R.id.info_description_textView);

        Bundle args = this.getArguments();

        if ( args != null)
        {
            String title = args.getString(TITLE);
            String rawCreateTime = args.getString(RAW_CREATE_TIME);
            String description = args.getString(DESCRIPTION);

            if (title != null)
            {
                titleTextView.setText(title);
            }

            // A null value, the literal text null, or blank text all count as no date; for example
            // " null " trims to null and hides the date view.
            if (rawCreateTime == null || rawCreateTime.trim().equals("null") || rawCreateTime.trim().equals(""))
            {
                dateTextView.setVisibility(View.GONE);
            }
            else
            {
                // The raw string goes through TimeUtil.getDateFormat and its result replaces the
                // view text.
                String formattedDate = TimeUtil.getDateFormat(rawCreateTime);
                dateTextView.setText(formattedDate);
            }

            if (description == null || description.trim().equals("null") || description.trim().equals(""))
            {
                descriptionTextView.setVisibility(View.GONE);
            }
            else
            {
                // Set visible explicitly, unlike the date view, which relies on its layout
                // visibility when shown.
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.setText(description);
            }
        }

        builder.setView(view);

        return builder.create();
    }

    public static SetInfoDialog newInstance()
    {
        return new SetInfoDialog();
    }

    /**
     * Omits the create time, so onCreateDialog reads it as null and hides the date view.
     */
    public static Bundle buildArguments(String title, String description)
    {
        Bundle dialogArgs = new Bundle();

        dialogArgs.putString(TITLE, title);
        dialogArgs.putString(DESCRIPTION, description);

        return dialogArgs;
    }

    public static Bundle buildArguments(String title, String createTime, String description)
    {
        Bundle dialogArgs = new Bundle();

        dialogArgs.putString(TITLE, title);
        dialogArgs.putString(RAW_CREATE_TIME, createTime);
        dialogArgs.putString(DESCRIPTION, description);

        return dialogArgs;
    }

    public static Bundle buildArguments(ContentInfo contentInfo)
    {
        Bundle dialogArgs = new Bundle();

        dialogArgs.putString(TITLE, contentInfo.getTitle());
        // The content's modified time, not a creation time, fills the date slot.
        dialogArgs.putString(RAW_CREATE_TIME, contentInfo.getModifiedTime());
        dialogArgs.putString(DESCRIPTION, contentInfo.getDescription());

        return dialogArgs;
    }

    /**
     * The bundle is attached as is, so it should use the key constants above, as buildArguments
     * does.
     */
    public static SetInfoDialog newInstance(Bundle bundledArguments)
    {
        SetInfoDialog dialog = new SetInfoDialog();
        dialog.setArguments(bundledArguments);
        return dialog;
    }
}
