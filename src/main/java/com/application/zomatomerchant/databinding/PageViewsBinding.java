/*
 * Binds a page-views line-graph layout that has no model. The constructor locates 16 views and
 * passes all but the root to LineGraphBinding. The single binding pass attaches help behaviour to
 * the close icon using two string resources. Nothing is observed, so that pass runs only after
 * invalidateAll, including the call the constructor makes.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.views.graph.LineGraphView;
import com.zomato.ui.android.textviews.ZTextView;

public class PageViewsBinding extends LineGraphBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        // No included layouts.
        sIncludes = null;
        // Slots 2 to 15 are found by id; slot 0 (the root) and slot 1 (closeIcon) are tagged
        // views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.graph_progress_container, 2);
        sViewsWithIds.put(R.id.graph_no_data_container, 3);
        sViewsWithIds.put(R.id.graph_no_data_text, 4);
        sViewsWithIds.put(R.id.graph_no_data_retry_container, 5);
        sViewsWithIds.put(R.id.header_subtitle, 6);
        sViewsWithIds.put(R.id.date_view_graph, 7);
        sViewsWithIds.put(R.id.date_graph, 8);
        sViewsWithIds.put(R.id.page_views_text, 9);
        sViewsWithIds.put(R.id.page_views_value, 10);
        sViewsWithIds.put(R.id.daily_monthly_icon, 11);
        sViewsWithIds.put(R.id.daily_monthly_text, 12);
        sViewsWithIds.put(R.id.legends_listview, 13);
        sViewsWithIds.put(R.id.cubiclinechart, 14);
        sViewsWithIds.put(R.id.chart_nocontent_text, 15);
    }

    private long mDirtyFlags = -1L;

    public PageViewsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the highest index, 15, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private PageViewsBinding(DataBindingComponent bindingComponent,
                             View root, Object[] bindings) {
        // Zero local fields means no observables are tracked, so onFieldChange never asks for a
        // rebind. The arguments follow LineGraphBinding's constructor order; closeIcon comes from
        // slot 1, the only tagged child.
        super(bindingComponent, root, 0
                , (ZTextView) bindings[15]
                , (LineGraphView) bindings[14]
                , (IconView) bindings[11]
                , (ZTextView) bindings[12]
                , (ZTextView) bindings[8]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[5]
                , (ZTextView) bindings[4]
                , (LinearLayout) bindings[2]
                , (ZTextView) bindings[6]
                , (IconView) bindings[1]
                , (ListView) bindings[13]
                , (ZTextView) bindings[9]
                , (ZTextView) bindings[10]
        );
        // Clears the tags on the two tagged views so binding markers do not stay on them.
        this.closeIcon.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only dirty bit and stands for the one-time help setup.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Resolves both strings from closeIcon's own resources on each pass, then hands them with
        // the icon to customHelp.
        if ((dirtyFlags & 0x1L) != 0) {

            com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel.customHelp(
                    this.closeIcon,
                    this.closeIcon.getResources().getString(R.string.ulv_subtext),
                    this.closeIcon.getResources().getString(R.string.unique_visitor));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no fields are registered and so no callbacks arrive.
        return false;
    }
}
