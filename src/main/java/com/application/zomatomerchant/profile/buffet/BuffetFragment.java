/*
 * Lists a restaurant's buffets. A BuffetLoadTask fetches them through the injected ResponseCache
 * on a background thread and stores the result in the buffets field, and showBuffets binds that
 * list to a sticky-header list grouped by meal course. Progress, empty, retry and list views are
 * switched by visibility around each load. A load starts when the activity is created, on every
 * resume and on retry, and each new load cancels the task before it. The add buttons and a tap on
 * a row open BuffetAddActivity with resId and the current list, plus the buffet's id when editing.
 */
package com.application.zomatomerchant.profile.buffet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Buffet;
import com.application.zomatomerchant.data.Timing;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.IconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BuffetFragment extends Fragment{
    private static final String TAG = BuffetFragment.class.getSimpleName();

    /**
     * Reference order, starting with Monday, that formatDays uses to sort day names.
     */
    private static final List<String> DAYS;

    static{
        DAYS = com.google.common.collect.Lists.newArrayList(new String[]{"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"});
    }

    private ArrayList<Buffet> buffets;
    /**
     * Package-visible so BuffetFragmentInjector can set them. onActivityCreated reads activity
     * right after injectBuffet, so it has to be set by then.
     */
    ResponseCache apiClient;
    Activity activity;
    private View rootView;
    private int screenWidth;
    /**
     * Restaurant id from the "resId" argument, and 0 when there are no arguments. It goes into the
     * request URL and into each intent to BuffetAddActivity.
     */
    private int resId;
    /**
     * The running load, kept so that a new load can cancel it.
     */
    private BuffetLoadTask loadTask = null;
    private StickyListHeadersListView listView;
    private LayoutInflater inflater;

    public BuffetFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.buffet_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // The component comes from the host activity's getSystemService override, as in
        // BuffetListActivity, so the host has to provide one.
        ActivityComponent component = ServiceLocator.getSystemService(getActivity(), ActivityComponent.class);
        component.injectBuffet(this);

        Display display = activity.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

        Bundle args = getArguments();

        if(args != null){
            // The id was put in as an int extra, so getSerializable returns a boxed Integer that
            // the cast unboxes.
            resId = (int) args.getSerializable("resId");
        }
        // Looked up in the activity's view tree. showBuffets takes it from rootView again before
        // setting an adapter.
        listView = (StickyListHeadersListView) activity.findViewById(R.id.buffet_details_list);

        // Starts the first load. onResume follows and starts another, which cancels this one.
        loadBuffets();
        applyEmptyPadding();

        bindClickListeners();
    }

    public ArrayList<Buffet> getBuffets(){
        return buffets;
    }

    /**
     * Paddings scale with the screen width. For a width of 1080 pixels, /20 gives 54, /40 gives
     * 27, /10 gives 108 and /80 gives 13 after integer division.
     */
    private void applyEmptyPadding(){
        // empty view layout
        View emptyView = rootView.findViewById(R.id.empty_view_text);
        emptyView.setPadding(screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);

        // empty buffets view layout
        View emptyBuffetsTitleView = rootView.findViewById(R.id.buffet_empty_title);
        emptyBuffetsTitleView.setPadding(screenWidth / 40, screenWidth / 10, screenWidth / 80, screenWidth / 40);

        View emptyBuffetsMsgView = rootView.findViewById(R.id.buffet_empty_message);
        emptyBuffetsMsgView.setPadding(screenWidth / 10, screenWidth / 40, screenWidth / 10, screenWidth / 40);

        View emptyBuffetsBtnView = rootView.findViewById(R.id.add_buffet_empty_view_button);
        emptyBuffetsBtnView.setPadding(screenWidth / 80, screenWidth / 40, screenWidth / 80, screenWidth / 40);

        // The margins are written into the button's existing params object, so they take effect at
        // the next layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.add_buffet_empty_view_button).getLayoutParams();
        layoutParams.setMargins(screenWidth / 10, screenWidth / 40, screenWidth / 10, screenWidth / 40);
    }

    private void bindClickListeners(){
        View button = rootView.findViewById(R.id.empty_view_retry_container);
        // Makes the retry button a square one seventh of the screen width, for example 154 pixels
        // on a 1080-pixel screen.
        button.getLayoutParams().height = screenWidth / 7;
        button.getLayoutParams().width = screenWidth / 7;
        button.setOnClickListener(this::onRetryClicked);

        rootView.findViewById(R.id.add_buffet_empty_view_button).setOnClickListener(this::onEmptyAddClicked);
        rootView.findViewById(R.id.fab_add_buffet).setOnClickListener(this::onFabAddClicked);
    }

    /**
     * Hides the error view before reloading. onPreExecute then shows the progress bar.
     */
    private void onRetryClicked(View view){
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        loadBuffets();
    }

    private void onEmptyAddClicked(View view){
        Intent intent = new Intent(getActivity(), BuffetAddActivity.class);
        intent.putExtra("resId", resId);
        // The list travels as a Serializable extra and is null when no load has succeeded yet.
        intent.putExtra("buffet_list", buffets);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Does the same as onEmptyAddClicked, but through the injected activity and getBuffets.
     */
    private void onFabAddClicked(View view){
        Intent intent = new Intent(activity, BuffetAddActivity.class);
        intent.putExtra("resId", resId);
        intent.putExtra("buffet_list", getBuffets());
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onResume(){
        loadBuffets();
        super.onResume();
    }

    private void loadBuffets(){
        // cancel(true) may interrupt the background call. A cancelled AsyncTask calls onCancelled
        // instead of onPostExecute, so its result never reaches the views.
        if(loadTask != null){
            loadTask.cancel(true);
        }

        loadTask = new BuffetLoadTask();
        // The thread-pool executor lets this task run beside other AsyncTasks instead of queueing
        // behind them on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Does nothing when no list has loaded yet. An empty list shows the empty view and hides the
     * add button; a non-empty one gets a new adapter each time.
     */
    private void showBuffets(){
        if(buffets == null){
            return;
        }

        if(buffets.size() > 0){
            rootView.findViewById(R.id.buffet_empty_view_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.fab_add_buffet).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.buffet_details_list).setVisibility(View.VISIBLE);
            listView = (StickyListHeadersListView) rootView.findViewById(R.id.buffet_details_list);
            BuffetListAdapter adapter = new BuffetListAdapter(activity, R.layout.buffet_view_snippet, buffets);
            listView.setAdapter(adapter);
        }else{
            rootView.findViewById(R.id.buffet_details_list).setVisibility(View.GONE);
            rootView.findViewById(R.id.buffet_empty_view_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fab_add_buffet).setVisibility(View.GONE);
        }
    }

    /**
     * Sorts day names by DAYS only when every name in the map is one of them; otherwise it keeps
     * the map's value order. It then joins the names with commas. For values Wed and Mon, refDays
     * becomes Mon, Wed, the sizes match, and the result is "Mon, Wed". For Mon and Holiday,
     * refDays keeps only Mon, the sizes differ, and the unsorted order stays. Duplicates also make
     * the sizes differ, because refDays holds each day once. An empty map returns "".
     */
    private String formatDays(HashMap<Integer, String> days){
        List<String> daysArr = new ArrayList<String>(days.values());

        // sort the days
        List<String> refDays = new ArrayList<String>(DAYS);
        refDays.retainAll(daysArr);

        if(refDays.size() == daysArr.size()){
            daysArr = refDays;
        }

        StringBuilder text = null;

        if(daysArr.size() > 0){
            text = new StringBuilder();

            for(String day : daysArr){
                text.append(day).append(", ");
            }

            String result = text.toString();

            // Drops the separator after the last day.
            if(result.endsWith(", ")){
                result = result.substring(0, result.length() - 2);
            }

            return result;
        }

        return "";
    }

    /**
     * Binds each Buffet to a row and gives StickyListHeaders one header per meal course.
     */
    private class BuffetListAdapter extends ArrayAdapter<Buffet> implements StickyListHeadersAdapter{
        private ArrayList<Buffet> items;

        public BuffetListAdapter(Context context, int resourceId, ArrayList<Buffet> items){
            super(context, resourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent){
            View view = v;

            if(view == null){
                // Inflates only when no recycled view is given. Each field below is set on every
                // call because a recycled row still shows the previous buffet's values.
                view = inflater.inflate(R.layout.buffet_view_snippet, parent, false);
            }

            // price
            Buffet buffet = items.get(pos);
            // The currency value goes after the number when right-aligned and before it otherwise,
            // so num "500" with value "Rs" gives "500 Rs" or "Rs 500".
            String num = Buffet.PRICE_DISPLAY_FORMAT.format(buffet.getPrice());
            String price = buffet.getCurrencyDetails().isRightAligned() ? (num + " " + buffet.getCurrencyDetails().getValue()) : (buffet.getCurrencyDetails().getValue() + " " + num);
            ((TextView) view.findViewById(R.id.buffet_price_tv)).setText(price);

            // details
            String details = buffet.getDetails();

            // The literal text "null" counts as no description, the same as an empty string, and
            // hides the field.
            if(!details.isEmpty() && !details.equals("null")){
                ((TextView) view.findViewById(R.id.buffet_details)).setText(details);
                view.findViewById(R.id.buffet_details).setVisibility(View.VISIBLE);
            }else{
                view.findViewById(R.id.buffet_details).setVisibility(View.GONE);
            }

            // taxes extra flag
            if(buffet.isTaxesExtraFlag()){
                ((TextView) view.findViewById(R.id.buffet_taxes_extra)).setText(activity.getString(R.string.taxes_extra));
            }else{
                ((TextView) view.findViewById(R.id.buffet_taxes_extra)).setText(activity.getString(R.string.taxes_included));
            }

            // meal type: 1 veg, 2 non-veg, 3 both
            if(buffet.getMealType() == 1){
                ((IconView) view.findViewById(R.id.meal_type_icon)).setTextColor(getResources().getColor(R.color.meal_veg));
                view.findViewById(R.id.meal_type_icon).setVisibility(View.VISIBLE);
                view.findViewById(R.id.meal_type_icon_veg_for_both).setVisibility(View.GONE);
            }else if(buffet.getMealType() == 2){
                ((IconView) view.findViewById(R.id.meal_type_icon)).setTextColor(getResources().getColor(R.color.meal_non_veg));
                view.findViewById(R.id.meal_type_icon).setVisibility(View.VISIBLE);
                view.findViewById(R.id.meal_type_icon_veg_for_both).setVisibility(View.GONE);
            }else if(buffet.getMealType() == 3){
                // Both is shown as the separate veg icon plus the main icon in the non-veg colour.
                // Any other meal-type value changes neither icon.
                view.findViewById(R.id.meal_type_icon_veg_for_both).setVisibility(View.VISIBLE);
                ((IconView) view.findViewById(R.id.meal_type_icon)).setTextColor(getResources().getColor(R.color.meal_non_veg));
                view.findViewById(R.id.meal_type_icon).setVisibility(View.VISIBLE);
            }

            // days
            HashMap<Integer, String> days = buffet.getDays();
            String daysText = formatDays(days);
            ((TextView) view.findViewById(R.id.buffet_days)).setText(daysText);

            // time
            Timing timing = buffet.getTime();
            String timingText = timing.getStartTimeString() + " - " + timing.getEndTimeString();
            ((TextView) view.findViewById(R.id.buffet_timing)).setText(timingText);

            // The listener captures this row's buffet, so when the view is reused the listener is
            // replaced with one for the current buffet.
            view.findViewById(R.id.buffet_snippet_container).setOnClickListener(l -> openEditBuffet(buffet, l));

            return view;
        }

        /**
         * Unlike the add buttons, this also sends edit_buffet_id and plays no custom transition.
         */
        private void openEditBuffet(Buffet buffet, View view){
            Intent intent = new Intent(getActivity(), BuffetAddActivity.class);
            intent.putExtra("resId", resId);
            intent.putExtra("buffet_list", buffets);
            intent.putExtra("edit_buffet_id", buffet.getId());
            startActivity(intent);
        }

        /**
         * Returns 0 instead of failing when the list is null.
         */
        public int getCount(){
            return (items != null) ? items.size() : 0;
        }

        /**
         * Header views are recycled, with a holder kept in the view's tag, so only a new header is
         * inflated and searched for its label.
         */
        @Override
        public View getHeaderView(int pos, View convertView, ViewGroup parent){
            HeaderViewHolder holder;
            Buffet item = items.get(pos);

            if(convertView == null){
                holder = new HeaderViewHolder();
                View header = inflater.inflate(R.layout.buffet_list_header, parent, false);
                holder.label = (TextView) header.findViewById(R.id.header_meal_course_label);

                // save the holder into the view
                header.setTag(holder);

                convertView = header;
            }else{
                holder = (HeaderViewHolder) convertView.getTag();
            }

            holder.label.setText(item.getMealCourseLabel());

            return convertView;
        }

        /**
         * Rows with the same meal course return the same id, so a run of such rows sits under one
         * header.
         */
        @Override
        public long getHeaderId(int pos){
            return items.get(pos).getMealCourse();
        }

        class HeaderViewHolder{
            TextView label;
        }
    }

    public class BuffetLoadTask extends AsyncTask<Object, Void, Object>{
        @Override
        protected void onPreExecute(){
            // Hides every content view so that only the progress bar shows during the load.
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.buffet_details_list).setVisibility(View.GONE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.buffet_empty_view_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.fab_add_buffet).setVisibility(View.GONE);

            super.onPreExecute();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Object doInBackground(Object... params){
            try{
                AppUtils.logMessage(TAG + "API RESPONSER", "CALLING GET WRAPPER");
                // The restaurant id is appended as the res_id query parameter.
                String url = AppUtils.baseUrl + "getrestaurantbuffetdetails.json?res_id=" + resId;
                // Asks the cache for this URL under the "buffet_list" key. Any exception is logged
                // and becomes a null result.
                Object resposnse = apiClient.loadCached(url, "buffet_list", -1);
                AppUtils.logMessage(TAG + "url", url);
                return resposnse;
            }catch(Exception e){
                AppUtils.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object response){
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.buffet_empty_view_container).setVisibility(View.GONE);
            // The add button is shown first and hidden again by the failure branches that have no
            // list to show.
            rootView.findViewById(R.id.fab_add_buffet).setVisibility(View.VISIBLE);

            // A null result or one that is not an ArrayList counts as a failure. A passing result
            // is stored, unchecked, as a list of Buffet.
            if(response != null && response instanceof ArrayList){
                rootView.findViewById(R.id.buffet_details_list).setVisibility(View.VISIBLE);
                buffets = (ArrayList<Buffet>) response;
                showBuffets();
            }else{
                // With a connection, a toast is shown and the last loaded list is restored, or the
                // retry container when none has loaded; offline, the retry container is shown.
                if(AppUtils.isNetworkConnected(activity)){
                    Toast.makeText(activity, activity.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                    if(buffets != null){
                        showBuffets();
                    }else{
                        rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.fab_add_buffet).setVisibility(View.GONE);
                    }
                }else{
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                    rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.buffet_details_list).setVisibility(View.GONE);
                    rootView.findViewById(R.id.fab_add_buffet).setVisibility(View.GONE);
                }
            }
        }
    }
}
