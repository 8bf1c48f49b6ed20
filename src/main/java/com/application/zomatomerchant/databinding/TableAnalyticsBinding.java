/*
 * Binds a table and party-size analytics screen to a PartiesTablesViewModel held in the superclass
 * field tableData. setTableData and onChangeTableData record what changed as bits in mDirtyFlags
 * and request a rebind. executeBindings takes those bits, reads the model, and updates shift
 * texts, visibilities, the party-size chart and list, and help icons. Each view group has its own
 * mask, so a property change refreshes only its views: the table-shift and party-shift sections
 * switch between content and empty containers, and the scroll view hides when the model asks for
 * an empty state.
 */
package com.application.zomatomerchant.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.ItemData;
import com.application.zomatomerchant.data.book.analytics.tables.PartySize;
import com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel;
import com.application.zomatomerchant.profile.book.tables.PartiesTablesViewModel;
import com.application.zomatomerchant.utils.IconView;
import com.github.mikephil.charting.charts.PieChart;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

import java.util.List;

public class TableAnalyticsBinding extends PartiesTablesFragmentBinding {

    /**
     * There are no included layouts; sViewsWithIds maps the nine views found by id to slots 26 to
     * 34, out of 35 slots.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Pending-work bits, guarded by synchronizing on this; the constructor's invalidateAll
     * replaces the initial all-ones value with 0x20.
     */
    private long mDirtyFlags = -1L;

    // views
    private final RelativeLayout rootContainer;
    private final ScrollView scrollView;
    private final IconView partySizeSplitHelp;
    private final RelativeLayout partyEmptyContainer;
    private final IconView tableTurnsHelp;
    private final RelativeLayout tableEmptyContainer;
    private final ZTextView averageTableTurnsText;
    private final ZTextView mostPopularTableText;
    private final ZTextView tableTurnsForMostPopularText;
    private final ZTextView partyTitleText;
    private final ZTextView subtitleText;
    private final IconView partySizesHelp;
    private final RelativeLayout partySizesEmptyContainer;
    private final ZTextView summaryTitleText;

    static {
        sViewsWithIds.put(R.id.header_container, 26);
        sViewsWithIds.put(R.id.shifts_container, 27);
        sViewsWithIds.put(R.id.shift_selection_box_down_arrow, 28);
        sViewsWithIds.put(R.id.popular_party_size_container, 29);
        sViewsWithIds.put(R.id.party_size_header, 30);
        sViewsWithIds.put(R.id.split_party_size_header, 31);
        sViewsWithIds.put(R.id.ZTextView, 32);
        sViewsWithIds.put(R.id.table_turns_container, 33);
        sViewsWithIds.put(R.id.table_turns_header, 34);
    }

    public TableAnalyticsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root once and fills the 35 slots that the private constructor reads by
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, includes, sViewsWithIds));
    }

    private TableAnalyticsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field is declared, the model registered at index 0 in setTableData;
        // the other arguments become public view fields of the superclass.
        super(bindingComponent, root, 1
                , (ZTextView) bindings[32]
                , (LinearLayout) bindings[20]
                , (LinearLayout) bindings[15]
                , (ZTextView) bindings[5]
                , (LinearLayout) bindings[26]
                , (LinearLayout) bindings[22]
                , (PieChart) bindings[14]
                , (ZTextView) bindings[30]
                , (RecyclerView) bindings[17]
                , (ZSeparator) bindings[16]
                , (ZTextView) bindings[13]
                , (RelativeLayout) bindings[29]
                , (ZTextView) bindings[2]
                , (IconView) bindings[28]
                , (RelativeLayout) bindings[27]
                , (RelativeLayout) bindings[10]
                , (ZTextView) bindings[31]
                , (RelativeLayout) bindings[33]
                , (ZTextView) bindings[34]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[8]);
        // Each captured view has its tag cleared after lookup.
        this.tableShiftContainer.setTag(null);
        this.partyShiftContainer.setTag(null);
        this.shiftText.setTag(null);
        this.rootContainer = (RelativeLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.scrollView = (ScrollView) bindings[1];
        this.scrollView.setTag(null);
        this.partySizeSplitHelp = (IconView) bindings[11];
        this.partySizeSplitHelp.setTag(null);
        this.partyEmptyContainer = (RelativeLayout) bindings[12];
        this.partyEmptyContainer.setTag(null);
        this.tableTurnsHelp = (IconView) bindings[18];
        this.tableTurnsHelp.setTag(null);
        this.tableEmptyContainer = (RelativeLayout) bindings[19];
        this.tableEmptyContainer.setTag(null);
        this.averageTableTurnsText = (ZTextView) bindings[21];
        this.averageTableTurnsText.setTag(null);
        this.mostPopularTableText = (ZTextView) bindings[23];
        this.mostPopularTableText.setTag(null);
        this.tableTurnsForMostPopularText = (ZTextView) bindings[25];
        this.tableTurnsForMostPopularText.setTag(null);
        this.partyTitleText = (ZTextView) bindings[3];
        this.partyTitleText.setTag(null);
        this.subtitleText = (ZTextView) bindings[4];
        this.subtitleText.setTag(null);
        this.partySizesHelp = (IconView) bindings[6];
        this.partySizesHelp.setTag(null);
        this.partySizesEmptyContainer = (RelativeLayout) bindings[7];
        this.partySizesEmptyContainer.setTag(null);
        this.summaryTitleText = (ZTextView) bindings[9];
        this.summaryTitleText.setTag(null);
        this.averageTurnsContainer.setTag(null);
        this.partySizeChart.setTag(null);
        this.partySizeRecycler.setTag(null);
        this.partySizeSeparator.setTag(null);
        this.popularPartySizeText.setTag(null);
        this.shiftTitleText.setTag(null);
        this.shiftSelectionBox.setTag(null);
        this.mostPopularContainer.setTag(null);
        this.partyTurnsContainer.setTag(null);
        setRootTag(root);
        // Full invalidation makes the first executeBindings fill every view, including the help
        // icons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask checked in executeBindings, so on its own it re-evaluates
            // everything.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There are no included bindings, so only this binding's own bits count.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setTableData(PartiesTablesViewModel model) {
        // Registers the model as observable local field 0 so its property changes reach
        // onFieldChange.
        updateRegistration(0, model);
        this.tableData = model;
        synchronized (this) {
            // 0x1 is in every mask except the help-icon mask 0x20, so a new model refreshes all
            // data-driven views.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 11 on this binding, then schedules a rebind.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeTableData((PartiesTablesViewModel) object, fieldId);
    }

    /**
     * Maps model property ids to dirty bits and returns true so a rebind is scheduled; fieldId 0
     * means the whole model changed. Example: fieldId 15 sets 0x4, and ANDed with 0x29, 0x23, 0x21
     * and 0x31 it gives 0, so only mask 0x25 fires and just the party-shift views refresh.
     * Likewise 14 reaches only 0x29, 16 only 0x31 and 6 only 0x23.
     */
    private boolean onChangeTableData(PartiesTablesViewModel tableData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 6) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 14) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 16) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        // Other property ids do not affect this layout and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshots and clears the flags inside the lock, so changes that arrive during this
            // pass set new bits and cause another pass.
            mDirtyFlags = 0;
        }
        // A null model makes every shift flag and showEmpty false and every text null.
        PartiesTablesViewModel tableData = this.tableData;
        String tableDataAverageTableTurns = null;
        String tableDataPopularPartySize;
        int tableEmptyVisibility;
        int scrollViewVisibility;
        String tableDataShiftTitle;
        List<PartySize> tableDataPartySizes;
        String tableDataShift;
        String tableDataPartyTitle;
        String tableDataMostPopularTable;
        String tableDataTableTurnsForMostPopular;
        int tableVisibility;
        int partyVisibility;
        int partyEmptyVisibility;

        // 0x3f is the union of all six bits; with none set, only the defaults in the final else
        // branch are taken.
        if ((dirtyFlags & 0x3fL) != 0) {
            // The popular party size depends on the model, property id 14 and full invalidation
            // (0x29).
            if ((dirtyFlags & 0x29L) != 0 && tableData != null) {
                tableDataPopularPartySize = tableData.getMostPopularPartySize();
            } else {
                tableDataPopularPartySize = null;
            }

            // Party-shift visibility depends on the model, property id 15 and full invalidation
            // (0x25).
            if ((dirtyFlags & 0x25L) != 0) {
                boolean tableDataIsPartyShift;
                if (tableData != null) {
                    tableDataIsPartyShift = tableData.isPartyShift();
                } else {
                    tableDataIsPartyShift = false;
                }
                if ((dirtyFlags & 0x25L) != 0) {
                    if (tableDataIsPartyShift) {
                        dirtyFlags |= 0x200L | 0x800L;
                    } else {
                        dirtyFlags |= 0x100L | 0x400L;
                    }
                }
                // Party content and its empty placeholders are exact opposites: with isPartyShift
                // true the content is VISIBLE and the placeholders GONE, and a null model gives
                // the reverse.
                partyEmptyVisibility = tableDataIsPartyShift ? View.GONE : View.VISIBLE;
                partyVisibility = !tableDataIsPartyShift ? View.GONE : View.VISIBLE;
            } else {
                partyEmptyVisibility = 0;
                partyVisibility = 0;
            }

            // The empty state depends on the model, property id 6 and full invalidation (0x23).
            if ((dirtyFlags & 0x23L) != 0) {
                boolean tableDataShowEmpty;
                if (tableData != null) {
                    tableDataShowEmpty = tableData.getShowEmpty();
                } else {
                    tableDataShowEmpty = false;
                }
                if ((dirtyFlags & 0x23L) != 0) {
                    dirtyFlags |= tableDataShowEmpty ? 0x8000L : 0x4000L;
                }
                // When showEmpty is true the whole scroll view is GONE; a null model keeps it
                // VISIBLE.
                scrollViewVisibility = tableDataShowEmpty ? View.GONE : View.VISIBLE;
            } else {
                scrollViewVisibility = 0;
            }

            // Texts, the party-size list and the shift title depend only on the model itself or
            // full invalidation (0x21); tableDataAverageTableTurns already starts as null, so the
            // else branch does not reset it.
            if ((dirtyFlags & 0x21L) != 0 && tableData != null) {
                tableDataAverageTableTurns = tableData.getAverageTableTurns();
                tableDataShiftTitle = tableData.getShiftTitle();
                tableDataPartySizes = tableData.getPartySizes();
                tableDataShift = tableData.getShift();
                tableDataPartyTitle = tableData.getPartyTitle();
                tableDataMostPopularTable = tableData.getMostPopularTable();
                tableDataTableTurnsForMostPopular = tableData.getTableTurnsForMostPopular();
            } else {
                tableDataShiftTitle = null;
                tableDataPartySizes = null;
                tableDataShift = null;
                tableDataPartyTitle = null;
                tableDataMostPopularTable = null;
                tableDataTableTurnsForMostPopular = null;
            }

            // Table-shift visibility depends on the model, property id 16 and full invalidation
            // (0x31).
            if ((dirtyFlags & 0x31L) != 0) {
                boolean tableDataIsTableShift;
                if (tableData != null) {
                    tableDataIsTableShift = tableData.isTableShift();
                } else {
                    tableDataIsTableShift = false;
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (tableDataIsTableShift) {
                        dirtyFlags |= 0x80L | 0x2000L;
                    } else {
                        dirtyFlags |= 0x40L | 0x1000L;
                    }
                }
                // As with parties, the table content and the table empty container always take
                // opposite visibilities.
                tableVisibility = tableDataIsTableShift ? View.VISIBLE : View.GONE;
                tableEmptyVisibility = tableDataIsTableShift ? View.GONE : View.VISIBLE;
            } else {
                tableVisibility = 0;
                tableEmptyVisibility = 0;
            }
        } else {
            // These defaults are never applied, because every view update below that uses them is
            // gated by a mask inside 0x3f.
            tableDataShift = null;
            tableDataPartyTitle = null;
            tableDataPartySizes = null;
            tableDataMostPopularTable = null;
            tableDataTableTurnsForMostPopular = null;
            tableDataShiftTitle = null;
            tableDataPopularPartySize = null;
            tableVisibility = 0;
            tableEmptyVisibility = 0;
            partyVisibility = 0;
            partyEmptyVisibility = 0;
            scrollViewVisibility = 0;
        }

        // The shift, average-turns and most-popular containers share one visibility, so they
        // appear and disappear together.
        if ((dirtyFlags & 0x31L) != 0) {
            this.tableShiftContainer.setVisibility(tableVisibility);
            this.tableEmptyContainer.setVisibility(tableEmptyVisibility);
            this.averageTurnsContainer.setVisibility(tableVisibility);
            this.mostPopularContainer.setVisibility(tableVisibility);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            this.partyShiftContainer.setVisibility(partyVisibility);
            this.partyEmptyContainer.setVisibility(partyEmptyVisibility);
            this.partySizesEmptyContainer.setVisibility(partyEmptyVisibility);
            this.partySizeChart.setVisibility(partyVisibility);
            this.partySizeRecycler.setVisibility(partyVisibility);
            this.partySizeSeparator.setVisibility(partyVisibility);
            this.popularPartySizeText.setVisibility(partyVisibility);
            this.partyTurnsContainer.setVisibility(partyVisibility);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            ItemData.setTextOnTextView(this.shiftText, tableDataShift);
            ItemData.setTextOnTextView(this.averageTableTurnsText, tableDataAverageTableTurns);
            ItemData.setTextOnTextView(this.mostPopularTableText, tableDataMostPopularTable);
            ItemData.setTextOnTextView(this.tableTurnsForMostPopularText, tableDataTableTurnsForMostPopular);
            ItemData.setTextOnTextView(this.partyTitleText, tableDataPartyTitle);
            // These adapters receive the whole model, possibly null; the chart and the list get
            // the same party-size list read above.
            PartiesTablesViewModel.bindDuration(this.subtitleText, tableData);
            PartiesTablesViewModel.bindSummaryTitle(this.summaryTitleText, tableData);
            PartiesTablesViewModel.bindPartyChart(this.partySizeChart, tableData, tableDataPartySizes);
            PartiesTablesViewModel.bindPartySizeRows(this.partySizeRecycler, tableDataPartySizes);
            ItemData.setTextOnTextView(this.shiftTitleText, tableDataShiftTitle);
            PartiesTablesViewModel.bindPadding(this.shiftSelectionBox, tableData);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            this.scrollView.setVisibility(scrollViewVisibility);
        }
        // Help icons use fixed string resources and no model data, so they are set only on full
        // invalidation.
        if ((dirtyFlags & 0x20L) != 0) {
            OrderVolumeAnalyticsViewModel.customHelp(this.partySizeSplitHelp,
                    this.partySizeSplitHelp.getResources().getString(R.string.split_of_party_sizes_help),
                    this.partySizeSplitHelp.getResources().getString(R.string.split_of_party_sizes));
            OrderVolumeAnalyticsViewModel.customHelp(this.tableTurnsHelp,
                    this.tableTurnsHelp.getResources().getString(R.string.table_turns_help),
                    this.tableTurnsHelp.getResources().getString(R.string.table_turns_heading));
            OrderVolumeAnalyticsViewModel.customHelp(this.partySizesHelp,
                    this.partySizesHelp.getResources().getString(R.string.party_sizes_help),
                    this.partySizesHelp.getResources().getString(R.string.party_sizes));
        }
        // Kept apart from the other texts because the popular party size also reacts to property
        // id 14, which the 0x21 mask does not include.
        if ((dirtyFlags & 0x29L) != 0) {
            ItemData.setTextOnTextView(this.popularPartySizeText, tableDataPopularPartySize);
        }
    }

    /* flag mapping
        flag 0 (0x1L): tableData
        flag 1 (0x2L): tableData, property id 6
        flag 2 (0x4L): tableData, property id 15
        flag 3 (0x8L): tableData, property id 14
        flag 4 (0x10L): tableData, property id 16
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
