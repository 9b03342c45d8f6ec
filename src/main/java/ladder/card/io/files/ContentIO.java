/*
 * Reads and writes a content set and its meta as JSON in the app's inner data directory, both
 * stored under a location keyed by the set's id: the content file is named by the id and the meta
 * file by the id plus META_SUFFIX. The mode fixed at construction gates the work: writes happen
 * only in MODE_WRITE, and loadContent and loadContentMeta read only in MODE_READ, while
 * loadContentInfo reads the content file in any mode. load() normalises an id, fills loadedSet and
 * loadedMeta, and resets the errors bitmask that failed reads add to. contentInfoPair joins a
 * loaded info with an MD5 signature of both files.
 */
package ladder.card.io.files;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import ladder.card.content.info.ContentInfo;
import ladder.card.content.io.ContentJSONExporter;
import ladder.card.content.io.ContentJSONImporter;
import ladder.card.content.io.ContentMetaJSONExporter;
import ladder.card.content.io.ContentMetaJSONImporter;
import ladder.card.content.meta.ContentMeta;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.files.managers.FileManager;
import ladder.card.progress.ProgressInfo;
import ladder.card.progress.ProgressProcessor;
import ladder.nahc.api.util.HashUtil;

public class ContentIO
{
    /**
     * Bit flags OR-ed into errors, so both can be set at once: a load that finds neither file
     * leaves errors at 0x3.
     */
    private static final int ERROR_CONTENT = 0x1;
    private static final int ERROR_META = 0x2;
    private static final String META_SUFFIX = ".meta";

    /**
     * Only these two values enable anything; with any other mode every write and every
     * mode-checked read is a no-op.
     */
    public static final int MODE_WRITE = 0xB;
    public static final int MODE_READ = 0xC;

    private Context context;
    private int mode;
    /**
     * Bitmask of the ERROR_ flags; only load() clears it, so direct calls to the load methods add
     * to whatever flags are already set.
     */
    private int errors = 0;
    private ContentSet loadedSet;
    private ContentMeta loadedMeta;

    public ContentIO(Context context, int mode)
    {
        this.context = context;
        this.mode = mode;
    }

    public void load(String resourceId)
    {
        // Reset first so the flags describe only this load.
        errors = 0;
        // Normalises the id for both reads, e.g. " Deck1 " becomes "deck1"; a null id throws here.
        // The direct load methods do not normalise, so they must be given the id in its stored
        // form.
        resourceId = resourceId.trim().toLowerCase();
        loadedSet = loadContent(resourceId);
        loadedMeta = loadContentMeta(resourceId);
    }

    /**
     * When content is null or the mode is not MODE_WRITE nothing is written and complete is never
     * run, so a caller waiting on complete must check those first.
     */
    public void writeContentAsync(ContentSet content, Runnable complete){
        if(content!=null && mode == MODE_WRITE){
            final String fileName = content.getLocalId();
            final String json = ContentJSONExporter.export(content);
            FileManager.writeJSONToInnerDataDirAsync(context, json, fileName, fileName, complete);
        }
    }

    /**
     * The meta goes under the same contentId key as its content, with META_SUFFIX on the file
     * name; as with content, complete is not run when nothing is written.
     */
    public void writeMetaAsync(String contentId, ContentMeta meta, Runnable complete){
        if(meta != null && mode == MODE_WRITE)
        {
            final String fileName = contentId + META_SUFFIX;
            final String exportString = ContentMetaJSONExporter.export(meta);
            FileManager.writeJSONToInnerDataDirAsync(context, exportString, contentId, fileName, complete);
        }
    }

    /**
     * Synchronous form of writeContentAsync; it returns this so a meta write can be chained, as
     * writeContentAndMeta does.
     */
    public ContentIO writeContent(ContentSet content){
        if(content!=null && mode == MODE_WRITE){
            final String fileName = content.getLocalId();
            final String json = ContentJSONExporter.export(content);
            FileManager.writeJSONToInnerDataDir(context, json, fileName, fileName);
        }
        return this;
    }

    public ContentIO writeMeta(String contentId, ContentMeta meta)
    {
        if(meta != null && mode == MODE_WRITE)
        {
            final String fileName = contentId + META_SUFFIX;
            final String exportString = ContentMetaJSONExporter.export(meta);
            FileManager.writeJSONToInnerDataDir(context, exportString, contentId, fileName);
        }

        return this;
    }

    /**
     * Outside MODE_READ this returns null without setting a flag; in MODE_READ an empty read sets
     * ERROR_CONTENT and returns null, and otherwise the imported set is returned.
     */
    public ContentSet loadContent(String resourceId)
    {
        if (mode == MODE_READ)
        {
            final String jsonData = FileManager.readJSONFromInnerDataDir(context, resourceId, resourceId);
            if(!jsonData.isEmpty())
            {
                return ContentJSONImporter.importSet(jsonData);
            }
            else
            {
                errors |= ERROR_CONTENT;
            }
        }
        return null;
    }

    public ContentMeta loadContentMeta(String contentId)
    {
        if (mode == MODE_READ)
        {
            final String jsonData = FileManager.readJSONFromInnerDataDir(context, contentId, contentId + META_SUFFIX);
            if(!jsonData.isEmpty())
            {
                return ContentMetaJSONImporter.importMeta(jsonData);
            }
            else
            {
                errors |= ERROR_META;
            }
        }
        return null;
    }

    /**
     * Ids whose info comes back null are dropped, so the array can be shorter than resourceIds and
     * positions need not match; no ids gives an empty array.
     */
    public ContentInfo[] loadContentInfos(String... resourceIds){
        ArrayList<ContentInfo> infos = new ArrayList<>();
        for(String resourceId : resourceIds){
            final ContentInfo read = loadContentInfo(resourceId);
            if(read != null){
                infos.add(read);
            }
        }
        return infos.toArray(new ContentInfo[infos.size()]);
    }

    /**
     * This reads the content file in any mode. The meta is loaded through loadContentMeta, so it
     * is null outside MODE_READ, and a missing meta sets ERROR_META. Returns null when the content
     * file reads empty or does not import.
     */
    public ContentInfo loadContentInfo(String resourceId)
    {
        ContentInfo info = null;
        final String jsonData = FileManager.readJSONFromInnerDataDir(context, resourceId, resourceId);
        if(!jsonData.isEmpty())
        {
            info = ContentJSONImporter.importInfo(jsonData);
            // A damaged file that does not import gives null, as an empty one does.
            if(info == null) { return null; }
            final ProgressInfo progress;
            final ContentMeta meta = loadContentMeta(resourceId);

            // meta may be null here, outside MODE_READ or when the meta file reads empty, and is
            // passed on as is.
            progress = ProgressProcessor.readInfo(info.getTitle(), info.getSize(), meta);
            info.setProgressInfo(progress);
        }
        return info;
    }

    /**
     * Holds the signature built by contentInfoPair with its info; the info may be null when the
     * content file is missing or does not import.
     */
    public static class ContentInfoPair
    {
        private String signature;
        private ContentInfo contentInfo;

        public ContentInfoPair(String sig, ContentInfo info)
        {
            signature = sig;
            contentInfo = info;
        }

        public String getSignature()
        {
            return signature;
        }

        public ContentInfo getContentInfo()
        {
            return contentInfo;
        }
    }

    /**
     * Hashes are taken from the files on disk before the load. A missing file adds an empty
     * string, so the signature changes when either file's bytes change or when a file appears or
     * goes. In MODE_READ, the load can also set error flags.
     */
    public ContentInfoPair contentInfoPair(String resourceId)
    {
        final String contentHash = contentFileHash(resourceId);
        final String metaHash = metaFileHash(resourceId);

        final ContentInfo contentInfo = loadContentInfo(resourceId);

        final String signature = HashUtil.md5String(contentHash + metaHash);

        ContentInfoPair pair = new ContentInfoPair(signature, contentInfo);

        return pair;
    }

    public ContentIO writeContentAndMeta(ContentSet content, ContentMeta meta)
    {
        // content must not be null: its local id is read here to key the meta.
        return writeContent(content).writeMeta(content.getLocalId(), meta);
    }
    public ContentIO writeContentAndMeta(ContentSet content)
    {
        // Stores a new, empty ContentMeta beside the content.
        return writeContentAndMeta(content, new ContentMeta());
    }

    public String contentFileHash(String resourceId){
        final File file = FileManager.getFileFromInnerDataDir(context, resourceId, resourceId);
        // A missing file gives an empty string rather than a hash.
        return file.exists() ? HashUtil.fileMD5String(file) : "";
    }

    public String metaFileHash(String resourceId){
        final File file = FileManager.getFileFromInnerDataDir(context, resourceId, resourceId + META_SUFFIX);
        return file.exists() ? HashUtil.fileMD5String(file) : "";
    }

    /**
     * Set by load(). It is null before load() has run, after a failed content read, or when the
     * mode is not MODE_READ.
     */
    public ContentSet getLoadedSet()
    {
        return loadedSet;
    }

    public void setLoadedSet(ContentSet loadedSet)
    {
        this.loadedSet = loadedSet;
    }

    public ContentMeta getLoadedMeta()
    {
        return loadedMeta;
    }

    public void setLoadedMeta(ContentMeta loadedMeta)
    {
        this.loadedMeta = loadedMeta;
    }

    /**
     * True if any read since the last load() set a flag; errors() tells ERROR_CONTENT from
     * ERROR_META.
     */
    public boolean containsError()
    {
        return errors != 0 ;
    }
    public int errors()
    {
        return errors;
    }

}
