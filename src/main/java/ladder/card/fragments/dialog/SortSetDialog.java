/*
 * Offers a list of sort orders and reports the chosen one to the host activity. Row labels come
 * from SORT_STRINGS through a small ArrayAdapter subclass that inflates its own row layout; a tap
 * maps the row position through POSITIONS_IDS to a sort constant, calls the listener and
 * dismisses. The host must implement SortListener, since attaching to any other context throws.
 */
package ladder.card.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ladder.card.R;

public class SortSetDialog extends DialogFragment
{
    public static final int SORT_ALPHA = 0;
    public static final int SORT_NEW = 1;
    public static final int SORT_CORRECT = 2;
    public static final int SORT_INCORRECT = 3;

    /**
     * Indexed by list position, so it must stay the same length and order as SORT_STRINGS; for
     * example the third row, position 2, yields SORT_CORRECT.
     */
    public static final int[] POSITIONS_IDS =
    {
            SORT_ALPHA,
            SORT_NEW,
            SORT_CORRECT,
            SORT_INCORRECT,
    };

    /**
     * Labels shown in the list, in the order of POSITIONS_IDS.
     */
    private static final String[] SORT_STRINGS =
    {
            "Alphabetical",
            "New",
            "Correct",
            "Incorrect",
    };

    public interface SortListener
    {
        void onSort(int sortType);
    }

    private SortListAdapter sortListAdapter;
    private SortListener sortListener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            this.sortListener = (SortListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException("This activity does not implement SortListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogContent = inflater.inflate(R.layout.dialog_sort, null);
        ListView listView = dialogContent.findViewById(R.id.dialog_sort_listView);
        sortListAdapter = new SortListAdapter(getActivity(),
                android.R.layout.simple_list_item_1,
                SORT_STRINGS);
        listView.setAdapter(sortListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view,
                                    int position,
                                    long l)
            {
                if (sortListener != null)
                {
                    // The listener receives the sort constant, not the row position, so reordering
                    // rows only needs both arrays kept aligned.
                    sortListener.onSort(POSITIONS_IDS[position]);
                }

                // Dismisses after the callback, whether or not a listener was set, so one tap both
                // sorts and closes.
                dismiss();
            }
        });

        builder.setView(dialogContent);

        return builder.create();
    }

    private class SortListAdapter extends ArrayAdapter<String>
    {

        public SortListAdapter(@NonNull Context context, int resource, @NonNull String[] objects)
        {
            super(context, resource, objects);
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent)
        {
            View view;
            // As a non-static inner class the adapter reaches the enclosing fragment's activity
            // for its inflater.
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // A recycled row is reused as is, and only its text is replaced below.
            if (convertView != null)
            {
                view = convertView;
            }
            else
            {
                // Rows use item_sort_dialog and its info_title_textView rather than the layout
                // passed to the constructor.
                view = inflater.inflate(R.layout.item_sort_dialog, parent, false);
            }

            TextView textView = view.findViewById(R.id.info_title_textView);
            textView.setText(getItem(position));

            return view;
        }
    }
}
