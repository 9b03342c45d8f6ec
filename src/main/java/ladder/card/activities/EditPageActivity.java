/*
 * Shows the cards of one content set as a page where the user can study, reorder, sort, shuffle,
 * mark, reset, delete and edit them, with a select mode that swaps the page list for a
 * multi-select list. load() fills the active repository and points the content and meta modifiers
 * at its set and meta before init() builds both lists, the summary, the empty state and the menu.
 * Edits go through the two modifiers, and onPause writes whatever they report as modified.
 * contentPageItems is rebuilt from the repository after changes and handed to both list
 * interfaces, and Up returns whether anything changed.
 */
package ladder.card.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import ladder.card.R;
import ladder.card.activities.database.IOActivity;
import ladder.card.content.info.ContentInfo;
import ladder.card.content.io.ContentModifier;
import ladder.card.content.meta.ContentMeta;
import ladder.card.content.util.SummaryFactory;
import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentSummaries;
import ladder.card.content.wrappers.ContentSummary;
import ladder.card.edit.activity.EditPanelActivity;
import ladder.card.edit.util.SelectionRecyclerInterface;
import ladder.card.edit.util.preview.PageRecyclerInterface;
import ladder.card.edit.util.sort.ContentSorter;
import ladder.card.files.managers.FileManager;
import ladder.card.fragments.ContentEditPanel;
import ladder.card.fragments.dialog.ConfirmDeleteItemsDialog;
import ladder.card.fragments.dialog.ConfirmDialog;
import ladder.card.fragments.dialog.EditInfoDialog;
import ladder.card.fragments.dialog.SortSetDialog;
import ladder.card.page.ContentPageItem;
import ladder.card.page.PageControlView;
import ladder.card.progress.ProgressInfo;
import ladder.card.progress.ProgressProcessor;
import ladder.card.typeface.TypefaceUtil;
import ladder.card.view.SetInfoSummaryView;

/**
 * Receives the results of the sort, confirm, delete and edit dialogs and the events of both list
 * interfaces through the callbacks it implements.
 */
public class EditPageActivity extends IOActivity implements SortSetDialog.SortListener, ConfirmDialog.ConfirmListener,
        ConfirmDeleteItemsDialog.ItemDeleteListener, SelectionRecyclerInterface.SelectListener,
        EditInfoDialog.EditDialogListener, PageRecyclerInterface.Listener, PageRecyclerInterface.SwapListener {
    private static final String DETAILED_DIALOG_TAG = "detailed_dialog";
    private static final String INFO_DIALOG_TAG = "info_dialog";
    private static final String SHUFFLE_DIALOG_TAG = "shuffle_dialog";
    private static final String SORT_DIALOG_TAG = "sort_dialog";
    private static final String QUICK_ADD_DIALOG_TAG = "quick_add_dialog";
    private static final String RESET_DIALOG_TAG = "reset_dialog";
    private static final String EDIT_DIALOG_TAG = "edit_dialog";
    private static final String CONFIRM_DELETE_DIALOG_TAG = "confirm_delete_dialog";
    /**
     * Menu resources picked in onPrepareOptionsMenu: the two edit menus in select mode, depending
     * on whether any item is selected, and the two standard menus otherwise, depending on whether
     * the set has cards.
     */
    private static final int MENU_EDIT_SELECTED = R.menu.menu_page_editing_selected;
    private static final int MENU_EDIT_UNSELECTED = R.menu.menu_page_editing_unselected;
    private static final int MENU_STANDARD = R.menu.menu_page_standard;
    private static final int MENU_STANDARD_NO_ITEMS = R.menu.menu_page_standard_no_items;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private RecyclerView selectionRecyclerView;
    private TextView hintTextView;
    private RelativeLayout emptyStateLayout;
    private LinearLayout hintContainer;
    /**
     * True while the multi-select list replaces the page list; set by setSelectMode, cleared by
     * removeSelectMode and read each time the menu is rebuilt.
     */
    private boolean selectMode;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private SelectionRecyclerInterface selectionRecyclerInterface;
    /**
     * Page rows built from the repository's set and meta, replaced on each processPageItems call
     * and handed to both list interfaces; onSwap, toggleMarkState and deleteItems index and search
     * this same list.
     */
    private ArrayList<ContentPageItem> contentPageItems;
    private SetInfoSummaryView setInfoSummaryView;
    private Typeface typeface;
    private PageControlView pageControlView;
    private PageControlView.Listener listener;
    private PageRecyclerInterface pageRecyclerInterface;
    private ContentEditPanel.PanelFocusListener panelFocusListener;
    /**
     * Becomes true at the first setChanged call and is never reset, so endWithResult reports a
     * change for the rest of the activity's life.
     */
    private boolean contentsChanged;
    /**
     * Id from the launching intent; passed on to the edit panel, the display activity, the
     * edit-info dialog and the page list.
     */
    private String contentSetId;
    private int activeQuickAddLocation;
    private ActionBar actionBar;

    @Override
    protected void load() {
        super.load();
        contentSetId = getIntent().getStringExtra(KEY_CONTENT_SET_ID);
        // init() runs only from this callback, after the repository is filled, because everything
        // it builds reads the repository's set and meta.
        loadWithDialog(contentSetId, new LoadContentListener() {
            @Override
            public void onLoad(ContentSet contentSet, ContentMeta contentMeta) {
                getActiveRepository().set(contentSet, contentMeta);
                // The modifiers are given the objects now held by the repository, not the callback
                // arguments, so they work on the same set and meta the lists are built from.
                getModifier().setActiveContentSet(getActiveRepository().getContentSet());
                getMetaModifier().setActiveMeta(getActiveRepository().getContentMeta());
                init();
            }
        });
    }

    @Override
    protected void reload() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_page);

        typeface = TypefaceUtil.getDefault(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title_textView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar serves as action bar with its built-in title hidden; the title is shown by
        // toolbarTitle in the default typeface instead.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbarTitle.setTypeface(typeface);

        emptyStateLayout = (RelativeLayout) findViewById(R.id.empty_state_layout);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        hintContainer = (LinearLayout) findViewById(R.id.hint_container);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selectionRecyclerView = (RecyclerView) findViewById(R.id.select_recyclerView);

        hintTextView = (TextView) findViewById(R.id.hint_textView);
        setInfoSummaryView = (SetInfoSummaryView) findViewById(R.id.setInfoSummaryView);

        pageControlView = (PageControlView) findViewById(R.id.page_control_view);
        // Routes the control bar's buttons into this activity: study, edit set info, add a card,
        // delete the selected cards and mark them neutral.
        listener = new PageControlView.Listener() {
            @Override
            public void onStudyClicked() {
                startDisplayActivity();
            }

            @Override
            public void onEditClicked() {
                // The info is looked up by set id on each click, so the dialog opens with the
                // current title and description.
                ContentInfo contentInfo = getContentInfo(contentSetId);
                String title = contentInfo.getTitle();
                String description = contentInfo.getDescription();
                EditInfoDialog editInfoDialog = EditInfoDialog.newInstance(contentSetId, title, description);
                editInfoDialog.show(getSupportFragmentManager(), EDIT_DIALOG_TAG);
            }

            @Override
            public void onAddClicked() {
                createItem();
            }

            @Override
            public void onDeleteClicked() {
                promptDelete();
            }

            @Override
            public void onMarkNeutralClicked() {
                markNeutral();
            }
        };
        pageControlView.setListener(listener);

        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the raw cache directory when the activity is destroyed, so files cached there do
        // not outlive the page.
        FileManager.deleteDir(FileManager.getRawCacheDir(this));
    }

    private void initUI() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Called once content has loaded; invalidateOptionsMenu comes last so onPrepareOptionsMenu
     * sees the loaded set when choosing between the standard menus.
     */
    private void init() {
        initListInterfaces();
        calculateSummary();
        setDisplayState();
        invalidateOptionsMenu();
    }

    private void initListInterfaces() {
        initPageList();
        initSelectionInterface();
    }

    /**
     * The interface is created once and reused; both branches wire the same listener, swap
     * listener, set id and freshly built rows, then call initialize() again.
     */
    private void initPageList() {
        ContentSet set = getActiveRepository().getContentSet();
        ContentMeta meta = getActiveRepository().getContentMeta();
        contentPageItems = processPageItems(set, meta);

        if (pageRecyclerInterface == null) {
            pageRecyclerInterface = new PageRecyclerInterface(this, recyclerView, hintContainer, hintTextView);
            pageRecyclerInterface.setSwapListener(this);
            pageRecyclerInterface.setContentSetId(contentSetId);
            pageRecyclerInterface.setListener(this).setContentPageItems(contentPageItems).initialize();
        } else {
            pageRecyclerInterface.setContentSetId(contentSetId);
            pageRecyclerInterface.setSwapListener(this);
            pageRecyclerInterface.setListener(this).setContentPageItems(contentPageItems).initialize();
        }
    }

    // Pending modifications are applied before the list is rebuilt
    private void refreshSelectionList() {
        getModifier().apply();
        initPageList();
        if (selectionRecyclerInterface != null) {
            selectionRecyclerInterface.setListener(this).setContentPageItems(contentPageItems).initialize();
        }
    }

    /**
     * Created on first use only; later calls hand it the rebuilt rows and initialize it again.
     */
    private void initSelectionInterface() {
        if (selectionRecyclerInterface == null) {
            selectionRecyclerInterface = new SelectionRecyclerInterface(this, selectionRecyclerView);
        }
        selectionRecyclerInterface.setContentPageItems(contentPageItems).setListener(this).initialize();
    }

    /**
     * Builds one row per content in the set's own order, pairing each id with its summary and its
     * meta entry. A null set gives an empty list, and with no meta every row gets a new STATE_NONE
     * entry. The field is replaced as well as returned.
     */
    private ArrayList<ContentPageItem> processPageItems(ContentSet contentSet, ContentMeta contentMeta) {
        contentPageItems = new ArrayList<>();
        if (contentSet != null) {
            SummaryFactory summaryFactory = new SummaryFactory();
            ContentSummary[] summaryArray = summaryFactory.contentSummary(contentSet);
            for (Content c : contentSet.getContents()) {
                String tId = c.getContentId();
                ContentSummaries summaries = new ContentSummaries(summaryArray);
                ContentMeta.Entry entry;
                if (contentMeta != null) {
                    entry = contentMeta.getEntry(tId);
                } else {
                    entry = new ContentMeta.Entry(tId, ContentMeta.STATE_NONE);
                }
                ContentPageItem contentPageItem = new ContentPageItem(tId, summaries.get(tId), entry);
                contentPageItems.add(contentPageItem);
            }
        }
        return contentPageItems;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and re-inflated on each call, so calling invalidateOptionsMenu after
        // a mode or selection change is enough to swap it.
        MenuInflater inflater = getMenuInflater();
        menu.clear();
        int menuId;
        if (selectMode) {
            boolean itemSelected = selectionRecyclerInterface.isSelected();
            if (itemSelected) {
                menuId = MENU_EDIT_SELECTED;
            } else {
                menuId = MENU_EDIT_UNSELECTED;
            }
        } else {
            // The set can be null if the menu is prepared before loading finishes; that case gets
            // the no-items menu.
            ContentSet s = getActiveRepository().getContentSet();
            if (s != null && s.size() > 0) {
                menuId = MENU_STANDARD;
            } else {
                menuId = MENU_STANDARD_NO_ITEMS;
            }
        }
        inflater.inflate(menuId, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not handled here, so none reach the
        // superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            endWithResult();
        } else if (id == R.id.action_page_cancel_edit) {
            removeSelectMode();
        } else if (id == R.id.action_page_select_all) {
            selectAll();
        } else if (id == R.id.action_page_items) {
            setSelectMode();
        }
        return true;
    }

    private void setChanged() {
        contentsChanged = true;
    }

    /**
     * Up ends the page through here, so the caller learns from the result code whether anything
     * changed.
     */
    private void endWithResult() {
        if (contentsChanged){
            setResult(RESULT_CHANGED);
        } else {
            setResult(RESULT_UNCHANGED);
        }
        finish();
    }

    private void createItem() {
        Intent editIntent = new Intent(this, EditPanelActivity.class);
        editIntent.putExtra(KEY_CONTENT_SET_ID, contentSetId);
        // REQUEST_UPDATE lets onActivityResult decide from the panel's result whether to reload on
        // start.
        startActivityForResult(editIntent, REQUEST_UPDATE);
    }

    private void promptDelete() {
        ConfirmDeleteItemsDialog deleteItemDialog = new ConfirmDeleteItemsDialog();
        deleteItemDialog.show(getSupportFragmentManager(), CONFIRM_DELETE_DIALOG_TAG);
    }

    private void selectAll() {
        selectionRecyclerInterface.selectAll();
    }

    /**
     * Each selected id gets a new STATE_NONE entry queued, then all are applied together. With
     * nothing selected nothing happens: select mode stays on and the change flag is left alone.
     */
    private void markNeutral() {
        HashSet<String> selectedIds = selectionRecyclerInterface.getSelectedIds();
        int length = selectedIds.size();
        if (length > 0) {
            for (String targetId : selectedIds) {
                ContentMeta.Entry stateEntry = new ContentMeta.Entry(targetId, ContentMeta.STATE_NONE);
                getMetaModifier().queueEntry(stateEntry);
            }
            getMetaModifier().apply();
            selectionRecyclerInterface.refresh();
            removeSelectMode();
            setChanged();
            calculateSummary();
            pageRecyclerInterface.refresh();
        }
    }

    private void launchItemEdit(String contentTargetId) {
        Intent editIntent = new Intent(this, EditPanelActivity.class);
        editIntent.putExtra(KEY_CONTENT_SET_ID, contentSetId);
        // Unlike createItem, this intent carries the card id under load_content_id.
        editIntent.putExtra("load_content_id", contentTargetId);
        startActivityForResult(editIntent, REQUEST_UPDATE);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_in_bottom);
    }

    /**
     * Rebuilds both lists through refreshSelectionList, which applies pending content changes
     * first, then restores the page list, summary view and standard controls.
     * selectionRecyclerInterface.hide() has no null check, so init() must have run.
     */
    private void removeSelectMode() {
        selectMode = false;
        if (pageRecyclerInterface != null) {
            pageRecyclerInterface.show();
        }
        refreshSelectionList();
        selectionRecyclerInterface.hide();
        setInfoSummaryView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        pageControlView.hideSelectedState();
        pageControlView.showStandardState();
        invalidateOptionsMenu();
    }

    /**
     * The lists are rebuilt before the selection list is shown so it holds the current cards; the
     * control bar starts at a count of 0 and onChange updates it. The page list becomes invisible
     * while the summary view is removed from layout.
     */
    private void setSelectMode() {
        selectMode = true;
        refreshSelectionList();
        if (pageRecyclerInterface != null) {
            pageRecyclerInterface.hide();
        }
        pageControlView.showSelectState(0);
        pageControlView.hideStandardState();
        selectionRecyclerInterface.show();
        setInfoSummaryView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        invalidateOptionsMenu();
    }

    /**
     * Chooses between the empty layout and the list by card count; with 0 cards the study button
     * is hidden too. size() is called without a null check, so the set must be loaded.
     */
    private void setDisplayState() {
        int size = getActiveRepository().getContentSet().size();
        if (size > 0) {
            hideEmptyState();
            showCoordinatedView();
        } else {
            showEmptyState();
            hideCoordinatedView();
        }
    }

    private void showEmptyState() {
        if (emptyStateLayout != null) {
            emptyStateLayout.setVisibility(View.VISIBLE);
        }
        pageControlView.hideStudyButton();
    }

    private void hideEmptyState() {
        if (emptyStateLayout != null) {
            emptyStateLayout.setVisibility(View.INVISIBLE);
        }
        pageControlView.showStudyButton();
    }

    private void hideCoordinatedView() {
        if (coordinatorLayout != null) {
            coordinatorLayout.setVisibility(View.INVISIBLE);
        }
        if (setInfoSummaryView != null) {
            setInfoSummaryView.setVisibility(View.INVISIBLE);
        }
    }

    private void showCoordinatedView() {
        if (coordinatorLayout != null) {
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
        if (setInfoSummaryView != null) {
            setInfoSummaryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes each row whose id is in targetIds and deletes its content and meta entry through the
     * modifiers; ids with no matching row are ignored.
     */
    private void deleteItems(String... targetIds) {
        int numRemoved = 0;
        Iterator<ContentPageItem> contentPageItemIterator = contentPageItems.iterator();
        while (contentPageItemIterator.hasNext()) {
            ContentPageItem i = contentPageItemIterator.next();
            for (String s : targetIds) {
                if (i.getTargetId().equals(s)) {
                    contentPageItemIterator.remove();
                    getModifier().removeContent(s);
                    getMetaModifier().remove(s);
                    numRemoved++;
                }
            }
        }
        if (numRemoved > 0) {
            // The cards left take positions 0 to size-1 in list order, so a new card goes last.
            for (int i = 0; i < contentPageItems.size(); i++) {
                // For rows x, y, z with y deleted, x is queued at 0 and z at 1, closing the gap
                // before apply().
                getModifier().queuePosition(contentPageItems.get(i).getTargetId(), i);
            }
            getModifier().apply();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending content and meta changes are written when the activity leaves the foreground.
        // The callbacks do nothing, and each modifier is marked unmodified right after its write
        // is called.
        ContentModifier cm = getModifier();
        if (cm.isModified()) {
            writeContent(getActiveRepository().getContentSet(), new Runnable() {
                @Override
                public void run() {
                }
            });
            cm.setUnmodified();
        }
        if (getMetaModifier().isModified()) {
            writeMeta(getActiveRepository().getContentSet(), getActiveRepository().getContentMeta(), new Runnable() {
                @Override
                public void run() {
                }
            });
            getMetaModifier().setUnmodified();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_UPDATE turns on reload at start. RESULT_NO_UPDATE and any other result turn it off.
        if (requestCode == REQUEST_UPDATE) {
            if (resultCode == RESULT_UPDATE) {
                enableOnStartReload();
            } else if (resultCode == RESULT_NO_UPDATE) {
                disableOnStartReload();
            } else {
                disableOnStartReload();
            }
        }
    }

    private void startDisplayActivity() {
        // When the intent carries a requestCode extra, studying finishes this page instead of
        // opening DisplayActivity; -1 is the default for a missing extra.
        int requestCode = getIntent().getIntExtra("requestCode", -1);
        if (requestCode != -1) {
            finish();
        } else {
            Intent displayIntent = new Intent(EditPageActivity.this, DisplayActivity.class);
            displayIntent.putExtra(KEY_CONTENT_SET_ID, contentSetId);
            startActivity(displayIntent);
            overridePendingTransition(R.anim.activity_slide_out, R.anim.none);
        }
    }

    @Override
    public void onSwap(int newPos, int oldPos) {
        Log.i("LifeCycle", "onSwap(): " + oldPos + " -> " + newPos);
        // Each item is queued at the index it now holds in contentPageItems. Nothing is applied
        // here, so both positions stay pending until a later getModifier().apply(), such as the
        // one in refreshSelectionList.
        ContentPageItem originalItem = contentPageItems.get(oldPos);
        ContentPageItem newItem = contentPageItems.get(newPos);
        getModifier().queuePosition(originalItem.getTargetId(), oldPos);
        getModifier().queuePosition(newItem.getTargetId(), newPos);
        setChanged();
    }

    @Override
    public void onSort(int sort) {
        ContentSet set = getActiveRepository().getContentSet();
        ContentMeta meta = getActiveRepository().getContentMeta();
        ArrayList<String> strings;
        // Any key other than alpha, correct and incorrect falls back to sorting new cards first.
        switch (sort) {
            case SortSetDialog.SORT_ALPHA:
                strings = ContentSorter.sort(set, meta, ContentSorter.ALPHA);
                break;
            case SortSetDialog.SORT_CORRECT:
                strings = ContentSorter.sort(set, meta, ContentSorter.CORRECT);
                break;
            case SortSetDialog.SORT_INCORRECT:
                strings = ContentSorter.sort(set, meta, ContentSorter.INCORRECT);
                break;
            default:
                strings = ContentSorter.sort(set, meta, ContentSorter.NEW);
                break;
        }
        // Positions follow the sorter's order: ids [b, a, c] put b at 0, a at 1 and c at 2. After
        // apply, the rows are rebuilt from the repository, which also replaces contentPageItems,
        // and the page list is refreshed.
        int size = strings.size();
        for (int i = 0; i < size; i++) {
            getModifier().queuePosition(strings.get(i), i);
        }
        getModifier().apply();
        pageRecyclerInterface.setContentPageItems(processPageItems(getActiveRepository().getContentSet(), getActiveRepository().getContentMeta())).refresh();
    }

    private void toggleMarkState(String targetId) {
        // The row's entry is replaced along with the meta, so contentPageItems matches the meta
        // without rebuilding the list.
        ContentPageItem contentPageItem = ContentPageItem.getById(targetId, contentPageItems);
        ContentMeta.Entry stateEntry = contentPageItem.getEntry();
        ContentMeta.Entry newEntry;
        // Only positive turns back to none. Every other state, including none, becomes positive.
        if (stateEntry.getState() == ContentMeta.STATE_POSITIVE) {
            newEntry = new ContentMeta.Entry(targetId, ContentMeta.STATE_NONE);
        } else {
            newEntry = new ContentMeta.Entry(targetId, ContentMeta.STATE_POSITIVE);
        }
        contentPageItem.setEntry(newEntry);
        getMetaModifier().queueEntry(newEntry).apply();
        calculateSummary();
        setChanged();
    }

    @Override
    public void onConfirmResult(int type, int result) {
        // A reset clears all meta and a shuffle mixes the positions, once confirmed.
        if (type == ConfirmDialog.CONFIRM_RESET) {
            if (result == ConfirmDialog.CONFIRM) {
                // reset() is chained with apply() so the meta is cleared at once; the rows are
                // then rebuilt to pick up the cleared entries.
                getMetaModifier().reset().apply();
                initPageList();
                calculateSummary();
                setChanged();
            }
        } else if (type == ConfirmDialog.CONFIRM_SHUFFLE) {
            if (result == ConfirmDialog.CONFIRM) {
                ContentSet contentSet = getActiveRepository().getContentSet();
                // The shuffle changes the set directly rather than through a queued change, so
                // setModified is called by hand to have onPause write the set.
                contentSet.shufflePositions();
                getModifier().setModified();
                initPageList();
                setChanged();
            }
        }
    }

    @Override
    public void onDeleteItems() {
        // Runs only with a selection. deleteItems updates the data, the lists are rebuilt and
        // select mode is left, then setDisplayState shows the empty layout if the last card was
        // removed.
        HashSet<String> selectedIds = selectionRecyclerInterface.getSelectedIds();
        int length = selectedIds.size();
        if (length > 0) {
            deleteItems(selectedIds.toArray(new String[selectedIds.size()]));
            selectionRecyclerInterface.refresh();
            initPageList();
            removeSelectMode();
            setChanged();
            calculateSummary();
            setDisplayState();
        }
    }

    @Override
    public void onItemSelected(String selectedId) {
        launchItemEdit(selectedId);
    }

    @Override
    public void onItemStateButtonSelected(String selectedId) {
        toggleMarkState(selectedId);
    }

    @Override
    public void onChange() {
        // Called as the selection changes; the control bar shows the selected count and the menu
        // is rebuilt so it can switch between the selected and unselected edit menus.
        HashSet<String> selectedIds = selectionRecyclerInterface.getSelectedIds();
        int size = selectedIds.size();
        pageControlView.showSelectState(size);
        if (size >= 0) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onListItemSelected(String selectedId) {

    }

    @Override
    public void onListItemUnselected(String selectedId) {

    }

    @Override
    public void onEditPositive(String targetId, String title, String description) {
        // The new title and description are applied to the set, then the same title is pushed to
        // the database entry and the tree structure for targetId before the changes are written.
        getModifier().queueTitle(title).queueDescription(description).apply();
        editDBEntryTitle(targetId, title);
        editTreeStructTitleTarget(targetId, title);
        calculateSummary();
        writeModifications();
    }

    private void calculateSummary() {
        // Does nothing until the summary view exists.
        if (setInfoSummaryView != null) {
            ProgressInfo p = ProgressProcessor.readInfo(getActiveRepository().getContentSet(), getActiveRepository().getContentMeta());
            String title = p.getTitle();
            int size = getActiveRepository().getContentSet().size();
            int numCorrect = p.getNumCorrect();
            int numNeutral = p.getNumNeutral();
            int numIncorrect = p.getNumIncorrect();
            float total = numCorrect + numIncorrect + numNeutral;
            // The share of correct cards among all counted: 3 correct, 1 incorrect and 2 neutral
            // give 3/6 = 0.5, shown as 50. With no counted cards, 0/0 in float is NaN, which the
            // int cast turns into 0.
            int percentage = (int) (((float) numCorrect / total) * 100);
            setInfoSummaryView.setTitle(title);
            setInfoSummaryView.setItemCount(size);
            setInfoSummaryView.setPercentage(percentage);
        }
    }
}
