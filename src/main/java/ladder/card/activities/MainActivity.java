/*
 * Shows the user's content sets and folders as a navigable tree on the home screen. Each load
 * reads the stored tree objects and content infos, keeps the objects that ElementFilter includes
 * for those infos, orders them by the sort preference, and builds a tree under a fixed root for a
 * StructViewer to display. refreshTree repeats that build but hands the result to the existing
 * viewer. The toolbar opens the drawer or a create dialog, whose result adds a set or folder under
 * the viewer's current element and triggers a rebuild. Set actions from the merger open the page
 * editor or an info dialog, and Back climbs the tree before leaving.
 */
package ladder.card.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import ladder.card.R;
import ladder.card.activities.database.IOActivity;
import ladder.card.content.info.ContentInfo;
import ladder.card.fragments.DisplayToolbar;
import ladder.card.fragments.dialog.CreateDialog;
import ladder.card.fragments.dialog.SetInfoDialog;
import ladder.card.io.struct.TreeStructObject;
import ladder.card.main.ElementFilter;
import ladder.card.main.MainDrawerList;
import ladder.card.main.MainToolbarView;
import ladder.card.main.SetActionViewMerger;
import ladder.card.struct.StructViewer;
import ladder.card.struct.hierarchical.TreeElement;
import ladder.card.struct.hierarchical.TreeElementFactory;
import ladder.card.typeface.TypefaceUtil;
import ladder.card.view.utils.StandardDrawer;
import ladder.nahc.api.google.StoreServices;
import ladder.nahc.api.util.TimeStamp;

public class MainActivity extends IOActivity implements CreateDialog.CreateDialogListener, MainDrawerList.OptionSelectedListener, SetActionViewMerger.OnActionListener {

    private static final String CREATE_DIALOG_TAG = "create_dialog_tag";
    private static final String LOAD_DIALOG_TAG = "load_dialog_tag";
    private static final String INFO_DIALOG_TAG = "info_dialog_tag";
    public static final String OUT_SET_KEY = "out_set_parcelable_key";
    private StructViewer structViewer;
    private TreeElementFactory treeFactory;
    /**
     * Created lazily by rootStructObject and then kept, so every rebuild hangs its tree under the
     * same root object.
     */
    private TreeStructObject rootStructObject;
    /**
     * Replaced on every build; the viewer is handed each new instance.
     */
    private TreeElement rootElement;
    private CreateDialog createDialog;
    private MainToolbarView mainToolbarView;
    private Intent setPageIntent;
    private RelativeLayout relativeLayout;
    private Intent displayIntent;
    private StandardDrawer standardDrawer;
    private DisplayToolbar displayToolbar;
    private MainDrawerList drawerList;
    private SetActionViewMerger setActionViewMerger;

    @Override
    protected void load() {
        // The viewer must be built first, because initTreeListeners registers on the structViewer
        // that initTreeFragment has just created.
        initTreeFragment();
        initTreeListeners();
    }

    @Override
    protected void reload() {
        // Rebuilds only when a refresh has been recommended, as ManageActivity does after a delete
        // or restore; setRefreshed then marks the refresh as done so later resumes skip the
        // rebuild.
        if(isRefreshRecommended()) {
            load();
            setRefreshed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainToolbarView = (MainToolbarView) findViewById(R.id.main_toolbar_view);
        relativeLayout = (RelativeLayout) findViewById(R.id.drawer_relativeLayout);

        Typeface typeface = TypefaceUtil.getDefault(this);
        mainToolbarView.setTypeFace(typeface);

        // The merger gets this activity as its action listener and is later registered on the
        // StructViewer for both item selection and item options.
        setActionViewMerger = new SetActionViewMerger(this, this);
        displayToolbar = new DisplayToolbar();
        standardDrawer = new StandardDrawer(this, R.id.drawerLayout, R.id.drawer_layout_listView);
        drawerList = new MainDrawerList(this, standardDrawer);

        // Both intents are built once and reused; each launch only overwrites the content id
        // extra.
        displayIntent = new Intent(this, DisplayActivity.class);
        setPageIntent = new Intent(this, EditPageActivity.class);
        initMainToolbar();
        initCreateDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, including from ManageActivity, goes through reload and may
        // rebuild the tree.
        reload();
    }

    @Override
    public void onCreateContent(String title, String description, int type) {
        // New entries always go under the element the viewer is currently showing, so structViewer
        // must already exist from a previous load.
        String parentId = structViewer.getCurrentElement().getUniqueId();

        if (type == CreateDialog.TYPE_SET) {
            createNewContentEntry(title, description, parentId);
        } else if (type == CreateDialog.TYPE_FOLDER) {
            createNewStructObject(parentId, title);
        }

        // Rebuilds from storage so the new set or folder appears; a type that is neither set nor
        // folder creates nothing but still rebuilds.
        refreshTree();
    }

    @Override
    public void onOptionSelected(int option) {
         // Management, settings or the store page; an unknown option id does nothing.
         if (option == MainDrawerList.MANAGE_SETS_ID) {
            startActivity(new Intent(this, ManageActivity.class));
        } else if (option == MainDrawerList.SETTINGS_ID) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (option == MainDrawerList.FEEDBACK_ID) {
             StoreServices.openAppPage(this);
         }
    }

    @Override
    public void onBackPressed() {
        // Back first climbs one level in the tree; only at the root does it fall through to the
        // default behaviour.
        if(!structViewer.isInRoot()){
            structViewer.ascendTree();
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    public void onSetAction(int action, String id) {
        // Edit and select both open the page editor; any action other than these and info is ignored.
        if(action == SetActionViewMerger.ACTION_EDIT){
            startPageActivity(id);
        }
        else if(action == SetActionViewMerger.ACTION_INFO){
            showInfo(id);
        }
        else if(action == SetActionViewMerger.ACTION_SELECT){
            startPageActivity(id);
        }
    }

    private void initMainToolbar() {
        mainToolbarView.setListener(new MainToolbarView.Listener() {
            @Override
            public void onDrawerClicked() {
                standardDrawer.openDrawer(relativeLayout);
            }

            @Override
            public void onNewClicked() {
                // The single dialog instance made in onCreate is shown each time.
                createDialog.show(getSupportFragmentManager(), CREATE_DIALOG_TAG);
            }
        });

    }

    private void initCreateDialog() {
        createDialog = new CreateDialog();
    }

    private void initTreeFragment() {
        if (rootElement == null) {
            rootElement = new TreeElement();
        }

        if (treeFactory == null) {
            treeFactory = new TreeElementFactory();
        }

        // Filtering happens before sorting, so sortByPreference only orders objects that passed
        // ElementFilter for the current infos.
        TreeStructObject[] objects = readTreeStructObjects();
        ContentInfo[] infos = loadContentInfoArray();

        HashSet<String> hashset = ElementFilter.generateIncludes(infos);
         objects = ElementFilter.filterTreeObjects(objects, hashset);
        objects = sortByPreference(infos, objects);
        // buildTree gets a fresh element made from the shared root object on each build.
        rootElement = treeFactory.buildTree(objects, treeFactory.newElement(rootStructObject()));

        // A new viewer is created on every load, unlike refreshTree, which updates the existing
        // one through notifyDataChange.
        structViewer = new StructViewer(this, rootElement, R.id.main_fragment_layout);
        structViewer.setContentInfos(infos);
        structViewer.refreshActiveElement();
        structViewer.show();
    }

    private void refreshTree() {
        // Same pipeline as initTreeFragment; it relies on treeFactory and structViewer already
        // being set by an earlier load.
        TreeStructObject[] objects = readTreeStructObjects();
        ContentInfo[] infos = loadContentInfoArray();

        HashSet<String> hashset = ElementFilter.generateIncludes(infos);
         objects = ElementFilter.filterTreeObjects(objects, hashset);
        objects = sortByPreference(infos, objects);
        rootElement = treeFactory.buildTree(objects, treeFactory.newElement(rootStructObject()));

        structViewer.setContentInfos(infos);
        structViewer.notifyDataChange(rootElement);
    }

    private void initTreeListeners() {
        // Selection and option events both go to the same merger, which reports back through
        // onSetAction.
        structViewer.setOnItemSelectedListener(setActionViewMerger);
        structViewer.setOnItemOptionsSelectedListener(setActionViewMerger);
    }

    private void showInfo(String contentId) {
        SetInfoDialog setInfoDialog = new SetInfoDialog();
        // The dialog's arguments are built from the ContentInfo that getContentInfo returns for
        // this id.
        Bundle arguments = SetInfoDialog.buildArguments(getContentInfo(contentId));
        setInfoDialog.setArguments(arguments);
        setInfoDialog.show(getSupportFragmentManager(), INFO_DIALOG_TAG);
    }

    private void startDisplayActivity(String contentId) {
        displayIntent.putExtra(KEY_CONTENT_SET_ID, contentId);
        startActivity(displayIntent);
        overridePendingTransition(R.anim.activity_slide_out, R.anim.none);
    }

    private void startPageActivity(String contentId) {
        setPageIntent.putExtra(KEY_CONTENT_SET_ID, contentId);
        // A negative request code means no result is delivered back, so this launch behaves like
        // startActivity.
        startActivityForResult(setPageIntent, -1);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
    }

    public TreeStructObject rootStructObject() {
        // The fixed id gives the root the same identity across every rebuild.
        if (rootStructObject == null) {
            rootStructObject = new TreeStructObject();
            rootStructObject.setUniqueId("ROOT-UID");
        }

        return rootStructObject;
    }

    /**
     * Orders the tree objects by the position of their target content in the list
     * sorted by the user's sort preference; objects without a known target come first, ordered by
     * title.
     */
    private TreeStructObject[] sortByPreference(ContentInfo[] infos, TreeStructObject[] objects) {
        // The stored preference is compared with these resource strings, so a sort mode is chosen
        // only when the stored value equals one of them exactly.
        String sortModeKey = getString(R.string.pref_key_set_sort);
        String newest = getString(R.string.item_newest);
        String name = getString(R.string.item_name);

        String sortMode = PreferenceManager.getDefaultSharedPreferences(this).getString(sortModeKey, "");
        final ArrayList<String> sortedIds = new ArrayList<>();
        // Copies are sorted so the caller's arrays keep their order; sorting the Arrays.asList
        // views directly would write the new order through to them.
        ArrayList<ContentInfo> infoList = new ArrayList<>(Arrays.asList(infos));
        ArrayList<TreeStructObject> treeObjects = new ArrayList<>(Arrays.asList(objects));

        if (sortMode.equals(newest)) {
            // Newest first: for modified times of 500 and 300 millis, compare returns -1, so the
            // 500 entry comes first; equal times give 0.
            Collections.sort(infoList, new Comparator<ContentInfo>() {
                @Override
                public int compare(ContentInfo o1, ContentInfo o2) {
                    long timeStamp1 = TimeStamp.getMillis(o1.getModifiedTime());
                    long timeStamp2 = TimeStamp.getMillis(o2.getModifiedTime());
                    return timeStamp1 > timeStamp2 ? -1 : timeStamp1 < timeStamp2 ? 1 : 0;
                }
            });
        } else if (sortMode.equals(name)) {
            Collections.sort(infoList, new Comparator<ContentInfo>() {
                @Override
                public int compare(ContentInfo o1, ContentInfo o2) {
                    return o1.getTitle().compareTo(o2.getTitle());
                }
            });
        } else {
            // Any other stored value also orders by title.
            Collections.sort(infoList, new Comparator<ContentInfo>() {
                @Override
                public int compare(ContentInfo o1, ContentInfo o2) {
                    return o1.getTitle().compareTo(o2.getTitle());
                }
            });
        }

        // sortedIds fixes each content id's rank, which the next comparator reads through indexOf.
        for(ContentInfo c: infoList){
            sortedIds.add(c.getContentId());
        }

        Collections.sort(treeObjects, new Comparator<TreeStructObject>() {
            @Override
            public int compare(TreeStructObject o1, TreeStructObject o2) {
                int result = -1;
                String id1 = o1.getTargetId();
                String id2 = o2.getTargetId();

                int position1 = sortedIds.indexOf(id1);
                int position2 = sortedIds.indexOf(id2);

                // Example: with sortedIds [b, a], an object targeting b has position 0 and sorts
                // before one targeting a at position 1. An object whose target is missing from the
                // list comes before every one whose target is found, and two missing ones fall
                // back to title order.
                if(position1 != -1 && position2 != -1){
                    if(position1 > position2){
                        result = 1;
                    }
                    else if(position1 < position2){
                        result = -1;
                    }
                    else{
                        result = 0;
                    }
                }
                else if(position1 != position2){
                    result = position1 == -1 ? -1 : 1;
                }
                else{
                    result = o1.getTitle().compareTo(o2.getTitle());
                }

                return result;
            }
        });

        // Returns a new array in the sorted order.
        return treeObjects.toArray(new TreeStructObject[treeObjects.size()]);
    }

}
