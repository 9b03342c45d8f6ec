/*
 * Drives a card display: it converts content into a display set, builds views, fragments and
 * projections, then swaps the fragment for the current projection state into a layout container on
 * navigation. Setup runs in order: initialize creates the factories, cycler and engine, and
 * buildMeta converts the content and fills the metadata. Then buildViews and buildProjections
 * prepare views and the cycler, and initializeFragment shows the first state. Each navigation call
 * moves ProjectionCycler and tells the StateListener the old and new positions. It then asks
 * DisplayEngine to animate in the fragment for the new state.
 */
package ladder.card.display.api.engine;

import android.app.Fragment;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ladder.card.content.meta.ContentMeta;
import ladder.card.content.util.SummaryFactory;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentSummary;
import ladder.card.display.api.converters.ContentSetConverter;
import ladder.card.display.api.elements.DisplayContent;
import ladder.card.display.api.elements.DisplayMeta;
import ladder.card.display.api.elements.DisplaySet;
import ladder.card.display.api.engine.action.ActionFilter;
import ladder.card.display.api.factories.FragmentFactory;
import ladder.card.display.api.factories.FragmentRepository;
import ladder.card.display.api.factories.ProjectionFactory;
import ladder.card.display.api.factories.ViewFactory;
import ladder.card.display.api.factories.ViewRepository;
import ladder.card.display.scheme.DisplayProjection;

public class DisplayManager {

    private int layoutContainerId;
    /**
     * Gates only the gesture listener built in initialize; progress, next, previous and select
     * called directly ignore it.
     */
    private boolean allowManualActions = true;

    private AppCompatActivity appCompatActivity;

    private ViewFactory viewFactory;
    private FragmentFactory fragmentFactory;

    private ViewRepository viewRepository;
    private FragmentRepository fragmentRepository;

    private SummaryFactory summaryFactory;

    private DisplayEngine displayEngine;

    private DisplayProjection displayProjection;

    /**
     * Created in initialize; setActionListener replaces it, and a later initialize call would
     * overwrite that replacement.
     */
    private ActionFilter.ActionListener actionListener;

    private ProjectionCycler projectionCycler;

    private ContentSet contentSet;
    private ContentMeta contentMeta;

    private DisplaySet displaySet;
    private DisplayMeta displayMeta;

    /**
     * Optional; every navigation method skips notification while it is null.
     */
    private StateListener stateListener;

    public DisplayManager(AppCompatActivity appCompatActivity, int layoutContainerId) {
        this.appCompatActivity = appCompatActivity;
        this.layoutContainerId = layoutContainerId;
    }

    public DisplayMeta getDisplayMeta() {
        return displayMeta;
    }

    /**
     * Must run before buildViews, buildProjections and any navigation, since they use the objects
     * created here; it leaves content and metadata alone.
     */
    public DisplayManager initialize() {
        fragmentFactory = new FragmentFactory();
        viewRepository = new ViewRepository();
        projectionCycler = new ProjectionCycler();

        summaryFactory = new SummaryFactory();

        displayEngine = new DisplayEngine(appCompatActivity, layoutContainerId);

        viewFactory = new ViewFactory(appCompatActivity, viewRepository);

        // Forwards gesture ids to executeByAction only while allowManualActions is true;
        // getActionListener hands this instance out.
        actionListener = new ActionFilter.ActionListener() {
            @Override
            public void onAction(int id) {
                if(allowManualActions)
                    executeByAction(id);

            }
        };
        return this;
    }

    /**
     * Replaces the content and starts a fresh DisplayMeta, so metadata from an earlier build is
     * dropped; summaries go in before entries and content ids. Views and projections are not
     * rebuilt, so buildViews and buildProjections must follow for new content.
     */
    public DisplayManager buildMeta(ContentSet contentSet, ContentMeta contentMeta) {
        this.contentSet = contentSet;
        this.contentMeta = contentMeta;
        displaySet = ContentSetConverter.convertToDisplaySet(contentSet);
        displayMeta = new DisplayMeta();

        createSummaries();
        refreshMeta();
        return this;
    }

    private void createSummaries() {
        // Lets buildMeta work even when initialize has not run yet.
        if(summaryFactory == null) {
            summaryFactory = new SummaryFactory();
        }
        ContentSummary[] contentSummaries = summaryFactory.createSummaries(displaySet);
        for (ContentSummary s : contentSummaries) {
            displayMeta.appendSummary(s);
        }
    }

    /**
     * Appends to the current DisplayMeta without clearing it, so a second call adds the entries
     * and content ids again. With a null contentMeta only content ids are added. Needs displaySet
     * from buildMeta.
     */
    public void refreshMeta() {
        if(contentMeta != null) {
            for (ContentMeta.Entry entry : contentMeta.getEntries()) {
                displayMeta.appendEntry(new DisplayMeta.Entry(entry.getTargetId(), entry.getState()));
            }
        }
        for (DisplayContent displayObject : displaySet.getContents()) {
            displayMeta.appendContentId(displayObject.getId());
        }
    }

    public DisplayManager buildViews() {
        viewFactory.build(displaySet);
        return this;
    }

    /**
     * Must follow buildMeta, since it reads displaySet; initializing the cycler returns it to
     * scheme 0, at state 0 or, with reverse on, that scheme's last state.
     */
    public DisplayManager buildProjections() {
        displayProjection = ProjectionFactory.createProjection(displaySet);
        projectionCycler.initialize(displayProjection);
        return this;
    }

    public void initializeFragment() {
        // Shows the first state's fragment with a plain commit and no animation; buildViews and
        // buildProjections must have run. It is executed at once, so that a following select,
        // which commits now, is not undone by it.
        appCompatActivity.getFragmentManager()
                .beginTransaction().replace(layoutContainerId, getCurrentFragment()).commit();
        appCompatActivity.getFragmentManager().executePendingTransactions();
    }

    private void executeByAction(int id) {
        // A double tap and a left swipe both lead to next, and other ids are ignored.
        if(id == ActionFilter.SINGLE_TAP) {
            progress();
        } else if(id == ActionFilter.DOUBLE_TAP) {
            next();
        } else if(id == ActionFilter.SWIPE_LEFT) {
            next();
        } else if(id == ActionFilter.SWIPE_RIGHT) {
            previous();
        }
    }

    /**
     * Both block calls act on whichever scheme the cycler's collection currently points at; next
     * and previous take their index from that collection.
     */
    public DisplayManager unblockCurrent() {
        projectionCycler.unblockCurrent();
        return this;
    }

    public DisplayManager blockCurrent() {
        projectionCycler.blockCurrent();
        return this;
    }

    /**
     * Steps the state inside the current scheme with wrap-around, so oldScheme and nextScheme are
     * equal here and only the state changes. Both callbacks still fire, state first. The flip
     * direction depends on the current orientation.
     */
    public DisplayManager progress() {
        int oldScheme = projectionCycler.getCurrentIndex();
        int oldState = projectionCycler.getCurrentState();

        projectionCycler.advance();

        int nextScheme = projectionCycler.getCurrentIndex();
        int nextState = projectionCycler.getCurrentState();

        if(getStateListener() != null){
            getStateListener().onStateChangeRequested(oldState, nextState);
            getStateListener().onSchemeChangeRequested(oldScheme, nextScheme);
        }

        displayEngine.setActionAnimation(Display.ACTION_ADVANCE, getOrientation()).execute(getCurrentFragment());
        return this;
    }

    /**
     * Moves to the scheme the blocking collection gives as next, at its starting state; only the
     * scheme callback fires, and the SLIDE_LEFT set is used.
     */
    public DisplayManager next() {
        int oldScheme = projectionCycler.getCurrentIndex();

        projectionCycler.next();

        int nextScheme = projectionCycler.getCurrentIndex();

        if(getStateListener() != null){
            getStateListener().onSchemeChangeRequested(oldScheme, nextScheme);
        }

        displayEngine.setActionAnimation(Display.ACTION_FORWARD, getOrientation()).execute(getCurrentFragment());
        return this;
    }

    /**
     * Mirror of next: the collection supplies the previous index, and the SLIDE_RIGHT set is used.
     */
    public DisplayManager previous() {
        int currentScheme = projectionCycler.getCurrentIndex();

        projectionCycler.previous();

        int nextScheme = projectionCycler.getCurrentIndex();

        if(getStateListener() != null){
            getStateListener().onSchemeChangeRequested(currentScheme, nextScheme);
        }

        displayEngine.setActionAnimation(Display.ACTION_BACKWARD, getOrientation()).execute(getCurrentFragment());
        return this;
    }

    /**
     * An index outside 0 to size-1 selects scheme 0; for example, select(5) with three schemes
     * shows the first. The listener gets the resulting index, not the requested one, and the new
     * fragment fades in.
     */
    public DisplayManager select(int index) {
        int currentScheme = projectionCycler.getCurrentIndex();

        projectionCycler.setIndex(index);

        int nextScheme = projectionCycler.getCurrentIndex();

        if(getStateListener() != null){
            getStateListener().onSchemeChangeRequested(currentScheme, nextScheme);
        }

        displayEngine.setActionAnimation(Display.ACTION_SET, getOrientation()).execute(getCurrentFragment());
        return this;
    }

    /**
     * Returns the current scheme's id, while fragments are chosen by the current state's id.
     */
    public String getCurrentId() {
        return projectionCycler.getSchemeId();
    }

    public int getCurrentIndex() {
        return projectionCycler.getCurrentIndex();
    }

    public ProjectionCycler getProjectionCycler() {
        return projectionCycler;
    }

    /**
     * The current state id is used to look up the DisplayContent and is also passed as the key to
     * both the view and fragment factories.
     */
    private Fragment getCurrentFragment() {
        String targetId = projectionCycler.getStateId();

        DisplayContent displayContent = displaySet.getContent(targetId);
        View v = viewFactory.getView(displayContent, targetId);
        return fragmentFactory.getFragment(targetId, v);
    }

    /**
     * Any configuration orientation other than landscape, including undefined, maps to portrait.
     */
    private int getOrientation() {
        return appCompatActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ?
                Display.ORIENTATION_PORTRAIT : Display.ORIENTATION_LANDSCAPE;
    }

    public ActionFilter.ActionListener getActionListener() {
        return actionListener;
    }

    /**
     * Returns the new direction; the current state is kept, so only later advance, next and
     * previous calls see the change.
     */
    public boolean toggleReverseState() {
        boolean toggle = !projectionCycler.isReverseStateOn();
        reverseState(toggle);
        return toggle;
    }

    public void reverseState(boolean flag) {
        if(flag) {
            projectionCycler.reverseStateOn();
        } else {
            projectionCycler.reverseStateOff();
        }
    }

    /**
     * Delegates to both factories; projections, metadata and the cycler position are left as they
     * are.
     */
    public void purge() {
        fragmentFactory.purge();
        viewFactory.purge();
    }

    public void setActionListener(ActionFilter.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks run before the new fragment is committed, with indices as ProjectionCycler reports
     * them after the move.
     */
    public interface StateListener {

        void onSchemeChangeRequested(int oldScheme, int newScheme);
        void onStateChangeRequested(int oldState, int newState);

    }

    public StateListener getStateListener() {
        return stateListener;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

}
