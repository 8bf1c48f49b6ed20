/*
 * Screen that lists a restaurant's bake sections, each with a switch to enable or disable it.
 * onCreateView injects the repository and session and registers the fragment as a repository
 * listener until onDestroy. When a restaurant argument is present, it starts a background
 * BakeSectionsTask whose callbacks switch between the progress, list and empty views. Toggling a
 * switch flips the section's status locally and asks the repository to update it. The repository's
 * remove, insert and change callbacks with code 461 move the screen between progress and list, and
 * a change carrying a section id flips that section and rebuilds the list.
 */
package com.application.zomatomerchant.profile.bake;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.BakeSection;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.bake.remote.BakeSectionsTask;

import java.util.ArrayList;
import java.util.List;

public class BakeManageFragment extends androidx.fragment.app.Fragment implements ListChangeListener, BakeSectionsTask.SectionsListener {
    public static final String TAG = BakeManageFragment.class.getSimpleName();

    // region: Members
    private View rootView;
    /**
     * Taken from the arguments. Without it, no sections load and the header shows no name or
     * address.
     */
    private Restaurant restaurant;
    /**
     * Created once and kept, so every adapter rebuild reuses the same header view.
     */
    private View headerView;
    /**
     * Starts as an empty list and is replaced by each successful load. The adapter and
     * findSectionById share this instance, so status flips on its items show in rebuilt rows.
     */
    private List<BakeSection> sections;

    /**
     * Injected. The fragment listens to it for section events and sends toggle updates through it.
     */
    MerchantRepository bakeSectionRepository;

    /**
     * Injected and passed to each BakeSectionsTask for the load request.
     */
    ResponseCache session;
    // endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityComponent component = ServiceLocator.getSystemService(getActivity(), ActivityComponent.class);
        component.injectBakeSettingsMembers(this);
        rootView = inflater.inflate(R.layout.bake_manage_fragment, container, false);
        sections = new ArrayList<>();
        // Registration is paired with removal in onDestroy, so the repository stops calling back
        // once the fragment is destroyed.
        bakeSectionRepository.addListener(this);
        Bundle args = getArguments();
        if (args != null && args.containsKey("restaurant")) {
            restaurant = (Restaurant) args.getSerializable("restaurant");
            loadSections();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        bakeSectionRepository.removeListener(this);
        super.onDestroy();
    }

    private void loadSections() {
        if (restaurant != null) {
            // The task runs on the shared thread pool, so it runs alongside other AsyncTasks
            // instead of queuing behind them on the serial executor.
            new BakeSectionsTask(session, restaurant.getId(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void populateList(List<BakeSection> sections) {
        ListView listView = rootView.findViewById(R.id.bake_manage_section_list);
        // The header is added only once. The same headerView instance is reused for it.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(getHeaderView());
        }
        // A new adapter is set each time, which redraws every row from the current section states.
        listView.setAdapter(new SectionAdapter(getActivity(), R.layout.bake_manage_snippet, sections));
    }

    private View getHeaderView() {
        if (headerView == null) {
            // Inflated with no parent, so the ListView supplies the layout params when it adds the
            // header.
            headerView = View.inflate(getActivity(), R.layout.bake_manage_header, null);
            if (restaurant != null && headerView != null) {
                ((TextView) headerView.findViewById(R.id.restaurant_information_name)).setText(restaurant.getResName());
                ((TextView) headerView.findViewById(R.id.restaurant_information_address)).setText(restaurant.getAddress());
            }
        }
        return headerView;
    }

    // region: load sections request listener
    @Override
    public void onLoadStarted() {
        // Task callbacks can arrive after the fragment is detached, so they return early in that
        // case.
        if (!isAdded()) return;
        rootView.findViewById(R.id.bake_manage_progress_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.bake_manage_list_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.bake_manage_empty_view).setVisibility(View.GONE);
    }

    @Override
    public void onSectionsLoaded(List<BakeSection> sections) {
        if (!isAdded()) return;

        // A null list means the load failed. An empty list still shows the list container, with
        // only the header.
        if (sections != null) {
            this.sections = sections;
            populateList(sections);
            rootView.findViewById(R.id.bake_manage_list_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bake_manage_progress_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_manage_empty_view).setVisibility(View.GONE);
        } else {
            // A toast matching the network state is shown, then the empty view with retry.
            if (AppUtils.isNetworkConnected(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
            }
            rootView.findViewById(R.id.bake_manage_list_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_manage_progress_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_manage_empty_view).setVisibility(View.VISIBLE);
            // Retry repeats the same load, which again does nothing if restaurant is null.
            rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener(this::onRetryClicked);
        }
    }

    private void onRetryClicked(View view) {
        loadSections();
    }
    // endregion

    private BakeSection findSectionById(int findId) {
        // A linear search by id that returns the first match, or null when no section has that id.
        for (BakeSection section : sections) {
            if (section.getId() == findId) {
                return section;
            }
        }
        return null;
    }

    //region -- list-change-listener
    @Override
    public void onItemRemoved(int code) {
        // Only events with code 461 are handled. A removal hides the list and shows progress.
        if (code == 461) {
            if (!isAdded()) return;
            rootView.findViewById(R.id.bake_manage_list_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_manage_progress_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bake_manage_empty_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemInserted(int code, Object item, Object arg) {
        // An insert restores the list and confirms it with a success toast.
        if (code == 461) {
            if (!isAdded()) return;
            rootView.findViewById(R.id.bake_manage_list_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bake_manage_progress_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_manage_empty_view).setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.success_bake_manage_section), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemChanged(int code, Object item, Object arg) {
        if (code == 461) {
            if (!isAdded()) return;
            rootView.findViewById(R.id.bake_manage_list_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bake_manage_progress_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_manage_empty_view).setVisibility(View.GONE);
            if (arg != null) {
                // arg is unboxed as an Integer section id. An id that matches no loaded section
                // changes nothing.
                BakeSection foundSection = findSectionById((int) arg);
                if (foundSection != null) {
                    // The matching section's status is flipped, and the whole list is rebuilt so
                    // its switch redraws.
                    foundSection.toggleStatus();
                    populateList(sections);
                }
            }
        }
    }
    //endregion

    //region inner class
    private class SectionAdapter extends ArrayAdapter<BakeSection> {
        /**
         * Keeps the list passed in instead of handing it to ArrayAdapter. As a result, getCount
         * and getView read this list, and ArrayAdapter's own storage stays empty.
         */
        private List<BakeSection> sections;

        public SectionAdapter(Context context, int resource, List<BakeSection> sections) {
            super(context, resource);
            this.sections = sections;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (position > sections.size()) return view;
            BakeSection section = sections.get(position);

            SectionViewHolder viewHolder;
            // A row is inflated only when no recycled view is given. The holder stored in the tag
            // avoids repeated findViewById calls on reuse.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.bake_manage_snippet, parent, false);

                viewHolder = new SectionViewHolder();
                viewHolder.title = view.findViewById(R.id.bake_manage_snippet_title);
                viewHolder.description = view.findViewById(R.id.bake_manage_snippet_description);
                viewHolder.toggle = view.findViewById(R.id.bake_manage_snippet_switch);
                view.setTag(viewHolder);
            } else {
                viewHolder = (SectionViewHolder) view.getTag();
            }
            // The section id goes in the switch's tag, so the click handler can find the section
            // again after rows are recycled.
            viewHolder.toggle.setTag(section.getId());

            viewHolder.title.setText(section.getTitle());
            viewHolder.description.setText(section.getDescription());
            viewHolder.toggle.setChecked(section.isEnabled());

            viewHolder.toggle.setOnClickListener(this::onToggleClicked);
            // Returning true consumes the event. Move events stop at this listener and never reach
            // the switch, while down and up pass through, so a tap still reaches onToggleClicked.
            viewHolder.toggle.setOnTouchListener(this::isTouchDown);
            return view;
        }

        private boolean isTouchDown(View view, MotionEvent event) {
            return event.getActionMasked() == MotionEvent.ACTION_MOVE;
        }

        private void onToggleClicked(View view) {
            if (view.getTag() != null && view.getTag() instanceof Integer) {
                // The tag is parsed from its string form back to the section id.
                int toggleId = Integer.parseInt(view.getTag().toString());
                BakeSection section = findSectionById(toggleId);

                if (section != null) {
                    // The status flips locally before the update request is sent. restaurant is
                    // non-null here because sections only load when it is set.
                    section.toggleStatus();
                    bakeSectionRepository.updateBakeSection(restaurant.getId(), section);
                }
            }
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return sections != null ? sections.size() : 0;
        }

        private class SectionViewHolder {
            TextView title, description;
            Switch toggle;
        }
    }
    //endregion
}
