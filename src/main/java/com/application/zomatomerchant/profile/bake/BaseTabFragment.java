/*
 * Base fragment for a tab that lists items passed in its arguments. onCreateView inflates the
 * layout, binds listView and gives it an empty view. onViewCreated then reads an ArrayList stored
 * under "extra_list" and asks the subclass to build an adapter through createAdapter. When the
 * list is absent or empty no adapter is set, so the empty view shows.
 */
package com.application.zomatomerchant.profile.bake;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;

import java.util.ArrayList;

public abstract class BaseTabFragment<T> extends Fragment {

    @Bind(R.id.bake_tab_list_view)
    ListView listView;
    /**
     * Kept so refreshList can notify it; it stays null until a non-empty list arrives.
     */
    private ArrayAdapter adapter;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bake_tabs, container, false);
        ButterKnife.bind(this, rootView);
        listView.setEmptyView(AppUtils.addEmptyView(getContext(), listView));
        clearAdapter();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("extra_list")) {
            // Unchecked cast: the argument must be a serializable ArrayList holding the subclass's
            // item type.
            ArrayList<T> data = (ArrayList<T>) bundle.getSerializable
                    ("extra_list");
            if (data != null && !data.isEmpty()) {
                adapter = createAdapter(data);
                listView.setAdapter(adapter);
            } else {
                clearAdapter();
            }
        } else {
            clearAdapter();
        }
    }

    private void clearAdapter() {
        listView.setAdapter(null);
    }

    /**
     * Lets callers that changed the adapter's data redraw the rows; it does nothing while detached
     * or when there is no adapter.
     */
    public void refreshList() {
        if (isAdded()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected abstract ArrayAdapter createAdapter(ArrayList<T> data);
}
