/*
 * Extends the database screen with cached loading and writing of content sets, their meta and
 * their summary info. Three static caches for content, meta and info are shared by every instance
 * of every subclass, and each entry is checked against live file hashes so stale entries are
 * reloaded. Edits collect in a ContentModifier and a ContentMetaModifier, are applied on pause,
 * and are written out by writeModifications, which starts a content backup first. onStart calls
 * load() only while the reload flag is set, and load() clears it, so an override of load that
 * skips super reloads on every start.
 */
package ladder.card.activities.database;

import android.os.Bundle;

import java.util.ArrayList;

import ladder.card.content.info.CachedInfo;
import ladder.card.content.info.ContentInfo;
import ladder.card.content.info.InfoCache;
import ladder.card.content.io.ContentMetaModifier;
import ladder.card.content.io.ContentModifier;
import ladder.card.content.meta.CachedMeta;
import ladder.card.content.meta.ContentMeta;
import ladder.card.content.meta.MetaCache;
import ladder.card.content.util.ContentSets;
import ladder.card.content.wrappers.ActiveRepository;
import ladder.card.content.wrappers.CachedContentSet;
import ladder.card.content.wrappers.ContentCache;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.files.managers.BackupManager;
import ladder.card.files.managers.FileManager;
import ladder.card.io.AsyncLoader;
import ladder.card.io.ContentDBEntry;
import ladder.card.io.files.ContentIO;
import ladder.card.io.struct.TreeStructObject;
import ladder.card.main.util.LoadingDialog;
import ladder.nahc.api.util.HashUtil;

public abstract class IOActivity extends DatabaseActivity {
    public static final String KEY_CONTENT_SET_ID  = "content_set_id_key";
    private static final String LOAD_DIALOG_TAG = "load_dialog";

    protected static final int REQUEST_UPDATE = 241;
    protected static final int REQUEST_CHANGED = 0b1101;

    protected static final int RESULT_CHANGED = 0b01;
    protected static final int RESULT_UNCHANGED = 0b10;

    protected static final int RESULT_NO_UPDATE = 0xFF1;
    protected static final int RESULT_UPDATE    = 0xFF2;

    /**
     * Static, so cached entries outlive any single screen until invalidateCaches clears them.
     */
    private static ContentCache contentCache = new ContentCache();
    private static MetaCache metaCache = new MetaCache();
    private static InfoCache infoCache = new InfoCache();

    /**
     * Static refresh hint shared by all screens, set by recommendRefresh and cleared by
     * setRefreshed.
     */
    private static boolean recommendedRefresh = false;


    /**
     * Starts true, so the first onStart triggers load(). load() clears it, so later starts skip
     * reloading until enableOnStartReload is called.
     */
    private boolean enableOnStartReload = true;

    private ContentIO contentIORead;
    private ContentIO contentIOWrite;

    private ContentModifier contentModifier;
    private ContentMetaModifier contentMetaModifier;
    private AsyncLoader asyncLoader;

    private ActiveRepository activeRepository;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Writes go through the write-mode instance. File hashes and info pairs are read through
        // the read-mode one, but readContentMeta also uses the write-mode instance.
        contentIOWrite = new ContentIO(this, ContentIO.MODE_WRITE);
        contentIORead = new ContentIO( this, ContentIO.MODE_READ);

        contentModifier = new ContentModifier();
        contentMetaModifier = new ContentMetaModifier();
        asyncLoader = new AsyncLoader( this );

        activeRepository = new ActiveRepository();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if( enableOnStartReload ) {
            load();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pending edits held by both modifiers are applied each time the screen leaves the
        // foreground.
        getModifier().apply();
        getMetaModifier().apply();
    }


    protected void enableOnStartReload() {
        enableOnStartReload = true;
    }

    protected void disableOnStartReload() {
        enableOnStartReload = false;
    }


    protected void load() {
        disableOnStartReload();
    }

    /**
     * Asynchronous variant. Content is written only after the backup callback fires, whatever its
     * success flag, and resolveContent runs when that async write completes. The content modified
     * flag is cleared inside the callback, so it stays set until then. Meta is written
     * asynchronously straight away. A runnable whose part was not modified is never run.
     */
    protected void writeModifications( Runnable resolveContent, Runnable resolveMeta ) {
        if( getModifier().isModified() ) {
            String id = getActiveRepository().getContentSet().getLocalId();
            BackupManager.backup( this, id, new BackupManager.BackupListener() {
                @Override
                public void onComplete(boolean successful) {
                    writeContent( getActiveRepository().getContentSet(), resolveContent );

                    getModifier().setUnmodified();
                }
            });
        }

        if( getMetaModifier().isModified() ) {
            writeMeta( getActiveRepository().getContentSet(), getActiveRepository().getContentMeta(),
                    resolveMeta );

            getMetaModifier().setUnmodified();
        }
    }

    /**
     * Synchronous variant. The content write does not wait for the backup callback. Each modified
     * flag is cleared only after its own write call returns.
     */
    protected void writeModifications() {
        if( getModifier().isModified() ) {
            String id = getActiveRepository().getContentSet().getLocalId();
            BackupManager.backup( this, id, new BackupManager.BackupListener() {

                @Override
                public void onComplete(boolean successful) {//Could fail to backup the file.
                }
            });

            writeContent( getActiveRepository().getContentSet() );

            getModifier().setUnmodified();
        }

        if( getMetaModifier().isModified() ) {
            writeMeta( getActiveRepository().getContentSet(), getActiveRepository().getContentMeta() );

            getMetaModifier().setUnmodified();
        }
    }

    protected ContentModifier getModifier() {
        return contentModifier;
    }

    protected ContentMetaModifier getMetaModifier() {
        return contentMetaModifier;
    }

    protected ActiveRepository getActiveRepository() {
        return activeRepository;
    }


    /**
     * The new entry's localId is used both to link it under parentId in the struct tree and to
     * write a fresh content set with its meta to storage.
     */
    public void createNewContentEntry( String title, String description, String parentId ) {
        ContentDBEntry contentDBEntry = ContentDBEntry.newInstance( title );

        getInterface().createContentWithStruct( contentDBEntry, parentId );
        contentIOWrite.writeContentAndMeta(
                ContentSets.newContentSet( contentDBEntry.getLocalId(), title, description ) );
    }

    /**
     * Unlike createNewContentEntry, this reuses a given localId and only creates the DB entry and
     * its struct link; no content files are written.
     */
    public void createContentEntry(String title, String description,
                                   String localId, String parentId ) {
        ContentDBEntry contentDBEntry = ContentDBEntry.newInstance( title, localId );
        getInterface().createContentWithStruct( contentDBEntry, parentId );
    }

    protected void createNewStructObject( String parentId, String title ) {
        TreeStructObject treeStructObject = TreeStructObject.newObject( parentId, title );
        createStructObject( treeStructObject );
    }

    protected void createStructObject( TreeStructObject treeStructObject ) {
        getInterface().writeTreeStructObject( treeStructObject );
    }

    protected void editDBEntryTitle( String contentId, String title ) {
        getInterface().editContentEntryTitle( contentId, title );
    }

    protected void editTreeStructTitleUid( String localId, String title ) {
        getInterface().editTreeStructTitleUid( localId, title );
    }

    protected void editTreeStructTitleTarget(String targetId, String title) {
        getInterface().editTreeStructTitleTarget( targetId, title );
    }

    protected ContentDBEntry[] readContentDBEntries() {
        return getInterface().readContentDBEntryObjects();
    }

    protected TreeStructObject[] readTreeStructObjects() {
        return getInterface().readTreeStructObjects();
    }


    protected void writeContent(ContentSet contentSet) {
        contentIOWrite.writeContent( contentSet );
    }

    protected void writeContent(ContentSet contentSet, Runnable complete) {
        contentIOWrite.writeContentAsync( contentSet, complete );
    }

    protected void writeContentAndMeta( ContentSet contentSet, ContentMeta contentMeta ) {
        contentIOWrite.writeContentAndMeta( contentSet, contentMeta );
    }

    protected void writeMeta( ContentSet contentSet, ContentMeta contentMeta ) {
        // A null set or meta skips the write silently.
        if( contentSet == null || contentMeta == null ) { return; }

        contentIOWrite.writeMeta( contentSet.getLocalId(), contentMeta );
    }

    protected void writeMeta( ContentSet contentSet, ContentMeta contentMeta, Runnable complete ) {
        if( contentSet == null || contentMeta == null ) { return; }

        contentIOWrite.writeMetaAsync( contentSet.getLocalId(), contentMeta, complete );
    }

    protected ContentMeta readContentMeta( String localId ) {
        return contentIOWrite.loadContentMeta( localId );
    }


    protected String[] getAllContentIds() {
        return getInterface().getAllContentIds();
    }

    protected void loadAllInfo() {
        String[] contentIds = getAllContentIds();

        for( String id : contentIds ) {
            loadInfo(id);
        }
    }

    /**
     * Cached info is validated by a signature: the md5 of the content file hash concatenated with
     * the meta file hash. When the cached signature is null or differs, the info is reloaded and
     * appended again, or removed if loading fails. With no cached entry, a loaded info is
     * appended, and a failed load leaves the cache as it was.
     */
    protected void loadInfo(String id) {
        CachedInfo cachedInfo = infoCache.get(id);

        if( cachedInfo != null ) {//Found a cached info.
            String cachedSignature = cachedInfo.getSignature();
            String fileHash = contentIORead.contentFileHash(id);
            String metaHash = contentIORead.metaFileHash(id);

            // Both file hashes feed the signature, so a change to either file invalidates the
            // cached info.
            String liveContentFileSignature = HashUtil.md5String( fileHash + metaHash );

            boolean match = cachedSignature != null && cachedSignature.equals(liveContentFileSignature);

            if( !match ) {//Found a cached info that does not match this content file.
                //Update cache with a freshly loaded info
                ContentIO.ContentInfoPair pair = contentIORead.contentInfoPair(id);

                if( pair != null && pair.getContentInfo() != null ) {
                    infoCache.append( pair.getSignature(), pair.getContentInfo() );

                } else {//Could not load a new info.
                    infoCache.remove( id );
                }
            }

        } else {//Could not find a cached info.
            ContentIO.ContentInfoPair pair = contentIORead.contentInfoPair(id);

            if( pair != null && pair.getContentInfo() != null ) {//Found a new info.
                infoCache.append( pair.getSignature(), pair.getContentInfo() );
            }
        }
    }

    /**
     * Refreshes every info first, then collects them in getAllContentIds order. Ids whose info
     * could not be loaded are skipped, so the array can be shorter than the id list.
     */
    protected ContentInfo[] loadContentInfoArray() {
            loadAllInfo();
            String[] contentIds = getAllContentIds();
            ArrayList<ContentInfo> contentInfoList = new ArrayList<ContentInfo>();
            for(String id : contentIds) {
                CachedInfo cachedInfo = infoCache.get(id);

                if( cachedInfo != null && cachedInfo.getContentInfo() != null) {
                    contentInfoList.add( cachedInfo.getContentInfo() );
                }
            }
        return contentInfoList.toArray( new ContentInfo[ contentInfoList.size() ] );
    }

    /**
     * Clearing the static caches forces every screen to reload from files on its next access. This
     * screen's active repository is emptied too.
     */
    protected void invalidateCaches() {
        contentCache.clear();
        metaCache.clear();
        infoCache.clear();

        if(activeRepository != null) {
            activeRepository.clear();
        }
    }

    /**
     * Never returns null: a missing info yields a placeholder with an empty title and description
     * and size 0.
     */
    protected ContentInfo getContentInfo(String id) {
        CachedInfo cachedInfo = infoCache.get(id);
        ContentInfo contentInfo = cachedInfo != null ? cachedInfo.getContentInfo() : null;
        if( contentInfo == null ) {
            contentInfo = new ContentInfo();
            contentInfo.setTitle("");
            contentInfo.setDescription("");
            contentInfo.setSize(0);
        }

        return contentInfo;
    }

    protected interface LoadContentListener {
        void onLoad(ContentSet contentSet, ContentMeta contentMeta);
    }

    protected void loadWithDialog( String id, LoadContentListener listener ) {
        load(id, listener, getLoadingDialog());
    }

    /**
     * Shows the dialog before loading and dismisses it after the caller's onLoad returns. A null
     * dialog skips both steps.
     */
    private void load(String id, final LoadContentListener listener, final LoadingDialog dialog) {
        if( dialog != null ) {
            dialog.show( getFragmentManager(), LOAD_DIALOG_TAG );
        }

        load(id, new LoadContentListenerWithDialog() {

            @Override
            public void onLoad(ContentSet contentSet, ContentMeta contentMeta) {
                listener.onLoad( contentSet, contentMeta );
                onComplete();
            }

            @Override
            public void onComplete() {
                if( dialog != null ) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * A null id or listener returns without calling the listener. Content and meta are each queued
     * for async loading only when the cache lacks them or the cached signature differs from the
     * live file hash. For example, if cached content matches but the meta file changed, only
     * loadMeta is queued. The callback then gets a null content set and falls back to the cached
     * one.
     */
    protected void load( String id, final LoadContentListener loadContentListener ) {
        if( id == null || loadContentListener == null ) {
            return;
        }

        CachedContentSet cachedContent = contentCache.get(id);
        CachedMeta cachedMeta = metaCache.get(id);
        ContentSet cachedContentSet = null;
        ContentMeta meta = null;

        if( cachedContent != null ) { cachedContentSet = cachedContent.getContentSet(); }
        if( cachedMeta != null ) { meta = cachedMeta.getContentMeta(); }

        String liveContentFileSignature = contentIORead.contentFileHash(id);
        String liveMetaFileSignature = contentIORead.metaFileHash(id);

        AsyncLoader asyncLoader = AsyncLoader.newInstance( getApplicationContext() );

        // A cache entry whose content set is null counts as missing, even when its signature
        // matches.
        if( cachedContent == null || cachedContentSet == null ||
                !cachedContent.matchedSignature( liveContentFileSignature ) ) {//Does not have cache or not matching.
            asyncLoader.loadContent(id);
        }
        if( cachedMeta == null || meta == null ||
                !cachedMeta.matchedSignature( liveMetaFileSignature ) ) {//Does not have cache or not matching.
            asyncLoader.loadMeta(id);
        }

        // Final copies let the anonymous callback read the cached values.
        final ContentSet cachedContentSetOutside = cachedContentSet;
        final ContentMeta metaOutside = meta;

        // execute runs even when nothing was queued. The callback then relies entirely on the
        // cached values.
        asyncLoader.execute( new AsyncLoader.AsyncLoaderListener() {

            @Override
            public void onLoad(ContentSet contentSet, ContentMeta contentMeta) {
                ContentSet outSet = contentSet;
                ContentMeta outMeta = contentMeta;

                if (outSet == null) {//Use cached content set
                    outSet = cachedContentSetOutside;
                }
                if (outMeta == null) {//Use cached meta
                    outMeta = metaOutside;
                }

                // When neither a load nor the cache supplied a value, empty objects are
                // substituted, so the listener never receives null.
                if (outSet == null) {//Still null
                    outSet = new ContentSet();
                }
                if (outMeta == null) {//Still null
                    outMeta = ContentMeta.newInstance();
                }

                loadContentListener.onLoad(outSet, outMeta);
            }
        });

    }


    /**
     * Each call creates a new dialog and replaces the stored reference.
     */
    protected LoadingDialog getLoadingDialog() {
        loadingDialog = new LoadingDialog();
        return loadingDialog;
    }


    /**
     * Removes the DB row, then the struct objects targeting this id, then the content's data
     * directory.
     */
    protected void deleteContent( String targetId ) {//Remove any trace from internal storage.
        deleteContentDBEntry( targetId );
        deleteTreeStructObj( targetId );

        deleteContentFiles( targetId );
    }


    protected boolean isRefreshRecommended() {
        return recommendedRefresh;
    }

    protected void setRefreshed() {
        recommendedRefresh = false;
    }

    protected void recommendRefresh() {
        recommendedRefresh = true;
    }



/*helper methods*/
    protected void deleteContentFiles( String targetId ) {//Make sure any files from the content is removed.
        // Deletes the inner data directory named by targetId.
        FileManager.deleteInnerDataDir( this, targetId );
    }


    /**
     * Abstract hook that subclasses must define; nothing in this class calls it.
     */
    protected abstract void reload();


    /**
     * Adds onComplete so the dialog-wrapping load can dismiss the dialog after the caller's
     * onLoad.
     */
    private interface LoadContentListenerWithDialog extends LoadContentListener {
        void onComplete();
    }
}
