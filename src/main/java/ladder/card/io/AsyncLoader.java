/*
 * Loads a content set and its metadata from JSON files in the app's inner data directory, using
 * AsyncTask background threads, and hands the parsed results to listeners. Callers either queue
 * ids with loadContent and loadMeta and then call execute, or call load directly with a mode.
 * execute runs the content load first and starts the meta load only after it finishes. Each load
 * makes new one-shot tasks whose onPostExecute forwards the result, with null for any part that
 * was not requested or not found. The queue fields are state shared by the builder calls, execute
 * and its callbacks, and are cleared only when the matching load delivers.
 */
package ladder.card.io;

import android.content.Context;
import android.os.AsyncTask;

import ladder.card.content.io.ContentJSONImporter;
import ladder.card.content.io.ContentMetaJSONImporter;
import ladder.card.content.meta.ContentMeta;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.files.managers.FileManager;

public class AsyncLoader {
    public interface AsyncContentLoaderListener {
        void onLoad(ContentSet content);
    }

    public interface AsyncMetaLoaderListener {
        void onMetaLoad(ContentMeta contentMeta);
    }

    public interface AsyncLoaderListener {
        void onLoad(ContentSet content, ContentMeta contentMeta);
    }

    /**
     * Reads and parses a content set off the main thread; doInBackground runs on a worker thread
     * and onPostExecute on the UI thread, so the listener is called on the UI thread.
     */
    private static class AsyncContentLoader extends AsyncTask<String, String, ContentSet> {
        private AsyncContentLoaderListener asyncContentLoaderListener;
        private Context context;

        public AsyncContentLoader(Context context) {
            this.context = context;
        }

        @Override
        protected ContentSet doInBackground(String... params) {
            // Only the first parameter is used and it is passed as both path arguments of the
            // read; an empty read yields null without any parse attempt.
            if(params != null && params[0] != null) {
                String cleanString = params[0];
                String contentString = FileManager.readJSONFromInnerDataDir(context, cleanString, cleanString);
                if (!contentString.isEmpty()) {
                    return ContentJSONImporter.importSet(contentString);
                } else {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ContentSet contentSet) {
            // A listener set after the task finishes never sees the result, which is why load sets
            // it before calling execute.
            super.onPostExecute(contentSet);
            if(asyncContentLoaderListener != null) {
                asyncContentLoaderListener.onLoad(contentSet);
            }
        }

        public void setAsyncContentLoaderListener(AsyncContentLoaderListener asyncContentLoaderListener) {
            this.asyncContentLoaderListener = asyncContentLoaderListener;
        }
    }

    private static class AsyncMetaLoader extends AsyncTask<String, String, ContentMeta> {
        private AsyncMetaLoaderListener asyncMetaLoaderListener;
        private Context context;

        public AsyncMetaLoader(Context context) {
            this.context = context;
        }

        @Override
        protected ContentMeta doInBackground(String... params) {
            if(params != null && params[0] != null) {
                String cleanString = params[0];
                // Same lookup as the content task, except the last argument gets the .meta suffix,
                // e.g. id abc becomes abc.meta; the suffix is the outer class's private constant.
                String metaString = FileManager.readJSONFromInnerDataDir(context, cleanString, cleanString + META_SUFFIX);
                if (!metaString.isEmpty()) {
                    return ContentMetaJSONImporter.importMeta(metaString);
                } else {
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ContentMeta contentMeta) {
            super.onPostExecute(contentMeta);
            if( asyncMetaLoaderListener != null) {
                asyncMetaLoaderListener.onMetaLoad(contentMeta);
            }
        }

        public void setAsyncMetaLoaderListener(AsyncMetaLoaderListener asyncMetaLoaderListener) {
            this.asyncMetaLoaderListener = asyncMetaLoaderListener;
        }
    }

    private AsyncContentLoader asyncContentLoader;
    private AsyncMetaLoader asyncMetaLoader;
    private Context context;

    /**
     * Ids and flags set by loadContent and loadMeta and consumed by execute; a second call before
     * execute overwrites the earlier id.
     */
    private String queuedContentString;
    private String queuedMetaString;
    private boolean queuedContentLoad = false;
    private boolean queuedMetaLoad = false;

    private static final String META_SUFFIX = ".meta";

    /**
     * load compares the mode by equality, so a value matching none of these starts no task and
     * never calls the listener.
     */
    public static final int MODE_CONTENT = 0x05;
    public static final int MODE_META = 0x06;
    public static final int MODE_CONTENT_META = 0x07;

    public AsyncLoader(Context context) {
        this.context = context;
    }

    /**
     * Only records the id; nothing is read until execute, and returning this lets calls chain,
     * e.g. newInstance(ctx).loadContent(id).loadMeta(id).execute(listener).
     */
    public AsyncLoader loadContent(String cleanString) {
        queuedContentString = cleanString;
        queuedContentLoad = true;
        return this;
    }

    public AsyncLoader loadMeta(String cleanString) {
        queuedMetaString = cleanString;
        queuedMetaLoad = true;
        return this;
    }

    /**
     * With a null listener nothing is started and the queue is left as it is, so isQueued still
     * reports true.
     */
    public AsyncLoader execute(final AsyncLoaderListener asyncLoaderListener) {
        if(asyncLoaderListener != null) {
            if(queuedContentLoad) {
                // The meta load starts from inside the content callback, so the two reads run one
                // after the other and the listener fires once with both results.
                load(queuedContentString, new AsyncLoaderListener() {
                    @Override
                    public void onLoad(final ContentSet contentSet, final ContentMeta ignoreMeta) {
                        // The flags are cleared only here, after delivery, so isQueued stays true
                        // for the whole content load.
                        queuedContentString = "";
                        queuedContentLoad = false;

                        if(queuedMetaLoad) {
                            load(queuedMetaString, new AsyncLoaderListener() {
                                @Override
                                public void onLoad(ContentSet ignoreContent, ContentMeta contentMeta) {
                                    queuedMetaString = "";
                                    queuedMetaLoad = false;
                                    asyncLoaderListener.onLoad(contentSet, contentMeta);
                                }
                            }, MODE_META);
                        } else {
                            // ignoreMeta is null here, because MODE_CONTENT delivers null for
                            // meta.
                            asyncLoaderListener.onLoad(contentSet, ignoreMeta);
                        }
                    }
                }, MODE_CONTENT);
            } else {
                if (queuedMetaLoad) {
                    load(queuedMetaString, new AsyncLoaderListener() {
                        @Override
                        public void onLoad(final ContentSet ignoreContent, final ContentMeta contentMeta) {
                            queuedMetaString = "";
                            queuedMetaLoad = false;
                            asyncLoaderListener.onLoad(ignoreContent, contentMeta);
                        }
                    }, MODE_META);
                } else {
                    // With nothing queued, the listener is called straight away on the calling
                    // thread with two nulls instead of from a task.
                    queuedContentString = "";
                    queuedMetaString = "";
                    queuedContentLoad = false;
                    queuedMetaLoad = false;
                    asyncLoaderListener.onLoad(null, null);
                }
            }
        }

        return this;
    }

    //mode value: AsyncLoader.MODE_CONTENT | _META | MODE_CONTENT_META
    public AsyncLoader load(final String cleanString, final AsyncLoaderListener asyncLoaderListener, int mode) {
        // Fresh tasks are made on each call because an AsyncTask runs only once. The fields point
        // to the latest tasks only; the content callback below starts this call's own meta task.
        asyncContentLoader = new AsyncContentLoader(context);
        final AsyncMetaLoader asyncMetaLoader = this.asyncMetaLoader = new AsyncMetaLoader(context);

        // Runs in sequence: the meta task is executed from the content task's onPostExecute, and
        // the captured content is delivered together with the meta result.
        if(mode == MODE_CONTENT_META) {
            asyncContentLoader.setAsyncContentLoaderListener(new AsyncContentLoaderListener() {
                @Override
                public void onLoad(final ContentSet content) {
                    asyncMetaLoader.setAsyncMetaLoaderListener(new AsyncMetaLoaderListener() {
                        @Override
                        public void onMetaLoad(final ContentMeta contentMeta) {
                            asyncLoaderListener.onLoad(content, contentMeta);
                        }
                    });

                    asyncMetaLoader.execute(cleanString);
                }
            });

            asyncContentLoader.execute(cleanString);
        } else if(mode == MODE_CONTENT) {
            asyncContentLoader.setAsyncContentLoaderListener(new AsyncContentLoaderListener() {
                @Override
                public void onLoad(final ContentSet content) {
                    asyncLoaderListener.onLoad(content, null);
                }
            });

            asyncContentLoader.execute(cleanString);
        } else if(mode == MODE_META) {
            asyncMetaLoader.setAsyncMetaLoaderListener(new AsyncMetaLoaderListener() {
                @Override
                public void onMetaLoad(final ContentMeta contentMeta) {
                    asyncLoaderListener.onLoad(null, contentMeta);
                }
            });

            asyncMetaLoader.execute(cleanString);
        }

        return this;
    }

    public boolean isQueued() {
        return queuedContentLoad || queuedMetaLoad;
    }

    public static AsyncLoader newInstance(Context context) {
        return new AsyncLoader(context);
    }
}
