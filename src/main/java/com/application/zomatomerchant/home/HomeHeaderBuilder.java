/*
 * Turns a HomeSectionConfiguration into an optional header view that holds a horizontal banner
 * strip and a column of section cards, both in one inflated layout. The result is null when the
 * configuration is null or has neither banners nor sections. Banner data is kept in a list owned
 * by this builder and passed to BannerImageAdapter; refreshBanners refills that list and notifies
 * the adapter without rebuilding the view. Subclasses decide what a section's target does by
 * implementing navigateTo.
 */
package com.application.zomatomerchant.home;

import com.google.common.collect.Lists;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.home.HomeBanner;
import com.application.zomatomerchant.data.home.HomeSection;
import com.application.zomatomerchant.data.home.HomeSectionConfiguration;
import com.application.zomatomerchant.home.util.BannerImageAdapter;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.utils.StringUtils;

import java.util.Collection;
import java.util.List;

abstract public class HomeHeaderBuilder {
    private final Context context;
    private List<HomeBanner> banners;
    private BannerImageAdapter bannerAdapter;

    public HomeHeaderBuilder(final Context context) {
        this.context = context;
    }

    public View buildHeader(final HomeSectionConfiguration homeSectionConfiguration) {
        View headerView = null;
        if (homeSectionConfiguration != null) {
            final List<HomeBanner> docs = homeSectionConfiguration.getBanners();
            // Inflates only when there is something to show; with null or empty banners,
            // headerView stays null at this point.
            if ((docs != null) && !docs.isEmpty()) {
                headerView = View.inflate(context, R.layout.home_salt_header, null);
                bindBanners(headerView, docs);
            }

            final List<HomeSection> docks = homeSectionConfiguration.getSections();
            if ((docks != null) && !docks.isEmpty()) {
                // Sections reuse the header inflated for banners, so both sit in one view; with
                // sections only, the layout is inflated here instead.
                if (headerView == null) {
                    headerView = View.inflate(context, R.layout.home_salt_header, null);
                }
                bindSections(headerView, docks);
            }
        }
        return headerView;

    }

    private void bindBanners(final View headerView, final List<HomeBanner> docs) {
        if (docs == null) {
            return;
        }
        final RecyclerView recyclerView =
                (RecyclerView) ButterKnife.findById(headerView, R.id.home_salt_header_ticker_recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // The layout manager returns its children to the recycle pool when the RecyclerView is
        // detached.
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        // Fills the builder's list before the adapter exists, so the first bind notifies nothing;
        // on a later buildHeader, the previous adapter is notified and then replaced.
        setBanners(docs);
        bannerAdapter = new BannerImageAdapter(banners);
        recyclerView.setAdapter(bannerAdapter);
    }

    private void setBanners(final Collection<HomeBanner> docs) {
        if (docs == null) {
            return;
        }
        // Created once, then cleared and refilled, so the banners field keeps the same list object
        // across refreshes.
        if (banners == null) {
            banners = Lists.newArrayListWithCapacity(docs.size());
        }
        banners.clear();
        banners.addAll(docs);
        if (bannerAdapter != null) {
            bannerAdapter.notifyDataSetChanged();
        }
    }

    private void bindSections(final View headerView, final List<HomeSection> docks) {
        if (docks == null) {
            return;
        }
        final LinearLayout sectionsContainer =
                headerView.findViewById(R.id.home_salt_header_section_container);
        // Starts from an empty container before adding cards.
        sectionsContainer.removeAllViews();
        for (final HomeSection dock : docks) {
            // Sections not flagged for the main page are skipped, so a non-empty list can still
            // produce no cards.
            if (dock.isShowOnMainPage()) {
                final View view = View.inflate(context, R.layout.home_salt_header_section_snippet, null);

                ((TextView) view.findViewById(R.id.home_salt_header_section_title)).setText(dock.getTitle());
                ((TextView) view.findViewById(R.id.home_salt_header_section_description)).
                        setText(dock.getDescription());
                ((IconView) view.findViewById(R.id.home_salt_header_section_icon)).
                        setText(AppUtils.stripHtml(dock.getIcon()));

                final String target = dock.getTarget();
                // A card whose target is blank gets no click listener and does nothing when
                // tapped.
                if (!StringUtils.isBlank(target)) {
                    view.findViewById(R.id.home_salt_header_card_root).
                            setOnClickListener(v -> onSectionClicked(target, v));
                }

                sectionsContainer.addView(view);
            }
        }
    }

    private void onSectionClicked(String target, View v) {
        this.navigateTo(target);
    }

    /**
     * Package-private and abstract, so subclasses must live in this package; it receives the
     * section's target string unchanged.
     */
    abstract void navigateTo(String target);

    public void refreshBanners(final HomeSectionConfiguration configuration) {
        // Does nothing until buildHeader has bound banners at least once, and ignores a null
        // configuration; a configuration with null banners is then ignored by setBanners, which
        // keeps the old list.
        if (bannerAdapter == null) {
            return;
        }
        if (configuration == null) {
            return;
        }
        setBanners(configuration.getBanners());
    }
}
