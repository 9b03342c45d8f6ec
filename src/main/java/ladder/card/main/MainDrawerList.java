/*
 * Builds the navigation drawer's list. menuItems picks the entries by sign-in state, Adapter
 * inflates a row for each, and a click sends the item's type id to the context, which acts as the
 * listener. The sign-in entry also shows a coming-soon toast before that call.
 */
package ladder.card.main;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;
import ladder.card.view.utils.StandardDrawer;
import ladder.nahc.api.android.ToastUtil;

public class MainDrawerList
{
    public static final int REVIEW_ID = 13713185;
    public static final int MANAGE_SETS_ID = 4897;
    public static final int SETTINGS_ID = 8993;
    public static final int FEEDBACK_ID = 102135569;

    public static final int SIGN_IN_ID = 2167586;

    public static final int OPTION_3 = 2175779;
    public static final int OPTION_4 = 2183972;
    public static final int OPTION_5 = 2188069;
    public static final int OPTION_6 = 2298662;
    public static final int OPTION_7 = 34808087;

    /**
     * Sign-out and cloud carry type -1, so a click on either sends -1 to onOptionSelected.
     */
    private static final Item SIGN_IN = new Item(R.drawable.ic_action_account_circle, R.string.drawer_option_sign_in, Item.CellType.STANDARD, SIGN_IN_ID);
    private static final Item SIGN_OUT = new Item(R.drawable.ic_action_exit, R.string.drawer_option_sign_out, Item.CellType.STANDARD, -1);
    private static final Item CLOUD = new Item(R.drawable.ic_action_file_cloud, R.string.drawer_option_cloud, Item.CellType.STANDARD, -1);
    private static final Item MANAGE_ITEM = new Item(R.drawable.ic_action_description, R.string.drawer_option_manage_decks, Item.CellType.STANDARD, MANAGE_SETS_ID);
    private static final Item SETTINGS = new Item(R.drawable.ic_action_settings, R.string.drawer_option_settings, Item.CellType.STANDARD, SETTINGS_ID);
    private static final Item FEEDBACK = new Item(R.drawable.ic_star, R.string.drawer_option_feedback, Item.CellType.STANDARD, FEEDBACK_ID);

    private OptionSelectedListener optionSelectedListener;
    private boolean isSignedIn;
    private Context context;
    private Adapter adapter;
    private StandardDrawer drawer;
    /**
     * Created on the first sign-in click and reused afterwards, so repeated taps go through one
     * toast.
     */
    private Toast comingSoonToast;

    public MainDrawerList(@NonNull Context context, @NonNull StandardDrawer drawer)
    {
        this.context = context;
        this.drawer = drawer;
        // The context must implement OptionSelectedListener, or this cast throws when the drawer
        // is built.
        this.optionSelectedListener = (OptionSelectedListener) context;
        init();
    }

    private void init()
    {
        adapter = new Adapter(context, -1, menuItems());

        final ListView listView = drawer.getListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                final Item item = (Item) listView.getAdapter().getItem(position);
                // There is no early return, so after the toast the sign-in id still reaches the
                // listener.
                if (item.getType() == SIGN_IN_ID)
                {
                    if (comingSoonToast == null)
                        comingSoonToast = Toast.makeText(context, "" + item.getTitle(), Toast.LENGTH_SHORT);
                    final String notification = context.getResources().getString(R.string.alert_coming_soon);
                    ToastUtil.smartShow(comingSoonToast, notification);
                }
                if (optionSelectedListener != null)
                {
                    optionSelectedListener.onOptionSelected(item.getType());
                }
            }
        });

        listView.setAdapter(adapter);
    }

    public boolean isSignedIn()
    {
        return isSignedIn;
    }

    /**
     * The isSignedIn() call inside the initializer is the outer instance's method. Signed out, the
     * order is sign-in, manage, settings, feedback; signed in, cloud is inserted at index 2 before
     * feedback, giving manage, settings, cloud, feedback, sign-out.
     */
    public Item[] menuItems()
    {
        List<Item> menuItems = new ArrayList<Item>()
        {{
                add(MANAGE_ITEM);
                add(SETTINGS);
                add(FEEDBACK);
                if (isSignedIn())
                {
                    add(2, CLOUD);
                    add(SIGN_OUT);
                }
                else
                {
                    add(0, SIGN_IN);
                }
            }};

        return menuItems.toArray(new Item[menuItems.size()]);
    }

    public interface OptionSelectedListener
    {
        public void onOptionSelected(int type);
    }

    /**
     * The resource id passed to super is -1; getView inflates its own layouts by cell type
     * instead.
     */
    public static class Adapter extends ArrayAdapter<Item>
    {
        private Typeface typeface;

        public Adapter(Context context, int resource, Item[] objects)
        {
            super(context, resource, objects);
            typeface = TypefaceUtil.getDefault(context);
        }

        @Override
        public
        @NonNull
        View getView(int position, View convertView, @NonNull ViewGroup parent)
        {
            // convertView is ignored, so each call inflates a new row.
            View rowView;
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Every item defined above is STANDARD, so that branch is the one these rows take;
            // DIVIDER and default use the same layout.
            final Item.CellType cellType = getItem(position).getCellType();
            switch (cellType)
            {
                case EXTENDED:
                    rowView = inflater.inflate(R.layout.item_drawer_list_extended, parent, false);
                    rowView.setOnClickListener(null);
                    break;
                case STANDARD:
                    rowView = inflater.inflate(R.layout.item_drawer_list_standard, parent, false);
                    break;
                case DIVIDER:
                    rowView = inflater.inflate(R.layout.item_drawer_list_standard, parent, false);
                    break;
                default:
                    rowView = inflater.inflate(R.layout.item_drawer_list_standard, parent, false);
            }

            final TextView textView = (TextView) rowView.findViewById(R.id.info_title_textView);
            final ImageView imageView = (ImageView) rowView.findViewById(R.id.entity_item_standard_image_imageView);

            textView.setTypeface(typeface);
            final Item item = getItem(position);
            if (item != null)
            {
                final String title = getContext().getString(item.getTitle());
                textView.setText(title);

                imageView.setImageResource(item.getResource());
            }

            return rowView;
        }
    }

    /**
     * One drawer entry: a drawable id for the icon, a string resource id for the title, the type
     * id sent to the listener, and the cell type that picks the layout.
     */
    public static class Item
    {
        public enum CellType
        {
            EXTENDED, DIVIDER, STANDARD
        }

        private int resource;
        private int title;
        private int type;
        private CellType cellType;

        /**
         * The constructor takes cellType before type, unlike the field order.
         */
        public Item(int resource, int title, CellType cellType, int type)
        {
            this.resource = resource;
            this.title = title;
            this.type = type;
            this.cellType = cellType;
        }

        public int getTitle()
        {
            return title;
        }

        public int getResource()
        {
            return resource;
        }

        public CellType getCellType()
        {
            return cellType;
        }

        public int getType()
        {
            return type;
        }
    }
}
