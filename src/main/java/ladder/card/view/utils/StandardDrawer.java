/*
 * Looks up a DrawerLayout and a ListView by resource id in the hosting activity during
 * construction, then attaches an ActionBarDrawerToggle to the drawer as its listener and exposes
 * all three through getters. The context must be an AppCompatActivity whose layout is already
 * inflated, because the lookups happen inside the constructor. getActivity throws a
 * RuntimeException for any context that is not an Activity.
 */
package ladder.card.view.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import ladder.card.R;

/**
 * A helper class that creates the traditional drawer with the options list that typically goes with it
 */

public class StandardDrawer {

    private Context context;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView listView;

    private int drawerLayoutRes;
    private int listViewRes;


    public StandardDrawer(Context context, int drawerLayoutRes, int listViewRes) {

        this.context = context;
        this.drawerLayoutRes = drawerLayoutRes;
        this.listViewRes = listViewRes;

        // init runs from the constructor, so setContentView must already have been called on the
        // activity or the view lookups fail.
        init();
    }

    private void init() {

        // If the context is an Activity but not an AppCompatActivity, this cast throws
        // ClassCastException.
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        drawerLayout = (DrawerLayout) activity.findViewById(drawerLayoutRes);
        listView = (ListView) activity.findViewById(listViewRes);


        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.action_drawer_open, R.string.action_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // syncState is posted to the drawer's message queue so it runs after the current layout
        // pass, when the drawer's open or closed state is settled and the toggle indicator can
        // match it.
        drawerLayout.post(new Runnable() {

            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });


        // get the options list
        listView = (ListView) activity.findViewById(listViewRes);
    }

    /**
     * The context is cast only when it is an Activity; otherwise a RuntimeException with a message
     * is thrown on every call.
     */
    public Activity getActivity() throws RuntimeException {

        if(!(context instanceof Activity)) {
            throw new RuntimeException("Provided context is not an activity");
        }

        return (Activity) context;
    }

    public Context getContext() {

        return context;
    }

    public int getDrawerLayoutRes() {

        return drawerLayoutRes;

    }

    public DrawerLayout getDrawerLayout() {

        return drawerLayout;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Delegates to DrawerLayout.openDrawer, which requires the view to be one of the layout's
     * drawer children.
     */
    public void openDrawer(View view) {

        getDrawerLayout().openDrawer(view);
    }
}
