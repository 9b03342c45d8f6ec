/*
 * Edits one card of a content set through two fragment panels, a front and a back, held in a
 * two-way toggle. The inherited load fetches the set, and initialize registers it with the
 * repository and modifiers. It then either rebuilds an existing card from loadContentId or starts
 * a blank creator, and fills the panels through loadContents. Flipping swaps which panel sits in
 * the center container, with a flip animation. Saving goes through writeContents: it pulls panel
 * edits into the creator's collection, replaces the card's values, formats and content in the set,
 * writes the set and its cached resources, then runs a callback.
 */
package ladder.card.edit.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import ladder.card.Animations;
import ladder.card.R;
import ladder.card.activities.database.IOActivity;
import ladder.card.content.meta.ContentMeta;
import ladder.card.content.util.BundleCreator;
import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentBundle;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentFormats;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentValue;
import ladder.card.content.wrappers.ContentValues;
import ladder.card.edit.ControlPanelFragment;
import ladder.card.edit.creator.EditContent;
import ladder.card.edit.creator.EditContentCollection;
import ladder.card.edit.creator.EditContentCreator;
import ladder.card.edit.creator.EditContentLoader;
import ladder.card.edit.creator.EditPanelContent;
import ladder.card.files.CachePoolIO;
import ladder.card.fragments.ContentEditPanel;
import ladder.card.typeface.TypefaceUtil;
import ladder.nahc.api.util.ToggleCollection;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Receives dismiss, accept and createNew from the control panel fragment, and focus changes from
 * the edit panels; both focus callbacks are empty.
 */
public class EditPanelActivity extends IOActivity implements ControlPanelFragment.ControlListener, ContentEditPanel.PanelFocusListener {
    /**
     * Intent and saved-state key for the id of an existing card to edit; when it is absent,
     * initialize starts a new card instead.
     */
    public static final String KEY_LOAD_CONTENT_ID = "load_content_id";
    public static final String KEY_PART_ID = "part_id";

    private static final int PANEL_ONE = 1;
    private static final int PANEL_TWO = 2;

    private static final int BACKGROUND_PRIMARY = R.color.display_beige;
    private static final int BACKGROUND_SECONDARY = R.color.display_beige_dark;

    /**
     * Id of the card being edited, or null for a new card; loadContent overwrites it with the id
     * found in the bundle it is given.
     */
    private String loadContentId;

    private static final int LAYOUT_CONTROL = R.id.control_layout;
    private static final int LAYOUT_CENTER = R.id.center_layout;
    private static final int LAYOUT_MAIN = R.id.main_layout;

    private static final String CONTROL_PANEL_TAG = "control_panel_tag";
    private static final String EDIT_PANEL_TAG = "edit_panel_tag";
    private static final String EDIT_PANEL2_TAG = "edit_panel2_tag";
    private static final String EDIT_PANEL_SAVE_TAG = "edit_panel_save_tag";
    private static final String EDIT_PANEL_SAVE_2_TAG = "edit_panel_save_2_tag";
    private static final String TEXT_EDIT_DIALOG_TAG = "text_edit_dialog";

    private static final String TAG_RETAINING_FRAGMENT= "RetainingFragment";

    private CachePoolIO cachePoolIO;

    private String contentSetId;
    private ControlPanelFragment controlPanel;
    private ContentEditPanel contentEditPanelFront;
    private ContentEditPanel contentEditPanelBack;
    /**
     * Panel that last asked for an image; onPhotosReturned delivers the picked file to it, and it
     * is not cleared afterwards.
     */
    private ContentEditPanel imageTargetEditPanel;
    /**
     * Blank panel contents used by loadContents when the creator holds fewer than two panel
     * contents; the back one also fills the gap when only one exists.
     */
    private EditPanelContent editPanelContentFront;
    private EditPanelContent editPanelContentBack;
    /**
     * Holds the EditContentCollection that both panels feed; forceCurrentContents and
     * writeContents use it without a null check, so it must exist before either runs.
     */
    private EditContentCreator editContentCreator;

    private ContentEditPanel.EditListener editListener;

    private TextView sideLabel;

    private Typeface typeface;

    /**
     * Cycles between the front and back panels; isHead is true while the front is current, and it
     * drives both the side label and the flip animation.
     */
    private ToggleCollection<ContentEditPanel> toggleCollection;

    private ImageButton fabFlipButton;
    private ImageButton fabSaveButton;
    private RelativeLayout mainLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_panel);

        typeface = TypefaceUtil.getDefault(this);

        sideLabel = (TextView) findViewById(R.id.side_label);

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        fabFlipButton = (ImageButton) findViewById(R.id.flipFAB);
        fabSaveButton = (ImageButton) findViewById(R.id.saveFAB);

        sideLabel.setTypeface(typeface);

        // A recreated activity reads both ids from its saved state; a fresh start takes them from
        // the launching intent.
        if (savedInstanceState != null) {
            contentSetId = savedInstanceState.getString(KEY_CONTENT_SET_ID);
            loadContentId = savedInstanceState.getString(KEY_LOAD_CONTENT_ID);
        } else {
            contentSetId = getIntent().getStringExtra(KEY_CONTENT_SET_ID);
            loadContentId = getIntent().getStringExtra(KEY_LOAD_CONTENT_ID);
        }

        if (fabFlipButton != null) {
            fabFlipButton.bringToFront();
            fabFlipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    flipEditPanel();
                }
            });
        }

        if (fabSaveButton != null) {
            fabSaveButton.bringToFront();
            fabSaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    accept();
                }
            });
        }

        // One listener shared by both panels. A saved panel edit is appended to the creator's
        // collection, and removals are ignored.
        editListener = new ContentEditPanel.EditListener() {
                    @Override
                    public void onImagePickRequest(ContentEditPanel panel) {
                        imageTargetEditPanel = panel;
                        // Request code 0; the picked image comes back through onActivityResult and
                        // EasyImage.
                        EasyImage.openGallery(EditPanelActivity.this, 0);
                    }

                    @Override
                    public void onContentSaved(String id, EditContent editContent) {
                        editContentCreator.getEditContentCollection().append(editContent);
                    }

                    @Override
                    public void onContentRemoved(String id, EditContent editContent) {

                    }
        };
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both ids are persisted so that a recreated activity reloads the same set and the same
        // card.
        outState.putString(KEY_CONTENT_SET_ID, contentSetId);
        outState.putString(KEY_LOAD_CONTENT_ID, loadContentId);
    }

    @Override
    protected void reload() {
    }

    @Override
    protected void load() {
        super.load();
        // initialize only runs once the inherited load hands back the set and its meta.
        load(contentSetId, new LoadContentListener() {
            @Override
            public void onLoad(ContentSet contentSet, ContentMeta contentMeta) {
                initialize(contentSet, contentMeta);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // initialize carries the same guard, so whichever of the two runs first creates the single
        // cache pool.
        if (cachePoolIO == null) {
            cachePoolIO = new CachePoolIO(this);
        }

        showControlPanel();

        // Panels must exist before onResume places one in the center container; every step in
        // initEditPanels is guarded, so repeated starts reuse the same fragments.
        initEditPanels();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the toggle exists, the currently selected panel is shown. Otherwise the front panel
        // is shown with the front label.
        if (toggleCollection != null) {
            // check if edit panels are already on screen
            ContentEditPanel contentEditPanel = toggleCollection.getCurrent();
            Fragment currentFragment = getFragmentManager().findFragmentByTag(EDIT_PANEL_TAG);
            // The fragment already under the edit tag is the current panel, so it is put back in
            // place; otherwise the current panel replaces whatever is there and the label is
            // refreshed.
            if (currentFragment != null && currentFragment == contentEditPanel) {
                // continue where we left
                getFragmentManager()
                        .beginTransaction()
                        .replace(LAYOUT_CENTER, currentFragment, EDIT_PANEL_TAG)
                        .commit();
            } else {
                // no fragment yet, show panel
                boolean isHead = toggleCollection.isHead();
                toggleSideInfo(isHead);
                getFragmentManager()
                        .beginTransaction()
                        .replace(LAYOUT_CENTER, contentEditPanel, EDIT_PANEL_TAG)
                        .commit();
            }
        } else {
            toggleSideInfo(true);
            getFragmentManager()
                    .beginTransaction()
                    .replace(LAYOUT_CENTER, contentEditPanelFront, EDIT_PANEL_TAG)
                    .commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pulls both panels' unsaved edits into the collection so they survive a pause; this is
        // skipped while the activity is finishing.
        if (!this.isFinishing()) {
            forceCurrentContents();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show(); // test

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show(); // test
        }


    }

    /**
     * true shows the front label, false shows the back label.
     */
    private void toggleSideInfo(boolean primary) {
        if (primary) {
            sideLabel.setText(R.string.label_front);

        } else {
            sideLabel.setText(R.string.label_back);

        }
    }

    private void initialize(ContentSet contentSet, ContentMeta contentMeta) {
        if (cachePoolIO == null) {
            cachePoolIO = new CachePoolIO(this);
        }
        // The modifier and meta modifier are pointed at the set just stored, so the later
        // removeValueTargets and queue calls act on this set.
        getActiveRepository().set(contentSet, contentMeta);
        getModifier().setActiveContentSet(getActiveRepository().getContentSet());
        getMetaModifier().setActiveMeta(getActiveRepository().getContentMeta());

        // For an existing card, its content, values and formats are pulled from the set and
        // rebuilt through BundleCreator; loadContent then builds the creator from that bundle.
        if (loadContentId != null) {
            ContentBundle b = extractContent(loadContentId);
            BundleCreator bc = new BundleCreator(b.getContent(), b.getContentValues(), b.getContentFormats());
            ContentBundle contentBundle = bc.createContentBundle();
            loadContent(contentBundle);
        } else {
            if (editContentCreator == null) {
                editContentCreator = new EditContentCreator(this);
            }
            initEditPanels();
        }

        // Both branches leave a creator in place by this point, so the parent id can be set for
        // either case.
        editContentCreator.setParentId(contentSetId);

        loadContents();
    }

    /**
     * Creates only what is missing, so the calls from onStart, initialize and loadContent keep the
     * same fragments and listeners.
     */
    private void initEditPanels() {
        if (contentEditPanelFront == null) {
            contentEditPanelFront = new ContentEditPanel();
            contentEditPanelFront.setEditListener(editListener);
            contentEditPanelFront.setPanelFocusListener(this);
        }

        if (contentEditPanelBack == null) {
            contentEditPanelBack = new ContentEditPanel();
            contentEditPanelBack.setEditListener(editListener);
            contentEditPanelBack.setPanelFocusListener(this);
        }

        if (editPanelContentFront == null) {
            // The argument is 0 for the front and 1 for the back.
            editPanelContentFront = EditContentCreator.newEditPanelContent(0);
        }

        if (editPanelContentBack == null) {
            editPanelContentBack = EditContentCreator.newEditPanelContent(1);
        }

        if (toggleCollection == null) {
            // The toggle captures the panel instances that exist now; createNewEditPanels rebuilds
            // it because it replaces those instances.
            toggleCollection = new ToggleCollection<>(contentEditPanelFront, contentEditPanelBack);
        }
    }

    /**
     * Unlike initEditPanels, this replaces the creator, both panels, both blank contents and the
     * toggle without any check, then fills the new panels. It is used to start a blank card after
     * a save.
     */
    private void createNewEditPanels() {
        editContentCreator = new EditContentCreator(this);
        editContentCreator.setParentId(contentSetId);
        contentEditPanelFront = new ContentEditPanel();
        contentEditPanelBack = new ContentEditPanel();
        contentEditPanelFront.setEditListener(editListener);
        contentEditPanelBack.setEditListener(editListener);
        contentEditPanelFront.setPanelFocusListener(this);
        contentEditPanelBack.setPanelFocusListener(this);
        editPanelContentFront = EditContentCreator.newEditPanelContent(0);
        editPanelContentBack = EditContentCreator.newEditPanelContent(1);
        toggleCollection = new ToggleCollection<>(contentEditPanelFront, contentEditPanelBack);
        loadContents();
    }


    /**
     * An existing creator is kept; only when none exists is one built from the bundle through
     * getInstance.
     */
    public void loadContent(ContentBundle contentBundle) {
        loadContentId = contentBundle.getContent().getContentId();
        if (editContentCreator == null) {
            editContentCreator = EditContentCreator.getInstance(this, contentBundle);
        }
        EditContentCollection ec = editContentCreator.getEditContentCollection();

        // Resources are pulled into the cache pool only when the collection holds at least one
        // edit content.
        if (ec.size() > 0) {
            // load images into cachepool
            loadResources();
        }

        initEditPanels();
    }


    /**
     * Each resource string named by the creator is loaded from raw storage into the cache pool,
     * under the set's id.
     */
    private void loadResources() {
        if (editContentCreator != null) {
            String[] resources = editContentCreator.getResourceStrings();
            for (String s : resources) {
                cachePoolIO.loadFromRaw(contentSetId, s);
            }
        }
    }

    /**
     * Each resource is queued as a new addition, and all of them are written in one writeChanges
     * call.
     */
    private void saveResources() {
        if (editContentCreator != null) {
            String[] resources = editContentCreator.getResourceStrings();
            for (String s : resources) {
                cachePoolIO.pushNewAddition(s);
            }
            cachePoolIO.writeChanges(this);
        }
    }

    /**
     * Returns true only when the card had changes and contents and was written. Only the first
     * runnable is used: it is passed to writeContent when something is written, or run at once
     * when nothing changed.
     */
    private boolean writeContents(final Runnable... runnableArray) {
        forceCurrentContents();

        boolean success = false;

        // A card with no changes, or with no contents at all, skips the whole write.
        if (editContentCreator.hasChanged() && editContentCreator.hasContents()) {
            Log.i("writeContents", "has changed and has contents");
            // Tells the calling activity that the set was updated.
            setResult(RESULT_UPDATE); // merging taking place here
            editContentCreator.mergeModified();
            // A new card goes after the set's last card; an edited one keeps its position.
            editContentCreator.setPositionSmart(getActiveRepository().getContentSet().size());
            Content content = constructContent();
            ContentFormat[] formats = constructFormats();
            ContentValue[] values = constructValues();

            // get unique set of target ids to clear existing ones
            HashSet<String> targetSet = new HashSet<String>() {
                {
                    for (ContentValue v : values) {
                        if (v != null)
                            add(v.getTargetId());
                    }
                }
            };

            String[] uniqueTargets = targetSet.toArray(new String[targetSet.size()]);

            // The old values for these targets are removed before the new ones are queued, so
            // saving the same card twice does not leave duplicate values. apply commits the queue.
            getModifier().removeValueTargets(uniqueTargets)
                    .queueValues(values)
                    .queueFormats(formats)
                    .queueContent(content)
                    .apply();

            // The set is written only when the modifier reports a change, and the flag is reset
            // afterwards so the next save starts clean.
            if (getModifier().isModified()) {
                if (runnableArray != null && runnableArray.length > 0) {
                    writeContent(getActiveRepository().getContentSet(), runnableArray[0]);
                } else {
                    writeContent(getActiveRepository().getContentSet());
                }
                getModifier().setUnmodified();
            }

            // Cached resources are pushed whenever the card had changes, whether or not the set
            // itself was rewritten.
            saveResources();

            success = true;

        } else {
            Log.i("writeContents", "HAS NOT CHANGED OR DOES NOT HAVE CONTENTS");
            // no modifications, do callback right away
            if (runnableArray != null && runnableArray.length > 0) {
                runnableArray[0].run();
            }
        }

        return success;
    }

    /**
     * With two or more panel contents, the first goes to the front and the second to the back, and
     * any others are ignored. With one, it fills the front, and a blank back is loaded and
     * appended. With none, both blanks are loaded and appended. For each panel content, the first
     * EditContent in its id's list is used.
     */
    private void loadContents() {
        EditPanelContent[] editPanelContents = editContentCreator.getEditPanelContents();
        EditContentLoader loader = new EditContentLoader(cachePoolIO);
        int length = editPanelContents.length;

        if (length > 0) {
            if (length >= 2) {
                EditPanelContent epc1 = editPanelContents[0];
                EditPanelContent epc2 = editPanelContents[1];
                EditContent editContent;
                if (epc1 != null) {
                    editContent = editContentCreator.getEditContentCollection().getContentList(epc1.getId()).get(0);
                    loader.loadInto(epc1, editContent, contentEditPanelFront);
                }
                if (epc2 != null) {
                    editContent = editContentCreator.getEditContentCollection().getContentList(epc2.getId()).get(0);
                    loader.loadInto(epc2, editContent, contentEditPanelBack);
                }
            } else if (length == 1) {
                EditPanelContent epc1 = editPanelContents[0];
                if (epc1 != null) {
                    EditContent editContent = editContentCreator.getEditContentCollection().getContentList(epc1.getId()).get(0);
                    loader.loadInto(epc1, editContent, contentEditPanelFront);
                }
                loader.loadInto(editPanelContentBack, null, contentEditPanelBack);
                editContentCreator.append(editPanelContentBack);
            }
        } else {
            loader.loadInto(editPanelContentFront, null, contentEditPanelFront);
            loader.loadInto(editPanelContentBack, null, contentEditPanelBack);
            editContentCreator.append(editPanelContentFront);
            editContentCreator.append(editPanelContentBack);
        }
    }

    private void showControlPanel() {


        // The same control panel fragment is reused on every start.
        if (controlPanel == null) {
            controlPanel = new ControlPanelFragment();
        }

        getFragmentManager()
                .beginTransaction()
                .replace(LAYOUT_CONTROL, controlPanel, CONTROL_PANEL_TAG)
                .commit();
    }

    /**
     * Removes whatever fragment currently sits in the control container.
     */
    private void removeControlPanel() {
        getFragmentManager()
                .beginTransaction()
                .remove(getFragmentManager().findFragmentById(LAYOUT_CONTROL))
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage decodes the gallery result. Picker errors are ignored, and picked files go to
        // onPhotosReturned.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {

            }

            @Override
            public void onImagesPicked(List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                onPhotosReturned(imagesFiles);
            }
        });
    }

    /**
     * Only the first picked file is used, and an empty list does nothing. The file is copied into
     * the pool under the set id, and the returned identifier is resolved back to the cached file
     * for the panel.
     */
    private void onPhotosReturned(List<File> imagesFiles) {
        if (imagesFiles.size() > 0) {
            File selectedImage = imagesFiles.get(0);

            if (imageTargetEditPanel != null) {
                String imageIdentifier = cachePoolIO.writeToPool(contentSetId, selectedImage);
                File imageFile = cachePoolIO.getResourceCachePool().fromCache(imageIdentifier);
                imageTargetEditPanel.loadImage(imageIdentifier, imageFile);
            }
        }
    }

    /**
     * Gathers the card plus the values and formats for every id the card reports through
     * getAllIds. With no active set, it returns an empty bundle.
     */
    private ContentBundle extractContent(final String contentId) {
        ContentSet activeSet = getActiveRepository().getContentSet();
        ContentBundle bundle;

        if (activeSet != null) {
            bundle = new ContentBundle();

            Content content = activeSet.getContent(contentId);
            ContentFormats cf = new ContentFormats(activeSet.getContentFormats());
            ContentValues cv = new ContentValues(activeSet.getContentValues());

            String[] contentIds = content.getAllIds();
            ContentValue[] contentValues = cv.getContentsValues(contentIds);
            ContentFormat[] contentFormats = cf.getFormats(contentIds);

            bundle.setContent(content);
            bundle.setContentValues(contentValues);
            bundle.setContentFormats(contentFormats);

        } else {
            bundle = new ContentBundle();
        }

        return bundle;
    }

    /**
     * The toggle is advanced first, so the animation matches the new side: the forward flip when
     * it lands on the front, the reverse flip for the back. An orientation other than portrait or
     * landscape gets no animation.
     */
    public void flipEditPanel() {
        int orientation = getResources().getConfiguration().orientation;
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        toggleCollection.next();

        if (toggleCollection.isHead()) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Animations.Animation f = Animations.FLIP_FORWARD_PORTRAIT;
                ft.setCustomAnimations(f.inAnim(), f.outAnim(), f.popInAnim(), f.popOutAnim());
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Animations.Animation f = Animations.FLIP_FORWARD_LANDSCAPE;
                ft.setCustomAnimations(f.inAnim(), f.outAnim(), f.popInAnim(), f.popOutAnim());
            }
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Animations.Animation f = Animations.FLIP_REVERSE_PORTRAIT;
                ft.setCustomAnimations(f.inAnim(), f.outAnim(), f.popInAnim(), f.popOutAnim());
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Animations.Animation f = Animations.FLIP_REVERSE_LANDSCAPE;
                ft.setCustomAnimations(f.inAnim(), f.outAnim(), f.popInAnim(), f.popOutAnim());
            }
        }

        commit(ft);
    }


    /**
     * Both panels' current state is appended to the creator's collection; this always returns
     * true.
     */
    private boolean forceCurrentContents() {
        if (contentEditPanelFront != null) {
            EditContent editContent = contentEditPanelFront.forceEditContent();
            editContentCreator.getEditContentCollection().append(editContent);
        }
        if (contentEditPanelBack != null) {
            EditContent editContent = contentEditPanelBack.forceEditContent();
            editContentCreator.getEditContentCollection().append(editContent);
        }

        return true;
    }

    /**
     * Places the current panel in the center container and updates the label. If there is no
     * current panel, the transaction is left uncommitted, but the label is still set.
     */
    private void commit(FragmentTransaction ft) {
        ContentEditPanel contentEditPanel = toggleCollection.getCurrent();
        if (contentEditPanel != null) {
            ft.replace(LAYOUT_CENTER, contentEditPanel, EDIT_PANEL_TAG)
                    .commit();
        }

        toggleSideInfo(toggleCollection.isHead());
    }

    public CachePoolIO getCachePoolIO() {
        return cachePoolIO;
    }

    /**
     * Slide transaction that createNew uses to show the fresh blank panel.
     */
    private FragmentTransaction createNewSlideTransaction() {
        FragmentTransaction t = getFragmentManager().beginTransaction();
        t.setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left);
        return t;
    }

    /**
     * Finishes without writeContents, so edits since the last save are not written.
     */
    @Override
    public void dismiss() {
        finish();
    }

    /**
     * finish runs either from the write callback or, when nothing changed, straight away.
     */
    @Override
    public void accept() {
        writeContents(new Runnable() {
            @Override
            public void run() {

                finish();
            }
        });
    }

    /**
     * Saves the current card first; the callback then swaps in blank panels and slides the current
     * one in.
     */
    @Override
    public void createNew() {
        writeContents(new Runnable() {
            @Override
            public void run() {
                createNewEditPanels();
                commit(createNewSlideTransaction());
            }
        });
    }

    /**
     * Thin wrappers over the creator; writeContents calls them after mergeModified and
     * setPositionSmart.
     */
    private Content constructContent() {
        return editContentCreator.createContent();
    }

    public ContentFormat[] constructFormats() {
        return editContentCreator.createFormats();
    }

    public ContentValue[] constructValues() {
        return editContentCreator.createValues();
    }

    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * Panel focus changes are received but ignored.
     */
    @Override
    public void focused() {
    }

    @Override
    public void unfocused() {

    }
}
