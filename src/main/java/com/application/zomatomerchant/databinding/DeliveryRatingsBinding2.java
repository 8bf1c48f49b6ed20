/*
 * Binds a delivery-ratings layout to a DeliveryRatingsViewModel. The constructor finds every view
 * once through mapBindings and hands most of them to the base class. setViewModel registers the
 * model for change callbacks, and executeBindings copies model values into the views.
 * onChangeViewModel turns model property callbacks into bits in mDirtyFlags; executeBindings takes
 * and clears those bits under the lock, then updates only the view groups whose masks intersect
 * them. An included progress-bar binding is held as a child: it is invalidated, checked for
 * pending work and executed alongside this binding.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel;
import com.application.zomatomerchant.utils.IconView;
import com.github.mikephil.charting.charts.PieChart;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

public class DeliveryRatingsBinding2 extends DeliveryRatingsBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout root;
    @NonNull
    private final ProgressBarForLoadingBinding mboundView11;
    @NonNull
    private final ScrollView mboundView1;
    @NonNull
    private final IconView mboundView10;
    @NonNull
    private final ZTextView mboundView4;

    static {
        // Describes the layouts included into this one. Slot 0 (the root) includes
        // progress_bar_for_loading_boolean, whose binding lands in slot 11 of the 24-slot bindings
        // array.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        sIncludes.setIncludes(
                0, new String[]{"progress_bar_for_loading_boolean"},
                new int[]{11}, new int[]{R.layout.progress_bar_for_loading_boolean});
        // Maps view ids to binding slots 12 to 23. These views are found by id rather than by
        // binding tag, and each slot number must match the index the constructor casts from
        // bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.parent_container, 12);
        sViewsWithIds.put(R.id.header_container, 13);
        sViewsWithIds.put(R.id.message_container, 14);
        sViewsWithIds.put(R.id.revenue_parent_container, 15);
        sViewsWithIds.put(R.id.lost_revenue_container, 16);
        sViewsWithIds.put(R.id.split_by_rating, 17);
        sViewsWithIds.put(R.id.rating_split_container, 18);
        sViewsWithIds.put(R.id.rating_table_container, 19);
        sViewsWithIds.put(R.id.number_of_customers, 20);
        sViewsWithIds.put(R.id.header_separator, 21);
        sViewsWithIds.put(R.id.split_of_ratings_header, 22);
        sViewsWithIds.put(R.id.reason_header, 23);
    }

    // dirty bits: 1 view model, 2 fetching state, 4 view model data, 8 static bindings
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated view tree and fills a 24-entry array laid out as sIncludes
     * and sViewsWithIds describe, which the private constructor then unpacks.
     */
    public DeliveryRatingsBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private DeliveryRatingsBinding2(DataBindingComponent bindingComponent,
                                    View root, Object[] bindings) {
        // The local field count is 1 because exactly one observable is tracked: the view model, in
        // local field 0. The views follow the order the base constructor declares. Several share a
        // type, so swapping two of those would compile but bind the wrong view.
        super(bindingComponent, root, 1
                , (RelativeLayout) bindings[13]
                , (ZSeparator) bindings[21]
                , (RelativeLayout) bindings[16]
                , (RelativeLayout) bindings[14]
                , (ZTextView) bindings[20]
                , (RelativeLayout) bindings[12]
                , (TextView) bindings[5]
                , (PieChart) bindings[6]
                , (RelativeLayout) bindings[18]
                , (RecyclerView) bindings[7]
                , (RelativeLayout) bindings[19]
                , (ZTextView) bindings[23]
                , (RecyclerView) bindings[9]
                , (RelativeLayout) bindings[8]
                , (ZTextView) bindings[2]
                , (ZTextView) bindings[3]
                , (RelativeLayout) bindings[15]
                , (ZTextView) bindings[17]
                , (ZTextView) bindings[22]
        );
        this.root = (RelativeLayout) bindings[0];
        // Clears the tags on the views that mapBindings located by tag, so those markers do not
        // stay on the views after binding.
        this.root.setTag(null);
        this.mboundView11 = (ProgressBarForLoadingBinding) bindings[11];
        // Attaches the included progress-bar binding as a contained child. It is also invalidated
        // in invalidateAll and executed at the end of executeBindings.
        setContainedBinding(this.mboundView11);

        this.mboundView1 = (ScrollView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (IconView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView4 = (ZTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.disclaimerText.setTag(null);
        this.pieChart.setTag(null);
        this.ratingTable.setTag(null);
        this.reasonTable.setTag(null);
        this.reasonContainer.setTag(null);
        this.restaurantSubZoneText.setTag(null);
        this.restaurantNameText.setTag(null);
        setRootTag(root);

        // Schedules the first full bind so every view is set even before a model arrives. With no
        // model, the null checks in executeBindings leave every value at its default.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only bit 8 is enough for a full rebind, because every mask tested in
            // executeBindings (0x9, 0xb, 0xd and the static 0x8 block) includes bit 8.
            mDirtyFlags = 8;
        }
        // The included binding keeps its own dirty state, so it has to be invalidated separately.
        mboundView11.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, since executeBindings always ends by
        // running it.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DeliveryRatingsViewModel viewModel) {
        // Watches the new model in local field 0 so its property callbacks reach onFieldChange;
        // updateRegistration also drops the listener on any previous model.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 alone reruns every block except the static help setup: the name texts (0xd),
            // the loading state (0xb), and the visibilities and helpers (0x9).
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((DeliveryRatingsViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a property callback to a dirty bit: fieldId 0 marks the whole model (bit 1), 6 the
     * fetching state (bit 2) and 4 the data (bit 4). Any other id returns false, so no rebind
     * follows.
     */
    private boolean onChangeViewModel(DeliveryRatingsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the shared flags in one locked step. A callback that arrives while
        // binding therefore leaves its bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDataRestaurantSubZone = null;
        com.application.zomatomerchant.data.order.analytics.ratings.Data viewModelData = null;
        java.lang.String viewModelDataRestaurantName = null;
        java.lang.CharSequence viewModelDisclaimerText = null;
        int viewModelFetchingDataViewGONEViewVISIBLE = 0;
        boolean viewModelShowReasonTable = false;
        int viewModelShowReasonTableViewVISIBLEViewGONE = 0;
        boolean viewModelFetchingData = false;
        boolean viewModelShouldShowDisclaimerText = false;
        int viewModelShouldShowDisclaimerTextViewVISIBLEViewGONE = 0;
        boolean viewModelShowGraph = false;
        int viewModelShowGraphViewVISIBLEViewGONE = 0;
        java.lang.Boolean viewModelShowReasonTableJavaLangObjectNull = null;
        com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelFetchingDataJavaLangObjectNull = null;
        java.lang.Boolean viewModelShouldShowDisclaimerTextJavaLangObjectNull = null;
        java.lang.Boolean viewModelShowGraphJavaLangObjectNull = null;

        // 0xf covers all four bits. Each inner block then reads only the model values its own
        // views need.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd covers the model, data or static bits. It reads the restaurant name and sub-zone
            // from getData(); a null model or null data leaves both null.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.data
                    viewModelData = viewModel.getData();
                }


                if (viewModelData != null) {
                    // read viewModel.data.restaurantSubZone
                    viewModelDataRestaurantSubZone = viewModelData.getRestaurantSubZone();
                    // read viewModel.data.restaurantName
                    viewModelDataRestaurantName = viewModelData.getRestaurantName();
                }
            }
            // 0xb covers the model, fetching or static bits. safeUnbox turns a null Boolean into
            // false, so a missing flag shows the scroll view and passes false to the progress
            // binding.
            if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.fetchingData
                    viewModelFetchingDataJavaLangObjectNull = viewModel.getFetchingData();
                }


                viewModelFetchingData = ViewDataBinding.safeUnbox(viewModelFetchingDataJavaLangObjectNull);
                if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModelFetchingData) {
                        // These extra bits stay in the local copy and record which branch of the
                        // conditional was taken. They are never written back to mDirtyFlags.
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }


                // read ViewModel.fetchingData ? View.GONE : View.VISIBLE
                viewModelFetchingDataViewGONEViewVISIBLE = viewModelFetchingData ? View.GONE : View.VISIBLE;
            }
            // 0x9 covers model replacement or a full invalidate. It reads the three visibility
            // flags and the disclaimer text. Example: getShowGraph() returning null unboxes to
            // false, so the pie chart becomes GONE.
            if ((dirtyFlags & 0x9L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showReasonTable
                    viewModelShowReasonTableJavaLangObjectNull = viewModel.getShowReasonTable();
                    // read viewModel.shouldShowDisclaimerText
                    viewModelShouldShowDisclaimerTextJavaLangObjectNull = viewModel.getShouldShowDisclaimerText();
                    // read viewModel.showGraph
                    viewModelShowGraphJavaLangObjectNull = viewModel.getShowGraph();
                    // read viewModel.disclaimerText
                    viewModelDisclaimerText = viewModel.getDisclaimerText();
                }


                viewModelShowReasonTable = ViewDataBinding.safeUnbox(viewModelShowReasonTableJavaLangObjectNull);
                viewModelShouldShowDisclaimerText = ViewDataBinding.safeUnbox(viewModelShouldShowDisclaimerTextJavaLangObjectNull);
                viewModelShowGraph = ViewDataBinding.safeUnbox(viewModelShowGraphJavaLangObjectNull);
                if ((dirtyFlags & 0x9L) != 0) {
                    if (viewModelShowReasonTable) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (viewModelShouldShowDisclaimerText) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x9L) != 0) {
                    if (viewModelShowGraph) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                // read ViewModel.showReasonTable ? View.VISIBLE : View.GONE
                viewModelShowReasonTableViewVISIBLEViewGONE = viewModelShowReasonTable ? View.VISIBLE : View.GONE;
                // read ViewModel.shouldShowDisclaimerText ? View.VISIBLE : View.GONE
                viewModelShouldShowDisclaimerTextViewVISIBLEViewGONE = viewModelShouldShowDisclaimerText ? View.VISIBLE : View.GONE;
                // read ViewModel.showGraph ? View.VISIBLE : View.GONE
                viewModelShowGraphViewVISIBLEViewGONE = viewModelShowGraph ? View.VISIBLE : View.GONE;
            }
        }
        // The helper adapters receive the whole view model and run only when the model is replaced
        // or everything is invalidated. A fetching or data callback alone (bit 2 or 4) does not
        // rerun them.
        if ((dirtyFlags & 0x9L) != 0) {

            this.disclaimerText.setVisibility(viewModelShouldShowDisclaimerTextViewVISIBLEViewGONE);
            this.pieChart.setVisibility(viewModelShowGraphViewVISIBLEViewGONE);
            com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel.setAnalyticsMessage(this.mboundView4, viewModel);
            TextViewBindingAdapter.setText(this.disclaimerText, viewModelDisclaimerText);
            com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel.feedRatingsPieChart(this.pieChart, viewModel);
            com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel.feedRatingTable(this.ratingTable, viewModel);
            com.application.zomatomerchant.data.order.analytics.ratings.DeliveryRatingsViewModel.feedReasonTable(this.reasonTable, viewModel);
            this.reasonContainer.setVisibility(viewModelShowReasonTableViewVISIBLEViewGONE);
        }
        // Example: getFetchingData() returns true, so the progress binding gets true and the
        // scroll view becomes GONE; false gives the reverse.
        if ((0xbL & dirtyFlags) != 0) {

            this.mboundView11.setLoading(viewModelFetchingData);
            this.mboundView1.setVisibility(viewModelFetchingDataViewGONEViewVISIBLE);
        }
        // The help text depends on no model value, so it is set up only on a full invalidate (bit
        // 8), not on each model change.
        if ((0x8L & dirtyFlags) != 0) {

            com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel.customHelp(
                    this.mboundView10,
                    this.mboundView10.getResources().getString(R.string.rating_reason_help),
                    this.mboundView10.getResources().getString(R.string.reasons_for_3_star_rating_or_below));
        }
        // Runs for bit 1, 4 or 8, so a data callback (fieldId 4) refreshes the name texts without
        // rebuilding the chart and tables.
        if ((0xdL & dirtyFlags) != 0) {

            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.restaurantSubZoneText, viewModelDataRestaurantSubZone);
            com.application.zomatomerchant.data.ItemData.setTextOnTextView(this.restaurantNameText, viewModelDataRestaurantName);
        }
        // Runs the included binding last, after setLoading above, so the loading value is applied
        // in this same pass.
        executeBindingsOn(mboundView11);
    }
}
