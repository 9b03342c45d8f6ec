package ladder.card.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ladder.card.R;
import ladder.card.activities.database.IOActivity;
import ladder.card.content.meta.ContentMeta;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.display.api.engine.DisplayManager;
import ladder.card.display.api.engine.action.ActionFilter;
import ladder.card.display.dialog.EmptySetDialog;
import ladder.card.display.other.CheckStatePopup;
import ladder.card.display.other.DisplayControlStrip;
import ladder.card.display.other.DisplayDrawer;
import ladder.card.display.other.ReverseStatePopup;
import ladder.card.edit.util.sort.ContentSorter;
import ladder.card.view.overlay.DisplayMenuOverlay;
import ladder.card.view.overlay.OverlayMenu;

/**
 * The base activity that is used to display contents to users.
 */
public class DisplayActivity extends IOActivity implements ActionFilter.ActionListener,
        DisplayDrawer.ItemClickCallback, EmptySetDialog.Listener
{
    /**
     * One container id serves the manager's fragment, fragmentLayout and the removal in
     * setEmptyFragment, so all three stay in step.
     */
    private static final int LAYOUT_VIEW = R.id.display_fragment_layout;

    private static final String DETAILED_DIALOG_TAG = "detailed_dialog";
    private static final String TAG_EMPTY_DIALOG = "empty_dialog_tag";

    public static final int LAYOUT_ID_OVERLAY_BOTTOM = R.id.display_overlay_bottom_layout;
    public static final int LAYOUT_ID_OVERLAY_TOP = R.id.display_overlay_top_layout;

    // The action filter for display touch events
    private ActionFilter actionFilter;

    // The manager for the display cards in the fragment
    private DisplayManager displayManager;

    private RelativeLayout relativeLayout;
    private RelativeLayout fragmentLayout;

    private String contentId;

    // The slide out drawer
    private DrawerLayout drawerLayout;

    // The listview of the slide out drawer
    private ListView drawerLayoutListView;

    // The display drawer
    private DisplayDrawer displayDrawer;

    // The hint text view of the display drawer
    private TextView drawerHint;

    // The layout for the display control buttons
    private DisplayControlStrip displayControlStrip;

    // Display overlay menu
    private DisplayMenuOverlay menuOverlay;

    // Notify for whether or not to refresh when the edit page reports changes
    private boolean queuedRefresh;

    // Message toast for when a reverse state change occurs
    private Toast reverseToast;

    @Override
    protected void load() {}

    @Override
    protected void reload() {}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_display);

        // Initialize basic data field variables
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayoutListView = (ListView) findViewById(R.id.drawer_layout_listView);
        drawerHint = (TextView) findViewById(R.id.drawer_hint);
        relativeLayout = (RelativeLayout) findViewById(R.id.display_main_layout);
        displayControlStrip = (DisplayControlStrip) findViewById(R.id.display_control_strip);
        fragmentLayout = (RelativeLayout) findViewById(LAYOUT_VIEW);

        // Created with the fragment container id; initialize() is called again in
        // initializeManager once content has loaded.
        displayManager = new DisplayManager(this, LAYOUT_VIEW);
        displayManager.setStateListener(new DisplayManager.StateListener()
        {
            @Override
            public void onStateChangeRequested(int oldState, int newState)
            {
            }

            @Override
            public void onSchemeChangeRequested(int oldScheme, int newScheme)
            {
                if(oldScheme != newScheme)
                {
                    // Reload the learn state information
                    loadCurrentLearnedState();
                }
            }
        });
        displayManager.initialize();

        // Initialize optional data field variables
        actionFilter = new ActionFilter(this, displayManager.getActionListener());

        // Listen for motion events
        relativeLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning false lets the layout's own touch handling and the click listener
                // below still run.
                actionFilter.onDisplayTouch(event);

                // Do not consume the event
                return false;
            }
        });
        // The empty click listener makes the layout clickable, so it claims ACTION_DOWN and the
        // following moves and ups keep reaching the touch listener above.
        relativeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        DisplayControlStrip.ControlListener controlListener = new DisplayControlStrip.ControlListener()
        {
            @Override
            public void onSortClicked() { sortContents(); }

            @Override
            public void onShuffleClicked() { shuffleContents(); }
        };

        displayControlStrip.setControlListener(controlListener);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // This is a required process
        contentId = getIntent().getStringExtra(KEY_CONTENT_SET_ID);
        initializationLoad();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The current card index is saved as progress on every pause and restored through select()
        // in initialize.
        getMetaModifier().writeProgress(displayManager.getCurrentIndex()).apply();

        if(getModifier().isModified())
        {
            writeContent(getActiveRepository().getContentSet());
            getModifier().setUnmodified();
        }

        if(getMetaModifier().isModified())
        {
            writeMeta(getActiveRepository().getContentSet(), getActiveRepository().getContentMeta());
            // Cleared after writing so unchanged meta is not written again on the next pause.
            getMetaModifier().setUnmodified();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Both orientations purge the manager; any other orientation value leaves it untouched.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            displayManager.purge();
        }
        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            displayManager.purge();
        }
    }

    private void sortContents()
    {
        ContentSet contentSet = getActiveRepository().getContentSet();
        ContentMeta meta = getActiveRepository().getContentMeta();
        // Ids in their new order: with [b, a, c], b is queued at 0, a at 1 and c at 2, then one
        // apply() commits all positions.
        ArrayList<String> newOrder = ContentSorter.sort(contentSet, meta, ContentSorter.ALPHA);
        int c = newOrder.size();
        for(int i = 0; i < c; i++)
        {
            getModifier().queuePosition(newOrder.get(i), i);
        }
        getModifier().apply();
        // Meta and projections are rebuilt so the cards and the drawer follow the new order.
        displayManager.buildMeta(contentSet, meta).buildProjections().getDisplayMeta();
        appendBlocks(meta);
        // The rebuilt cycle starts at its first card, so that card is shown with its learned state.
        displayManager.select(0);
        loadCurrentLearnedState();
        displayDrawer.setDisplayMeta(displayManager.getDisplayMeta());
        displayDrawer.reload();
    }

    private void shuffleContents()
    {
        ContentSet contentSet = getActiveRepository().getContentSet();
        ContentMeta meta = getActiveRepository().getContentMeta();
        // Positions change on the set itself, so it is only flagged modified here and written out
        // in onPause.
        contentSet.shufflePositions();
        displayManager.buildMeta(contentSet, meta).buildProjections().getDisplayMeta();
        appendBlocks(meta);
        // The rebuilt cycle starts at its first card, so that card is shown with its learned state.
        displayManager.select(0);
        loadCurrentLearnedState();
        displayDrawer.setDisplayMeta(displayManager.getDisplayMeta());
        displayDrawer.reload();
        getModifier().setModified();
    }

    private void reloadMetaContents()
    {
        ContentSet contentSet = getActiveRepository().getContentSet();
        ContentMeta meta = getActiveRepository().getContentMeta();
        // Rebuilds meta only; projections stay as last built.
        displayManager.buildMeta(contentSet, meta);
        displayDrawer.setDisplayMeta(displayManager.getDisplayMeta());
        displayDrawer.reload();
    }

    private void initializationLoad()
    {
        loadWithDialog(contentId, new LoadContentListener()
        {
            @Override
            public void onLoad(ContentSet contentSet, ContentMeta contentMeta)
            {
                Log.i("Complete", "complete");
                initialize(contentSet, contentMeta);
            }
        });
    }

    private void initialize(ContentSet contentSet, ContentMeta contentMeta)
    {
        // The modifiers are bound to the repository's instances, so they must be set after set().
        getActiveRepository().set(contentSet, contentMeta);
        getModifier().setActiveContentSet(getActiveRepository().getContentSet());
        getMetaModifier().setActiveMeta(getActiveRepository().getContentMeta());

        // A null set, or one with no contents, goes to the empty state instead of building views.
        if(contentSet != null && contentSet.getContents().length > 0)
        {
            // Initialize the manager
            initializeManager();

            // Initialize data field variables
            initializeMenuOverlay(contentSet.getName());
            // The drawer reads display meta from the manager, so it must come after
            // initializeManager.
            initializeDrawer();

            if(contentMeta != null)
            {
                int progress = contentMeta.getProgress();
                // Progress is the index stored by onPause.
                displayManager.select(progress);

                appendBlocks(contentMeta);
            }

            // After loading the user initialized lists, if a rebuild is needed,
            // we must set the outside appearance to match with the updated data
            if(queuedRefresh)
            {
                // queuedRefresh is set in onActivityResult, which runs before onResume starts this
                // load.
                reloadMetaContents();
                queuedRefresh = false;
            }

            Log.d("loadCurrentLearnedState", "Above");
            loadCurrentLearnedState();
        }
        else
        {
            // The content set is empty
            loadEmptyState();
        }
    }

    /**
     * Blocks the learned cards in the cycler; a rebuilt projection starts without blocks.
     */
    private void appendBlocks(ContentMeta contentMeta)
    {
        // Collect all blocking contents
        ArrayList<String> blockers = new ArrayList<>();
        ContentMeta.Entry[] entries = contentMeta.getEntries();
        for(ContentMeta.Entry entry: entries)
        {
            int state = entry.getState();
            // Every state except none and negative is blocked. markPositive writes positive, so
            // marked cards leave the cycle, while markNeutral writes none and lets them back in.
            if(state != ContentMeta.STATE_NONE && state != ContentMeta.STATE_NEGATIVE)
            {
                blockers.add(entry.getTargetId());
            }
        }

        displayManager.getProjectionCycler().appendBlocks(blockers.toArray(new String[blockers.size()]));
    }

    private void initializeManager()
    {
        ContentSet contentSet = getActiveRepository().getContentSet();
        ContentMeta contentMeta = getActiveRepository().getContentMeta();
        displayManager.initialize().buildMeta(contentSet, contentMeta)
                .buildViews().buildProjections().initializeFragment();
    }

    private void initializeMenuOverlay(String title)
    {
        Configuration configuration = getResources().getConfiguration();
        int current = configuration.orientation;

        // Do not rebuild if alive
        if(menuOverlay == null)
        {
            // Built once per activity instance; the orientation layout below is applied on every
            // load.
            menuOverlay = new DisplayMenuOverlay(this, new OverlayMenu.OverlayCommunicator()
            {
                @Override
                public void onLeftPressed()
                {
                    displayManager.previous();
                }

                @Override
                public void onRightPressed()
                {
                    displayManager.next();
                }

                @Override
                public void onFlipPressed()
                {
                    displayManager.progress();
                }

                @Override
                public void onOptionSelected(int option)
                {
                    // EDIT opens the edit page, MENU opens the drawer at the current card, FLIP
                    // toggles reverse and CHECK marks positive; anything else is ignored.
                    switch(option)
                    {
                        case OverlayMenu.EDIT:
                            startPageActivity();
                            break;

                        case OverlayMenu.MENU:
                            int selection = displayManager.getCurrentIndex();
                            displayDrawer.getListView().setSelection(selection);
                            displayDrawer.toggle(Gravity.END);
                            break;

                        case OverlayMenu.FLIP:
                            // Returns the new state; the overlay mirrors it, and the popup shows
                            // only when turning on.
                            boolean state = displayManager.toggleReverseState();
                            menuOverlay.setReverseState(state);
                            if(state)
                            {
                                ReverseStatePopup popup = ReverseStatePopup.newInstance(DisplayActivity.this);
                                popup.showAtLocation(fragmentLayout, Gravity.CENTER, 0, 0);
                                displayManager.reverseState(true);
                            }
                            else
                            {
                                displayManager.reverseState(false);
                            }
                            break;

                        case OverlayMenu.CHECK:
                            markPositive();
                            break;

                        default:
                            break;
                    }
                }

                @Override
                public void onStateChanged(boolean on)
                {
                    // The toggle maps on to a positive mark with its popup, and off to a neutral
                    // mark without one.
                    if(on) markPositive();
                    else markNeutral();
                }
            }, title);
        }

        if(current == Configuration.ORIENTATION_LANDSCAPE)
        {
            menuOverlay.showLandscape(LAYOUT_ID_OVERLAY_TOP, LAYOUT_ID_OVERLAY_BOTTOM);
        }
        else if(current == Configuration.ORIENTATION_PORTRAIT)
        {
            menuOverlay.showPortrait(LAYOUT_ID_OVERLAY_TOP, LAYOUT_ID_OVERLAY_BOTTOM);
        }

        setDisplayControlPreference();
    }

    private void initializeDrawer()
    {
        // Built once; later loads keep this drawer and update it through setDisplayMeta or
        // refreshMeta.
        if(displayDrawer == null)
        {
            // Initialize the display drawer instance
            displayDrawer = new DisplayDrawer(this, drawerLayout, drawerLayoutListView, drawerHint);
            displayDrawer.setDisplayMeta(displayManager.getDisplayMeta());
            displayDrawer.init();
        }
    }

    private void setEmptyFragment()
    {
        // A set that was empty from the start never had a card fragment to remove.
        Fragment fragment = getFragmentManager().findFragmentById(LAYOUT_VIEW);
        if(fragment != null)
        {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment).commit();
        }
    }

    private void loadEmptyState()
    {
        showEmptySetDialog();
        setEmptyFragment();
    }

    private void markPositive()
    {
        CheckStatePopup popup = CheckStatePopup.newInstance(this);
        // The entry is written only when the popup runs this callback; then the card is blocked
        // and the display advances.
        popup.showAtLocation(fragmentLayout, Gravity.CENTER,0, 0, new Runnable()
        {
            @Override
            public void run()
            {
                String id = displayManager.getCurrentId();
                ContentMeta.Entry entry = new ContentMeta.Entry(id, ContentMeta.STATE_POSITIVE);
                getMetaModifier().queueEntry(entry).apply();

                displayManager.blockCurrent().next();
                refreshDisplayList();
            }
        });
    }

    private void markNeutral()
    {
        String id = displayManager.getCurrentId();
        ContentMeta.Entry entry = new ContentMeta.Entry(id, ContentMeta.STATE_NONE);
        getMetaModifier().queueEntry(entry).apply();

        // Allow the newly unflagged into the question list
        displayManager.unblockCurrent();
        refreshDisplayList();
    }

    private void loadCurrentLearnedState()
    {
        ContentMeta contentMeta = getActiveRepository().getContentMeta();
        ContentMeta.Entry entry = contentMeta != null ? contentMeta.getEntry(displayManager.getCurrentId()) : null;
        // Cards without an entry, or a set without meta, leave the overlay state as it was.
        if(entry != null)
        {
            // Set the bottom overlay state
            int state = entry.getState();
            // Only the positive mark lights the bottom overlay.
            if(state == ContentMeta.STATE_POSITIVE)
            {
                menuOverlay.setBottomOverlayState(true);
            }
            else
            {
                menuOverlay.setBottomOverlayState(false);
            }
        }
    }

    private void startPageActivity()
    {
        // The result should return from the edit activity depending on received result codes
        Intent pageIntent = new Intent(this, EditPageActivity.class);

        // Invocation codes. If the edit page activity concludes with result code 1,
        // assume that the content needs updating.
        pageIntent.putExtra("requestCode", REQUEST_CHANGED);
        pageIntent.putExtra(KEY_CONTENT_SET_ID, contentId);
        // The request code matches the extra above and the check in onActivityResult.
        startActivityForResult(pageIntent, REQUEST_CHANGED);

        // Start with a slide animation
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
    }


    private void refreshDisplayList()
    {
        // Refresh the drawer and the manager with the new meta
        displayDrawer.refreshMeta();
        displayManager.refreshMeta();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 from the edit page, assuming data updating is necessary
        if(requestCode == REQUEST_CHANGED && resultCode == RESULT_FIRST_USER)
        {
            // RESULT_FIRST_USER is 1. The refresh waits until the load started in onResume
            // completes.
            queuedRefresh = true;
        }
    }

    // ActionFilter.ActionListener methods
    @Override
    public void onAction(int direction) {}

    // DisplayDrawer.ItemClickCallback methods
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Select the card
        displayManager.select(position);
    }

    private void setDisplayControlPreference()
    {
        String key = getString(R.string.pref_key_study_show_controls);
        // Controls stay hidden unless the preference has been set to true.
        boolean visibility = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key, false);
        if(visibility)
        {
            menuOverlay.showDisplayControls();
        }
        else
        {
            menuOverlay.hideDisplayControls();
        }
    }

    private void showEmptySetDialog()
    {
        EmptySetDialog dialog = new EmptySetDialog();
        dialog.show(getFragmentManager(), TAG_EMPTY_DIALOG);
    }

    // Empty set dialog event methods

    @Override
    public void onEmptyOptionSelected(int option)
    {
        // EXIT closes the activity and EDIT opens the edit page; other values do nothing.
        if(option == EmptySetDialog.EXIT)
        {
            finish();
        }
        else if(option == EmptySetDialog.EDIT)
        {
            startPageActivity();
        }
    }
}
