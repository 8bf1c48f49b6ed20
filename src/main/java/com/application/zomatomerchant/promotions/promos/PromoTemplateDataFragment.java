/*
 * Shows the promo templates available for the restaurants in a PromoDetails argument as a list
 * that can be filtered by type. In onActivityCreated the fragment injects its ResponseCache, fades
 * the list in, and starts a PromoLoadTask. That task builds the request URL on a pool thread and
 * fills allPromos on the main thread. showTab then refills the adapter from allPromos with the
 * promos of one type code. The parent fragment calls showTab again whenever the user switches
 * tabs. Tapping a row returns the chosen PromoDetails to the hosting activity with result code
 * 1005 and finishes the activity. A failed load shows a retry view that restarts the task.
 */
package com.application.zomatomerchant.promotions.promos;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.PromoDetails;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.promotions.PromotionsComponent;

import java.util.ArrayList;
import java.util.List;

public class PromoTemplateDataFragment extends Fragment {

    /**
     * Injected in onActivityCreated through PromotionsComponent, before PromoLoadTask uses it for
     * the user-agent suffix and the HTTP request.
     */
    @Inject
    ResponseCache apiHelper;

    private Context context;

    private Activity activity;

    private View rootView;

    /**
     * Base for the proportional sizes below: the retry button is a seventh of it, the picker
     * margins a fortieth, and the row padding a twentieth.
     */
    private int screenWidth;

    /**
     * Every PromoDetails returned by a load. The adapter holds only the subset for the current
     * tab, so showTab can refill it from here.
     */
    private List<PromoDetails> allPromos;
    /**
     * The argument PromoDetails. Its restaurants form the request and its type code picks the tab
     * shown after loading.
     */
    private PromoDetails promoDetails;

    /**
     * The running load, or null when none is running. It is cancelled before a replacement starts
     * and set to null in onPostExecute.
     */
    private AsyncTask loadTask = null;
    /**
     * Set by the ViewBinder in onCreateView and set to null in onDestroyView, so these are only
     * usable while the view exists.
     */
    ListView listView;
    View mLoadingView;
    private View contentView;
    private PromoAdapter adapter;

    public PromoTemplateDataFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_promo_template_data, null);
        // Bind must follow the inflate because the ViewBinder looks the views up inside rootView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        context = activity;

        // Injection happens here, before apiHelper is read by the load task started below.
        PromotionsComponent injector = ServiceLocator.getSystemService(activity, PromotionsComponent.class);
        injector.injectPromoTemplateDataFragment(this);

        screenWidth = AppUtils.getScreenWidth(context);
        // contentView is the list itself, so the fade-in below animates the ListView.
        contentView = listView;

        contentView.setVisibility(View.GONE);
        showContentWithFade();

        // Arguments are required. If the "PromoDetails" entry is absent, promoDetails ends up
        // null, doInBackground throws and logs, and the retry view is shown.
        if (getArguments() == null) {
            throw new IllegalArgumentException(
                    "Please pass following serializable in bundle: PromoDetails");
        } else {
            promoDetails = (PromoDetails) getArguments().getSerializable("PromoDetails");
            applyPickerMargins();

            allPromos = new ArrayList<>();
            // The adapter gets its own empty list, separate from allPromos, so clearing it for a
            // tab change never loses loaded data.
            adapter = new PromoAdapter(context, new ArrayList<>());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> onPromoItemClicked(parent, view, position, id));

            View emptyView = rootView.findViewById(R.id.empty_view_retry_container);
            // The retry target is a square a seventh of the screen width, for example 1080 / 7 =
            // 154 px.
            emptyView.getLayoutParams().height = screenWidth / 7;
            emptyView.getLayoutParams().width = screenWidth / 7;
            emptyView.setOnClickListener(view -> onRetryClicked(view));

            // Cancels any earlier task so that two loads never write into allPromos at once.
            if (loadTask != null)
                loadTask.cancel(true);
            ProgressBar progressBar = null;
            if (context != null) {
                progressBar = new ProgressBar(context);
                progressBar.setVisibility(View.VISIBLE);
            }
            // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of waiting in
            // the default serial queue.
            loadTask = new PromoLoadTask(promoDetails, progressBar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * position indexes the adapter's filtered tab list, not allPromos. The picked PromoDetails
     * goes back under the same "PromoDetails" key with result code 1005, and the activity then
     * finishes.
     */
    private void onPromoItemClicked(AdapterView parent, View view, int position, long id) {
        PromoDetails promoDetails = adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("PromoDetails", promoDetails);
        activity.setResult(1005, intent);
        activity.finish();
    }

    /**
     * Puts the screen back to its loading state, then restarts the load exactly as
     * onActivityCreated does.
     */
    private void onRetryClicked(View view) {
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.res_picker_text).setVisibility(View.VISIBLE);

        if (loadTask != null)
            loadTask.cancel(true);
        ProgressBar progressBar = null;
        if (context != null) {
            progressBar = new ProgressBar(context);
            progressBar.setVisibility(View.VISIBLE);
        }
        loadTask = new PromoLoadTask(promoDetails, progressBar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * With a width of 1080, all four margins are 27 px, and the padding is 27 px except 13 px at
     * the bottom.
     */
    private void applyPickerMargins() {
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.res_picker_text).getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        rootView.findViewById(R.id.res_picker_text).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 80);
    }

    /**
     * The list and the loading view fade in opposite directions over 500 ms. The null listener
     * keeps the list from running any earlier end callback.
     */
    private void showContentWithFade() {
        // Animate the content view back in
        contentView.setAlpha(0f);
        contentView.setVisibility(View.VISIBLE);
        contentView.animate().alpha(1f)
                .setDuration(500)
                .setListener(null);
        // Animate the loading view out
        mLoadingView.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The animation can end after the fragment is detached or after unbind has
                        // set mLoadingView to null, so both are checked.
                        if (isAdded() && mLoadingView != null)
                            mLoadingView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Rebuilds the list for one tab: freebie_tab maps to type 1, discount_tab to 0, and
     * special_tab to 2. Any other id leaves the list empty.
     */
    public void showTab(int tabResId) {
        adapter.clear();

        if (tabResId == R.id.freebie_tab) {
            addPromosOfType(1);
        } else if (tabResId == R.id.discount_tab) {
            addPromosOfType(0);
        } else if (tabResId == R.id.special_tab) {
            addPromosOfType(2);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the order of allPromos, skips null entries, and adds every match, duplicates included.
     */
    private void addPromosOfType(int type) {
        for (PromoDetails details : allPromos) {
            if (details == null ||
                    details.getTypeCode() != type)
                continue;
            adapter.add(details);
        }
    }

    /**
     * Does the request work on a pool thread and applies the result on the main thread. It writes
     * the outer loadTask and allPromos fields.
     */
    private class PromoLoadTask extends AsyncTask<Object, Void, Object> {
        private PromoDetails promoDetails;
        private ProgressBar progressBar;

        public PromoLoadTask(PromoDetails promoDetails, ProgressBar progressBar) {
            this.promoDetails = promoDetails;
            this.progressBar = progressBar;
        }

        protected Object doInBackground(Object... dummy) {
            try {

                // Restaurants with ids 12 and 34 give "12,34," and the trim below turns it into
                // "12,34". A single id "5," becomes "5", and no restaurants leaves the string
                // empty.
                String resIds = "";
                for (Restaurant restaurant : this.promoDetails.getRestaurants()) {
                    resIds += restaurant.getResId() + ",";
                }

                if (resIds.length() >= 2) {
                    resIds = resIds.substring(0, resIds.length() - 1);
                }

                // Main data.
                String url = AppUtils.baseUrl
                        + "getpromotemplates.json?res_ids=" + resIds +
                        apiHelper.getUserAgent();

                // The key stays the same for any restaurant list. 86400 is handed to requestHttp
                // together with it.
                String cacheKey = "promo_templates";
                Object response = apiHelper.requestHttp(url, cacheKey, 86400);
                return response;
            } catch (Exception e) {
                // Any failure, including a null promoDetails or restaurant list, is logged and
                // turned into a null result, which onPostExecute treats as a failed load.
                AppUtils.logException(e);
            }
            return null;
        }

        protected void onPostExecute(Object result) {
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            // Cleared first, so a retry can start a fresh task even when this result is skipped.
            loadTask = null;

            // Skip the result if the task was cancelled
            if (isCancelled())
                return;

            // Any result that is not an ArrayList, null included, counts as failure: the picker
            // text is hidden and the retry container is shown.
            if (!(result instanceof ArrayList)) {
                rootView.findViewById(R.id.res_picker_text).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
            } else {
                ArrayList promos = (ArrayList) result;
                // Entries that are not PromoDetails are dropped. Valid ones are appended to
                // allPromos.
                for (Object promo : promos) {
                    if (!(promo instanceof PromoDetails))
                        continue;
                    allPromos.add((PromoDetails) promo);
                }

                // A type code of 2 opens the special tab. Every other code, including 0, opens the
                // freebie tab.
                showTab(2 == promoDetails.getTypeCode()
                        ? R.id.special_tab : R.id.freebie_tab);
            }
        }
    }

    /**
     * Caches the row's TextView in the row's tag, so recycled rows skip findViewById.
     */
    private static class PromoRowHolder {
        public TextView textView;
    }

    public class PromoAdapter extends ArrayAdapter<PromoDetails> {
        public PromoAdapter(Context context, List<PromoDetails> brands) {
            super(context, R.layout.simpletextview, brands);
        }

        public boolean hasStableIds() {
            return true;
        }

        public View getView(int position, View convertView,
                            ViewGroup container) {
            PromoRowHolder h;

            // A fresh row is inflated only when there is no recycled view. A recycled row reuses
            // the holder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.simpletextview, null);
                h = new PromoRowHolder();

                h.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(h);
            } else {
                h = (PromoRowHolder) convertView.getTag();
            }

            // Padding is a twentieth of the screen width on each side, for example 54 px at 1080.
            h.textView.setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
            h.textView.setText(getItem(position).getPromoText());
            return (convertView);
        }
    }
}
