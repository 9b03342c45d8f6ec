/*
 * Builds a sorted list of content rows for a ListView and passes the row buttons' taps on to a
 * ManageListener. initialize turns each content info into a normal row and adds an error row for
 * each database entry whose id has no content info. It then sorts the rows and attaches a fresh
 * adapter. Each row's buttons call the private onRequest methods, which forward the call only when
 * a listener is set. The content infos must be supplied, by a constructor or setContentInfos,
 * before initialize runs.
 */
package ladder.card.manage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import ladder.card.R;
import ladder.card.content.info.ContentInfo;
import ladder.card.io.ContentDBEntry;
import ladder.card.typeface.TypefaceUtil;

public class ManageListInterface {
    private Context context;
    private ListView listView;
    private ArrayList<ContentInfo> contentInfos;
    /**
     * Optional: when null, initialize adds no error rows.
     */
    private ArrayList<ContentDBEntry> contentDBEntries;
    /**
     * Built by initialize and handed to the adapter, so refresh re-sorts and rebinds this same
     * list.
     */
    private ArrayList<ManageItem> manageItems;
    private ManageListAdapter manageListAdapter;
    private ManageListener manageListener;

    private final static int DRAWABLE_DELETE = R.drawable.ic_action_delete_colored_small;
    private final static int DRAWABLE_LIST = R.drawable.ic_action_list_colored_small;
    private final static int DRAWABLE_REFRESH = R.drawable.ic_refresh_colored;

    /**
     * Receives the action a user picks on a row. requestDelete gets the row's title as its first
     * argument.
     */
    public interface ManageListener {
        void requestDelete(String fileName, String id);

        void requestList(String id);

        void requestRestore(String id);
    }

    /**
     * Leaves contentInfos null, so setContentInfos must be called before initialize.
     */
    public ManageListInterface(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public ManageListInterface(Context context, ListView listView, ArrayList<ContentInfo> contentInfos) {
        this.context = context;
        this.listView = listView;
        this.contentInfos = contentInfos;
    }

    public ManageListInterface(Context context, ListView listView, ArrayList<ContentDBEntry> contentDBEntries, ArrayList<ContentInfo> contentInfos) {
        this.context = context;
        this.listView = listView;
        this.contentDBEntries = contentDBEntries;
        this.contentInfos = contentInfos;
    }


    /**
     * Starts from a new empty list on each call, so calling it again does not duplicate rows.
     */
    public void initialize() {
        manageItems = new ArrayList<>();

        // Add content info
        for (ContentInfo contentInfo : contentInfos) {
            manageItems.add(new ManageItem(contentInfo.getContentId(), contentInfo.getTitle(), ManageItem.STATE_NORMAL));
        }

        if (contentDBEntries != null) {
            // Add problem entries
            HashSet<String> exclusiveIds = ManageElementFilter.getEntryExclusive(contentDBEntries, contentInfos);

            // Loops over the entries rather than the id set so that each row gets its entry's
            // title. Two entries sharing an unmatched id produce two rows.
            for (ContentDBEntry entry : contentDBEntries) {
                String id = entry.getLocalId();

                if (exclusiveIds.contains(id)) {
                    manageItems.add(new ManageItem(entry.getLocalId(), entry.getTitle(), ManageItem.STATE_ERR_READ));
                }
            }


        }


        initializeList();

    }

    /**
     * Both sorts rely on Collections.sort being stable. The second sort orders by state only, so
     * rows stay alphabetical inside each state group. Example: "b" normal, "A" error and "a"
     * normal end up as "a", "b", "A", because NORMAL (0) comes before ERR_READ (15).
     */
    private void initializeList() {
        Collections.sort(manageItems, new Comparator<ManageItem>() {
            @Override
            public int compare(ManageItem manageItem, ManageItem t1) {
                // String.compareTo is case-sensitive, so "Zoo" sorts before "apple".
                return manageItem.getTitle().compareTo(t1.getTitle());
            }
        });

        // Sort by state
        Collections.sort(manageItems, new Comparator<ManageItem>() {
            @Override
            public int compare(ManageItem manageItem, ManageItem t1) {
                return manageItem.getState() < t1.getState() ? -1 : manageItem
                        .getState() > t1.getState() ? 1 : 0;
            }
        });

        // Initialize the adapter
        manageListAdapter = new ManageListAdapter(context, manageItems, this);
        // Setting a new adapter makes the ListView redraw from the current order.
        listView.setAdapter(manageListAdapter);
    }

    /**
     * Re-sorts and rebinds the existing rows without reading contentInfos or the entries again.
     * Changes made through setContentInfos show only after initialize is called.
     */
    public void refresh() {
        initializeList();
    }

    /**
     * Binds each ManageItem to an item_manage_list row. It keeps the owning interface so that taps
     * reach that interface's private request methods.
     */
    private static class ManageListAdapter extends ArrayAdapter<ManageItem> {

        private ImageButton imageButton1;
        private ImageButton imageButton2;
        private ImageButton imageButton3;

        private ManageListInterface manageListInterface;

        public ManageListAdapter(@NonNull Context context, @NonNull List<ManageItem> objects, ManageListInterface manageInterface) {
            super(context, R.layout.item_manage_list, objects);
            manageListInterface = manageInterface;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Check if an existing view is being reused, otherwise inflate the view
            View layout;

            // For a recycled row with a non-null item, the title, the button listeners and the
            // visibility of the first two buttons are set again below.
            if (convertView != null) {
                layout = convertView;
            } else {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                layout = inflater.inflate(R.layout.item_manage_list, parent, false);
            }

            // Title
            TextView titleTextView = layout.findViewById(R.id.title);
            titleTextView.setTypeface(TypefaceUtil.getDefault(getContext()));

            // Get the data item for this position
            final ManageItem manageItem = getItem(position);

            if (manageItem != null) {
                // Setup the buttons
                imageButton1 = layout.findViewById(R.id.action_imageButton_1);
                imageButton2 = layout.findViewById(R.id.action_imageButton_2);
                imageButton3 = layout.findViewById(R.id.action_imageButton_3);

                // In both states the first button is shown and the second is gone. Normal rows get
                // the list action on the first button and error rows get the restore action.
                switch (manageItem.getState()) {
                    case ManageItem.STATE_NORMAL:
                        imageButton1.setVisibility(View.VISIBLE);
                        imageButton2.setVisibility(View.GONE);
                        imageButton1.setImageResource(DRAWABLE_LIST);

                        imageButton1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (manageListInterface != null) {
                                    manageListInterface.onRequestList(manageItem.getId());
                                }
                            }
                        });

                        break;
                    case ManageItem.STATE_ERR_READ:
                        imageButton1.setVisibility(View.VISIBLE);
                        imageButton2.setVisibility(View.GONE);
                        imageButton1.setImageResource(DRAWABLE_REFRESH);

                        imageButton1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (manageListInterface != null) {
                                    manageListInterface.onRequestRestore(manageItem.getId());
                                }
                            }
                        });
                        break;
                }

                // Setup the delete button
                imageButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (manageListInterface != null) {
                            manageListInterface.onRequestDelete(manageItem.getTitle(), manageItem.getId());
                        }
                    }
                });

                // Set title
                titleTextView.setText(manageItem.getTitle());
            }

            // Return completed view to render on screen
            return layout;
        }
    }

    /**
     * Reached from the adapter's click listeners. Like the two methods below, it drops the call
     * when no listener is set.
     */
    private void onRequestDelete(String title, String id) {
        if (manageListener != null) {
            manageListener.requestDelete(title, id);
        }
    }

    private void onRequestList(String id) {
        if (manageListener != null) {
            manageListener.requestList(id);
        }
    }

    private void onRequestRestore(String id) {
        if (manageListener != null) {
            manageListener.requestRestore(id);
        }
    }


    /**
     * Returns this for chaining, for example new ManageListInterface(c,
     * lv).setContentInfos(infos).setManageListener(l). It does not rebuild the rows, so call
     * initialize afterwards.
     */
    public ManageListInterface setContentInfos(ArrayList<ContentInfo> contentInfos) {
        this.contentInfos = contentInfos;
        return this;
    }

    public ManageListInterface setManageListener(ManageListener manageListener) {
        this.manageListener = manageListener;
        return this;
    }

    /**
     * One row: an id, the title shown, and a state. The state picks the row's first action and
     * orders rows, lower values first.
     */
    private static class ManageItem {
        private String id;
        private String title;
        private int state;

        private final static int STATE_NORMAL = 0;
        private final static int STATE_ERR_READ = 15;

        public ManageItem(String id, String title, int state) {
            this.id = id;
            this.title = title;
            this.state = state;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getState() {
            return state;
        }
    }
}
