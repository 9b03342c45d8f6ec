/*
 * Shows a view supplied before creation inside the container of the display_content layout, and
 * passes its own release to a FragmentFactory. newInstance stores the view, and each onCreateView
 * detaches it from any earlier parent and adds it to the newly inflated container. The same view
 * object can therefore be moved into a rebuilt fragment view. freeFragment needs
 * setFragmentFactory to have been called first, as it calls the factory with no null check.
 */
package ladder.card.display.api.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ladder.card.R;
import ladder.card.display.api.factories.FragmentFactory;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link #newInstance} factory method to
 * create an instance of this fragment.
 */
public class DisplayFragment extends Fragment {

    private FragmentFactory fragmentFactory;
    private View layout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.display_content, container, false);
        RelativeLayout contentLayout = (RelativeLayout)view.findViewById(R.id.container);

        if(layout != null ){
            ViewGroup parent = (ViewGroup)layout.getParent();
            if( parent!=null){
                // A view can have only one parent, so addView below would throw if the layout were
                // still attached; this clears every child of that parent, not just this view.
                parent.removeAllViews();
            }
            contentLayout.addView(layout);
        }

        // Camera distance for 3D rotations is scaled by screen density so the rotation looks alike
        // across screens; at density 2.0 it becomes 16000.
        float scale = getActivity().getResources().getDisplayMetrics().density;
        view.setCameraDistance(8000 * scale);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public View getLayout() {
        return layout;
    }

    public void setLayout(View layout) {
        this.layout = layout;
    }

    public FragmentFactory getFragmentFactory() {
        return fragmentFactory;
    }

    public void setFragmentFactory(FragmentFactory fragmentFactory) {
        this.fragmentFactory = fragmentFactory;
    }

    public void freeFragment(){
        fragmentFactory.freeFragment(this);
    }

    public static DisplayFragment newInstance(View layout){
        DisplayFragment df = new DisplayFragment();
        df.setLayout(layout);
        return df;
    }
}
