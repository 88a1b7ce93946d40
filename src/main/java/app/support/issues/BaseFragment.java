/*
 * initViews runs before onCreateView returns, while getView() is still null, so it must use the
 * root it is given; onReady runs from onViewCreated, once the fragment holds its view.
 */
package app.support.issues;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A customer-service tab: inflates getLayoutId(), hands the views to initViews, then calls
 * onReady once they exist.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initViews(View rootView);

    public abstract void onReady();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated unattached; the fragment manager adds it to container.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onReady();
    }
}
