/*
 * Shows a restaurant's secondary managers in a list that is fetched over HTTP on a background
 * thread. onActivityCreated injects dependencies, reads the optional "restaurant" argument and
 * measures the screen width. setupViews then puts the screen in its loading state, and
 * loadManagers starts a ManagersLoadTask. The task's result picks one of three states: a filled
 * list, an empty-list message, or an error view with retry. Sizes and paddings throughout are
 * fractions of the screen width, and the add button shows only when the restaurant says the user
 * is primary.
 */
package com.application.zomatomerchant.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ApiRequester;
import com.application.zomatomerchant.cache.JsonParser;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.data.Manager;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.ImageLoader;

import java.util.ArrayList;

public class ManagersListFragment extends androidx.fragment.app.Fragment {
    private View rootView;
    /**
     * These three are set by ManagersListFragmentInjector through the injection in
     * onActivityCreated. httpClient must be set before a ManagersLoadTask runs, since
     * fetchManagers reads it.
     */
    MerchantRepository appComponent;
    ApiRequester httpClient;
    SharedPreferences preferences;
    /**
     * Kept from onCreateView so the adapter inflates rows with the same inflater.
     */
    private LayoutInflater layoutInflater;
    private ListView managersList;
    /**
     * Display width in pixels, read once in onActivityCreated. Sizes below divide it: for example,
     * 1080 gives 54 for /20 and 27 for /40.
     */
    private int screenWidth;
    private Activity hostActivity;
    private ManagerListAdapter managerAdapter;
    /**
     * Null when the fragment has no "restaurant" argument. In that case the request omits res_id
     * and updateAddControls leaves both add controls untouched.
     */
    private Restaurant restaurant;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // Inflated with a null parent, so the root is not attached here; the returned view is
        // attached by the fragment framework.
        rootView = inflater.inflate(R.layout.managers_list_activity, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection comes first because loadManagers, at the end of this method, starts a task
        // that reads httpClient.
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class).injectManagersListFragment(this);
        hostActivity = getActivity();
        screenWidth = hostActivity.getWindowManager().getDefaultDisplay().getWidth();
        managersList = (ListView) rootView.findViewById(R.id.list_manager);
        final Bundle arguments = this.getArguments();
        if (arguments != null && arguments.containsKey("restaurant"))
            this.restaurant = (Restaurant) arguments.getSerializable("restaurant");

        setupViews();
        loadManagers();
    }

    private void loadManagers() {
        // Each call builds a new task, so loadedManagers starts null every time. The thread pool
        // executor lets it run alongside other AsyncTasks instead of queuing on the serial one.
        new ManagersLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Resets the screen to its loading state and sizes the disclaimer and empty view. refresh
     * calls it again, which re-attaches the same click listeners.
     */
    private void setupViews() {
        final int widthByTwenty = screenWidth / 20;
        final int widthByForty = screenWidth / 40;

        ((TextView) rootView.findViewById(R.id.empty_view_text)).setText(R.string.no_managers_text);
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        managersList.setVisibility(View.GONE);
        View addManagerDisclaimer = ButterKnife.findById(rootView, R.id.manager_add_disclaimer);
        addManagerDisclaimer.setPadding(widthByForty, 0, widthByForty, 0);

        TextView disclaimerTextView = (TextView) ButterKnife.findById(addManagerDisclaimer, R.id.disclaimer_text);
        disclaimerTextView.setText(R.string.no_permission_to_add_manager);
        View emptyView = rootView.findViewById(R.id.manager_empty_view);
        emptyView.setVisibility(View.GONE);
        (emptyView.findViewById(R.id.empty_view_no_data_retry_container)).getLayoutParams().height = screenWidth / 7;
        (emptyView.findViewById(R.id.empty_view_no_data_retry_container)).getLayoutParams().width = screenWidth / 7;
        emptyView.findViewById(R.id.empty_view_text).setPadding(widthByTwenty, widthByTwenty,
                widthByTwenty, widthByTwenty);

        // Retry is reachable only from the error state, the one branch of showResult that makes
        // this container visible.
        emptyView.findViewById(R.id.empty_view_no_data_retry_container).setOnClickListener(this::onRetryClicked);

        rootView.findViewById(R.id.manager_add_fab).setOnClickListener(this::onAddClicked);
        updateAddControls();
    }

    /**
     * Swaps the error view for the spinner before reloading; onPreExecute repeats this same reset.
     */
    private void onRetryClicked(View view) {
        rootView.findViewById(R.id.manager_empty_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        loadManagers();
    }

    private void onAddClicked(View view) {
        // Request code 333 tags the result this activity returns to the fragment.
        startActivityForResult(new Intent(hostActivity.getApplicationContext(),
                AddManagerActivity.class), 333);
        hostActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Public entry for the host to reset the views and fetch the list again.
     */
    public void refresh() {
        setupViews();
        loadManagers();
    }

    /**
     * Does nothing until both the view and restaurant exist. A primary user gets the add button
     * and anyone else gets the disclaimer, never both.
     */
    private void updateAddControls() {
        if (rootView != null && restaurant != null) {
            boolean isPrimary = restaurant.isUserPrimary();
            ButterKnife.findById(rootView, R.id.manager_add_fab).setVisibility(isPrimary ? View.VISIBLE : View.GONE);
            ButterKnife.findById(rootView, R.id.manager_add_disclaimer).setVisibility(isPrimary ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Raw AsyncTask: doInBackground calls fetchManagers on a pool thread, and onPostExecute hands
     * its Boolean to showResult on the main thread. The list passes between them through
     * loadedManagers.
     */
    private class ManagersLoadTask extends AsyncTask {

        private ArrayList<Manager> loadedManagers;

        protected Boolean fetchManagers(Object... args) {

            try {
                String url;
                // With a restaurant, the URL is the base, then
                // "getsecondarymanagers.json?res_id=", the id, "&" and the query string. Without
                // one, the query string follows "?" directly.
                if (restaurant != null)
                    url = AppUtils.baseUrl + "getsecondarymanagers.json?res_id=" + restaurant.getResId() + "&" + AppUtils.getQueryString(
                            hostActivity);
                else
                    url = AppUtils.baseUrl + "getsecondarymanagers.json?" + AppUtils.getQueryString(hostActivity);

                // Any exception from the network or from parsing leaves loadedManagers null and
                // returns false.
                loadedManagers = JsonParser.parseManagers(httpClient.getStream(url));
                return true;
            } catch (Exception e) {
                AppUtils.logException(e);
                return false;
            }
        }

        /**
         * Chooses the view state from loadedManagers rather than from result: a non-empty list, an
         * empty list, or null after a failure.
         */
        protected void showResult(Boolean result) {

            if (loadedManagers != null && !loadedManagers.isEmpty()) {

                managerAdapter = new ManagerListAdapter(hostActivity, R.layout.manager_view_snippet, loadedManagers);
                managersList.setAdapter(managerAdapter);

                rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                managersList.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.manager_empty_view).setVisibility(View.GONE);
                // Reapplies the primary check, so the add button returns after an earlier failure
                // hid it.
                updateAddControls();

            } else if (loadedManagers != null) {
                // Empty list: shows a no-managers message and hides retry, since the fetch itself
                // succeeded.
                rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);

                managersList.setVisibility(View.GONE);

                View emptyView = rootView.findViewById(R.id.manager_empty_view);

                rootView.findViewById(R.id.addTextViewContainer).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_text_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_text).setBackgroundColor(hostActivity.getResources().getColor(
                        R.color.white));

                emptyView.setVisibility(View.VISIBLE);
                emptyView.findViewById(R.id.empty_view_no_data_retry_container).setVisibility(View.GONE);
                emptyView.findViewById(R.id.empty_view_icon_top).setVisibility(View.VISIBLE);
                emptyView.findViewById(R.id.empty_view_icon).setVisibility(View.GONE);
                ((TextView) emptyView.findViewById(R.id.empty_view_icon_top)).setText("v");
                ((TextView) emptyView.findViewById(R.id.empty_view_text)).setText(R.string.no_managers_text);
                updateAddControls();

            } else {
                // Failure: shows the empty view with its retry container and hides the add button
                // outright. A later successful load restores the button through updateAddControls.
                ButterKnife.findById(rootView, R.id.progress_bar_container).setVisibility(View.GONE);
                managersList.setVisibility(View.GONE);
                View emptyView = ButterKnife.findById(rootView, R.id.manager_empty_view);

                emptyView.setVisibility(View.VISIBLE);
                ButterKnife.findById(emptyView, R.id.empty_view_no_data_retry_container).setVisibility(View.VISIBLE);
                ButterKnife.findById(rootView, R.id.addTextViewContainer).setVisibility(View.GONE);
                ButterKnife.findById(rootView, R.id.empty_view_text_title).setVisibility(View.GONE);
                ButterKnife.findById(rootView, R.id.empty_view_text).setBackgroundColor(hostActivity.getResources().getColor(
                        R.color.white));
                ButterKnife.findById(emptyView, R.id.empty_view_icon_top).setVisibility(View.VISIBLE);
                ButterKnife.findById(emptyView, R.id.empty_view_icon).setVisibility(View.GONE);

                ((TextView) ButterKnife.findById(emptyView, R.id.empty_view_icon_top)).setText("k");
                ButterKnife.findById(rootView, R.id.manager_add_fab).setVisibility(View.GONE);

                // The message depends on connectivity at display time: connected gives the
                // try-again text, otherwise the no-internet text.
                if (AppUtils.isNetworkConnected(hostActivity))
                    ((TextView) ButterKnife.findById(emptyView, R.id.empty_view_text)).setText(R.string.error_try_again);
                else
                    ((TextView) ButterKnife.findById(emptyView, R.id.empty_view_text)).setText(R.string.no_internet_message);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchManagers(objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            showResult((Boolean) object);
        }

        @Override
        protected void onPreExecute() {

            // Every load, including retry and refresh, starts from the spinner with both the list
            // and the empty view hidden.
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
            managersList.setVisibility(View.GONE);
            rootView.findViewById(R.id.manager_empty_view).setVisibility(View.GONE);
        }
    }

    /**
     * Binds each Manager to a manager_view_snippet row sized from screenWidth. For example, 1080
     * px gives a 108 px image with a 27 px right margin and 54 px padding.
     */
    private class ManagerListAdapter extends ArrayAdapter<Manager> {

        private ArrayList<Manager> managers;

        /**
         * Overwritten on every getView call, so it holds only the last row bound; clicks read from
         * managers by position instead.
         */
        Manager currentManager;

        public ManagerListAdapter(Context context, int textViewResourceId,
                                  ArrayList<Manager> managers) {
            super(context, textViewResourceId, managers);
            this.managers = managers;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;

            // A recycled view is reused only if it has a manager_email view; anything else is
            // replaced by a freshly inflated row.
            if (v == null || v.findViewById(R.id.manager_email) == null) {
                LayoutInflater vi = layoutInflater;
                v = vi.inflate(R.layout.manager_view_snippet, parent, false);
            }

            currentManager = managers.get(position);
            ((RelativeLayout.LayoutParams) v.findViewById(R.id.user_image).getLayoutParams()).width = screenWidth / 10;
            ((RelativeLayout.LayoutParams) v.findViewById(R.id.user_image).getLayoutParams()).height = screenWidth / 10;
            ((RelativeLayout.LayoutParams) v.findViewById(R.id.user_image).getLayoutParams()).rightMargin = screenWidth / 40;

            ImageLoader.loadUrlTransformed(currentManager.getThumbImage(), (ImageView) v.findViewById(R.id.user_image));

            ((TextView) v.findViewById(R.id.manager_email)).setText(currentManager.getEmailID());
            ((TextView) v.findViewById(R.id.manager_name)).setText(currentManager.getName());

            v.findViewById(R.id.manager_view_snippet_right_arrow_icon).setVisibility(View.VISIBLE);

            // The lambda captures this row's position, so a recycled view gets a new listener each
            // time it is bound.
            v.setOnClickListener(view -> onManagerClicked(position, view));
            v.setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth
                    / 20);
            return v;
        }

        /**
         * Opens ManagerDetailsActivity with the manager's id and the restaurant, which is null
         * when no argument was given.
         */
        private void onManagerClicked(int position, View view) {
            Intent managerDetailsIntent = new Intent(hostActivity, ManagerDetailsActivity.class);
            managerDetailsIntent.putExtra("manager_id", managers.get(position).getId());
            managerDetailsIntent.putExtra("restaurant", restaurant);
            startActivity(managerDetailsIntent);
            hostActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        /**
         * A null list counts as zero rows.
         */
        @Override
        public int getCount() {

            if (this.managers != null) {
                return this.managers.size();
            }

            return 0;
        }
    }
}
