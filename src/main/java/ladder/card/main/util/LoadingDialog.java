/*
 * Shows a dialog built from an inflated loading layout whose label gets the app's default typeface
 * and, if one was set, custom text. Call setLoadingText before the dialog is created, because
 * onCreateDialog reads the text only at that point.
 */
package ladder.card.main.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;

public class LoadingDialog extends DialogFragment {
    private String loadingString;

    public LoadingDialog() {}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_load_set, null);

        // Label
        TextView labelTextView = dialogLayout.findViewById(R.id.loading_dialog_label_textView);

        Typeface typeface = TypefaceUtil.getDefault(getActivity());
        labelTextView.setTypeface(typeface);
        // A null text leaves the label with the text the layout defines.
        if (loadingString != null) {
            labelTextView.setText(loadingString);
        }

        builder.setView(dialogLayout);
        return builder.create();
    }

    public void setLoadingText(String loadingText) {
        this.loadingString = loadingText;
    }
}
