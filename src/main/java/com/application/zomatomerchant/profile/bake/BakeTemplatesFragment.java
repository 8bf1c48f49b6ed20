/*
 * Screen that lists notification templates for a restaurant and reports the one the user taps to
 * its host. onAttach requires the host context to implement Listener and keeps a reference to it.
 * onCreateView injects the session and, when a restaurant argument is present, starts a background
 * BakeTemplatesTask. The task's callbacks show progress, then either fill the list under a header
 * or show a toast and the empty view with retry. Tapping a row passes that template to
 * Listener.onTemplateSelected.
 */
package com.application.zomatomerchant.profile.bake;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.bake.BakeNotificationTemplate;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.bake.remote.BakeTemplatesTask;
import com.zomato.ui.android.textviews.ZTextView;

import java.util.List;

public class BakeTemplatesFragment extends androidx.fragment.app.Fragment implements BakeTemplatesTask.TemplatesListener {
    public static final String TAG = BakeTemplatesFragment.class.getSimpleName();
    private View rootView;
    private Restaurant restaurant;
    /**
     * Context from onAttach, used for the adapter, the toasts, the connectivity check and the
     * header view.
     */
    private Context context;
    /**
     * The host context, cast in onAttach.
     */
    private Listener listener;

    ResponseCache session;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // A host that does not implement Listener fails at attach time, with a message naming
            // the host, instead of later on the first tap.
            listener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement BakeTemplatesFragment.Listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityComponent component = ServiceLocator.getSystemService(getActivity(), ActivityComponent.class);
        component.injectBakeStateMembers(this);
        rootView = inflater.inflate(R.layout.bake_template_fragment, container, false);

        Bundle args = getArguments();
        if (args != null && args.containsKey("restaurant")) {
            restaurant = (Restaurant) args.getSerializable("restaurant");
            loadTemplates();
        }
        return rootView;
    }

    private void loadTemplates() {
        // A null restaurant sends id 0. This screen uses getResId for the id.
        new BakeTemplatesTask(session, restaurant == null ? 0 : restaurant.getResId(), this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // region: load templates request listener
    @Override
    public void onLoadStarted() {
        if (!isAdded())
            return;
        showProgress();
    }

    private void showProgress() {
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.bake_template_list).setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
    }

    @Override
    public void onTemplatesLoaded(List<BakeNotificationTemplate> templates) {
        if (!isAdded())
            return;

        // A null list and an empty list are both treated as failure.
        if (templates != null && templates.size() > 0) {
            ListView listView = rootView.findViewById(R.id.bake_template_list);
            if (listView != null) {
                // The header is added before the adapter is set on the list.
                listView.addHeaderView(createHeaderView());
                listView.setAdapter(new TemplateAdapter(context, templates));
            }
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_template_list).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        } else {
            if (AppUtils.isNetworkConnected(context)) {
                Toast.makeText(context, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                // The list is hidden explicitly only in the offline case.
                rootView.findViewById(R.id.bake_template_list).setVisibility(View.GONE);
            }
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
            // Retry repeats the same task with the same restaurant id.
            rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener(this::onRetryClicked);
        }
    }

    private void onRetryClicked(View view) {
        loadTemplates();
    }
    // endregion

    private View createHeaderView() {
        ZTextView header = new ZTextView(context);
        header.setTextViewType(ZTextView.TextStyle.SECTION_HEADER);
        header.setText(R.string.click_to_selet);
        header.setAllCaps(true);
        // The keyline dimension, in pixels, pads all four sides equally.
        int padding = getResources().getDimensionPixelSize(R.dimen.keyline);
        header.setPadding(padding, padding, padding, padding);
        return header;
    }

    //region inner class
    private class TemplateAdapter extends ArrayAdapter<BakeNotificationTemplate> {
        public TemplateAdapter(Context context, List<BakeNotificationTemplate> data) {
            // Resource 0 is passed because getView inflates its rows itself.
            super(context, 0, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final BakeNotificationTemplate template = getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.bake_template_snippet, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.bake_template_snippet_title)).setText(template.getDescription());
            // The click listener is reset on each bind, so a recycled row reports the template for
            // its current position.
            convertView.findViewById(R.id.bake_template_snippet_container).setOnClickListener(v -> onTemplateClicked(template, v));
            return convertView;
        }

        private void onTemplateClicked(BakeNotificationTemplate item, View v) {
            listener.onTemplateSelected(item);
        }
    }

    /**
     * Implemented by the host context. It receives the template the user tapped.
     */
    public interface Listener {
        void onTemplateSelected(BakeNotificationTemplate template);
    }
    //endregion
}
