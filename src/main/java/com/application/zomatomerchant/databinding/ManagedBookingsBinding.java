/*
 * Binds a BookingsManagedViewModel to a bookings-summary layout of 56 views: the constructor
 * collects views by tag or ID, and executeBindings copies model values into texts, visibilities,
 * charts and lists. Changes arrive in two ways: setManagedViewModel swaps the model and sets bit
 * 0x1, while onFieldChange routes property notifications from the registered model to
 * onChangeViewModel, which sets one bit per property id. executeBindings takes and clears those
 * bits under the object's lock, recomputes only the values whose mask overlaps them and writes
 * them to the views. An included progress-bar binding is invalidated, checked for pending work and
 * executed together with this one.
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
import com.application.zomatomerchant.data.order.analytics.volume.OrderVolumeAnalyticsViewModel;
import com.application.zomatomerchant.profile.book.managed.BookingsManagedViewModel;
import com.application.zomatomerchant.utils.IconView;
import com.github.mikephil.charting.charts.PieChart;
import com.zomato.ui.android.separators.ZSeparator;
import com.zomato.ui.android.textviews.ZTextView;

/**
 * Concrete binding on top of BookingAnalyticsBaseBinding: the superclass receives most views,
 * while this class keeps its own references to the bound icons and texts below and to the included
 * progress bar.
 */
public class ManagedBookingsBinding extends BookingAnalyticsBaseBinding {

    /**
     * Shared by every instance and filled once in the static block; both tables go to mapBindings
     * so it knows which slots come from includes and which are found by view ID.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view IDs to slots 28 to 55 of the views array.
     */
    private static final SparseIntArray sViewsWithIds;
    // Bits: 0x1 view model, 0x2/0x4/0x8/0x10 its properties, 0x20 invalidate all
    private long dirtyFlags = -1L;
    /**
     * Views bound only by this class; each is cast from its views slot in the constructor and
     * never reassigned, so those indices must match the layout's slots.
     */
    private final IconView bookingsManagedIcon;
    private final ZTextView bookingsManagedSubtitle;
    private final ZTextView bookingsManagedTitle;
    private final ZTextView coversCount;
    private final ZTextView partiesCount;
    private final IconView partiesIcon;
    private final ZTextView partiesSubtitle;
    private final ZTextView revenueCount;
    private final IconView revenueIcon;
    private final ZTextView revenueSubtitle;
    /**
     * Binding of the included progress-bar layout; it must be assigned before invalidateAll runs,
     * because invalidateAll forwards to it.
     */
    private final ProgressBarForLoadingBinding progressBarBinding;
    private final RelativeLayout rootLayout;
    /**
     * Set to GONE whenever loading is true in executeBindings.
     */
    private final ScrollView scrollView;
    private final IconView splitOfBookingsIcon;
    private final ZTextView splitOfBookingsTitle;
    private final IconView splitOfCoversIcon;

    /**
     * mapBindings walks root once and returns a 56-slot array of views and included bindings,
     * which the private constructor then casts slot by slot.
     */
    public ManagedBookingsBinding(DataBindingComponent bindingComponent, View root)
    {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }

    /**
     * localFieldCount 1 reserves one observable slot, id 0, which setManagedViewModel uses for the
     * view model; the superclass arguments are positional, so each views index must line up with
     * the matching base-constructor parameter.
     */
    private ManagedBookingsBinding(DataBindingComponent bindingComponent, View root, Object[] views)
    {
        super(bindingComponent, root, 1, (ZTextView)views[4], (RelativeLayout)views[47], (RelativeLayout)views[18], (PieChart)views[24], (ZTextView)views[23], (ZSeparator)views[52], (RecyclerView)views[25], (ZTextView)views[37], (LinearLayout)views[53], (ZSeparator)views[54], (ZTextView)views[5], (RelativeLayout)views[41], (RelativeLayout)views[50], (RelativeLayout)views[28], (RelativeLayout)views[29], (RelativeLayout)views[38], (RelativeLayout)views[9], (RecyclerView)views[16], (ZTextView)views[36], (ZTextView)views[14], (PieChart)views[15], (ZSeparator)views[43], (ZTextView)views[2], (ZTextView)views[3], (RelativeLayout)views[32], (IconView)views[31], (RelativeLayout)views[30], (ZTextView)views[42], (ZTextView)views[51], (LinearLayout)views[44], (ZSeparator)views[45], (RelativeLayout)views[35], (LinearLayout)views[49], (LinearLayout)views[34], (ZTextView)views[48], (LinearLayout)views[55], (LinearLayout)views[40], (ZTextView)views[39], (LinearLayout)views[46], (ZTextView)views[33]);
        // Views located through tags have their tag cleared here, once lookup is done.
        bookingsLostHeader.setTag(null);
        bookingsManagedContainer.setTag(null);
        bookingsPieChart.setTag(null);
        bookingsManagedHeader.setTag(null);
        partiesRecyclerView.setTag(null);
        customerProfileHeader.setTag(null);
        // setContainedBinding makes this binding the container of the included progress-bar
        // binding.
        progressBarBinding = (ProgressBarForLoadingBinding)views[27];
        setContainedBinding(progressBarBinding);
        rootLayout = (RelativeLayout)views[0];
        rootLayout.setTag(null);
        scrollView = (ScrollView)views[1];
        scrollView.setTag(null);
        bookingsManagedIcon = (IconView)views[10];
        bookingsManagedIcon.setTag(null);
        bookingsManagedTitle = (ZTextView)views[11];
        bookingsManagedTitle.setTag(null);
        bookingsManagedSubtitle = (ZTextView)views[12];
        bookingsManagedSubtitle.setTag(null);
        splitOfBookingsIcon = (IconView)views[13];
        splitOfBookingsIcon.setTag(null);
        splitOfBookingsTitle = (ZTextView)views[17];
        splitOfBookingsTitle.setTag(null);
        partiesIcon = (IconView)views[19];
        partiesIcon.setTag(null);
        partiesCount = (ZTextView)views[20];
        partiesCount.setTag(null);
        partiesSubtitle = (ZTextView)views[21];
        partiesSubtitle.setTag(null);
        splitOfCoversIcon = (IconView)views[22];
        splitOfCoversIcon.setTag(null);
        coversCount = (ZTextView)views[26];
        coversCount.setTag(null);
        revenueIcon = (IconView)views[6];
        revenueIcon.setTag(null);
        revenueCount = (ZTextView)views[7];
        revenueCount.setTag(null);
        revenueSubtitle = (ZTextView)views[8];
        revenueSubtitle.setTag(null);
        bookingsManagedParentContainer.setTag(null);
        customerProfileRecyclerView.setTag(null);
        lostRevenueTitle.setTag(null);
        lostBookingsPieChart.setTag(null);
        lostCoversTitle.setTag(null);
        totalCoversTitle.setTag(null);
        // setRootTag stores this binding on root; invalidateAll comes last because it touches
        // progressBarBinding and leads to an executeBindings that reads every field assigned
        // above.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Turns a property id from the registered model into a dirty bit and returns true so a rebind
     * is scheduled; unlisted ids return false and are ignored. Example: fieldId 17 sets 0x4, which
     * overlaps only the 0x25 mask, so only bookingsPieChart, bookingsManagedHeader and
     * lostRevenueTitle visibility is recomputed.
     */
    private boolean onChangeViewModel(BookingsManagedViewModel bookingsmanagedviewmodel, int fieldId)
    {
        // fieldId 0 is the whole-object change, so it sets the same bit as swapping the model and
        // refreshes every model-dependent group.
        if (fieldId == 0)
        {
            // Every write to dirtyFlags is guarded by this object, matching the snapshot in
            // executeBindings, so a bit set on another thread is not lost.
            synchronized (this)
            {
                dirtyFlags = dirtyFlags | 1L;
                return true;
            }
        }
        if (fieldId == 10)
        {
            synchronized (this)
            {
                dirtyFlags = dirtyFlags | 2L;
                return true;
            }
        }
        if (fieldId == 17)
        {
            synchronized (this)
            {
                dirtyFlags = dirtyFlags | 4L;
                return true;
            }
        }
        if (fieldId == 14)
        {
            synchronized (this)
            {
                dirtyFlags = dirtyFlags | 8L;
                return true;
            }
        }
        if (fieldId == 19)
        {
            synchronized (this)
            {
                dirtyFlags = dirtyFlags | 16L;
                return true;
            }
        }
        return false;
    }

    /**
     * Applies pending changes in groups, each guarded by a mask over the snapshot: 0x21 for a
     * model swap or full refresh, and 0x23, 0x25, 0x29 and 0x31 for those plus one property bit
     * each. A group's values are computed only when its mask hits and otherwise default to null, 0
     * or false; those defaults are never written, because the matching write block is skipped as
     * well.
     */
    @Override
    protected void executeBindings()
    {
        // Works on a local copy: the field is read and cleared under the lock, so a change
        // arriving while this method runs sets fresh bits and causes another pass instead of being
        // dropped.
        long dirtyFlags;
        synchronized (this)
        {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BookingsManagedViewModel bookingsmanagedviewmodel = viewModel;
        // Fallback message when the message group is not dirty or the model is null.
        String noText = null;
        // Starts at 0 because the visibility branch reads it before overwriting it.
        int containerVisibility = 0;
        String label;
        int pastVisibility;
        boolean loading;
        int parentContainerVisibility;
        String partiesTotal;
        String coversChange;
        String partiesChange;
        int scrollVisibility;
        int coversVisibility;
        String revenueTotal;
        String coversTotal;
        String revenueChange;
        String subtitle;
        String shift;
        int dataVisibility;
        String dataMessage;
        // 0x3f covers all six bits; with none set, no model value is read at all.
        if ((0x3fL & dirtyFlags) != 0L)
        {
            long viewModelDirty = dirtyFlags & 0x21L;
            if (viewModelDirty != 0L)
            {
                boolean past;
                Boolean selected;
                // A null model counts as empty: all texts null and every flag false, so the views
                // take the visibilities of the false cases below.
                if (bookingsmanagedviewmodel != null)
                {
                    partiesTotal = bookingsmanagedviewmodel.getPartiesTotal();
                    coversChange = bookingsmanagedviewmodel.getCoversChange();
                    partiesChange = bookingsmanagedviewmodel.getPartiesChange();
                    past = bookingsmanagedviewmodel.isPast();
                    selected = bookingsmanagedviewmodel.getSelected();
                    revenueTotal = bookingsmanagedviewmodel.getRevenueTotal();
                    coversTotal = bookingsmanagedviewmodel.getCoversTotal();
                    label = bookingsmanagedviewmodel.getLabel();
                    revenueChange = bookingsmanagedviewmodel.getRevenueChange();
                    subtitle = bookingsmanagedviewmodel.getSubtitle();
                    shift = bookingsmanagedviewmodel.getShift();
                } else
                {
                    partiesTotal = null;
                    coversChange = null;
                    partiesChange = null;
                    selected = null;
                    revenueTotal = null;
                    coversTotal = null;
                    label = null;
                    revenueChange = null;
                    subtitle = null;
                    shift = null;
                    past = false;
                }
                if (viewModelDirty != 0L)
                {
                    dirtyFlags |= past ? 131072L : 65536L;
                }
                // Change subtitles are VISIBLE (0) when isPast() is true and GONE (8) otherwise.
                pastVisibility = past ? 0 : 8;
                // safeUnbox turns a null getSelected() into false, so a null result counts as not
                // loading.
                loading = ViewDataBinding.safeUnbox(selected);
                if ((dirtyFlags & 0x21L) != 0L)
                {
                    dirtyFlags |= loading ? 2048L : 1024L;
                }
                // While loading, the scroll view is GONE (8); otherwise VISIBLE (0).
                if (loading)
                {
                    scrollVisibility = 8;
                } else
                {
                    scrollVisibility = 0;
                }
            } else
            {
                partiesTotal = null;
                coversChange = null;
                partiesChange = null;
                revenueTotal = null;
                coversTotal = null;
                label = null;
                revenueChange = null;
                subtitle = null;
                shift = null;
                pastVisibility = 0;
                loading = false;
                scrollVisibility = 0;
            }
            // hasCovers is re-read on bit 0x10 (fieldId 19) as well as on a swap or full refresh;
            // false hides lostBookingsPieChart.
            long hasCoversDirty = dirtyFlags & 0x31L;
            if (hasCoversDirty != 0L)
            {
                boolean hasCovers;
                if (bookingsmanagedviewmodel != null)
                {
                    hasCovers = bookingsmanagedviewmodel.hasCovers();
                } else
                {
                    hasCovers = false;
                }
                if (hasCoversDirty != 0L)
                {
                    dirtyFlags |= hasCovers ? 512L : 256L;
                }
                if (!hasCovers)
                {
                    coversVisibility = 8;
                } else
                {
                    coversVisibility = 0;
                }
            } else
            {
                coversVisibility = 0;
            }
            // 0x25 means swap, full refresh or bit 0x4; dataAvailable false hides three views
            // together.
            long dataAvailableDirty = dirtyFlags & 0x25L;
            if (dataAvailableDirty != 0L)
            {
                boolean dataAvailable;
                if (bookingsmanagedviewmodel != null)
                {
                    dataAvailable = bookingsmanagedviewmodel.isDataAvailable();
                } else
                {
                    dataAvailable = false;
                }
                if (dataAvailableDirty != 0L)
                {
                    dirtyFlags |= dataAvailable ? 32768L : 16384L;
                }
                if (!dataAvailable)
                {
                    dataVisibility = 8;
                } else
                {
                    dataVisibility = 0;
                }
            } else
            {
                dataVisibility = 0;
            }
            // Recomputed on a swap, a full refresh or bit 0x2 (fieldId 10).
            long visibleDirty = dirtyFlags & 0x23L;
            if (visibleDirty != 0L)
            {
                boolean visible;
                if (bookingsmanagedviewmodel != null)
                {
                    visible = bookingsmanagedviewmodel.isVisible();
                } else
                {
                    visible = false;
                }
                if (visibleDirty != 0L)
                {
                    long flagsWithVisible;
                    long visibleFlag;
                    if (visible)
                    {
                        flagsWithVisible = dirtyFlags | 0x80L;
                        visibleFlag = 8192L;
                    } else
                    {
                        flagsWithVisible = dirtyFlags | 0x40L;
                        visibleFlag = 4096L;
                    }
                    dirtyFlags = flagsWithVisible | visibleFlag;
                }
                // Two visibilities come from one flag. Trace: visible true gives the container 4
                // (INVISIBLE) and the parent 0; visible false leaves containerVisibility at 8,
                // copies it to the parent, then resets the container to 0, so the parent is GONE
                // and the inner container VISIBLE.
                int containerHiddenVisibility = visible ? 4 : 0;
                if (!visible)
                {
                    containerVisibility = 8;
                }
                parentContainerVisibility = containerVisibility;
                containerVisibility = containerHiddenVisibility;
            } else
            {
                parentContainerVisibility = 0;
            }
            // Read only when mask 0x29 hits and a model exists; otherwise null, which reaches both
            // message views.
            dataMessage = (dirtyFlags & 0x29L) != 0L && bookingsmanagedviewmodel != null ? bookingsmanagedviewmodel.getMessage() : noText;
        } else
        {
            shift = null;
            partiesTotal = null;
            coversChange = null;
            revenueTotal = null;
            revenueChange = null;
            partiesChange = null;
            coversTotal = null;
            dataMessage = null;
            subtitle = null;
            label = null;
            pastVisibility = 0;
            scrollVisibility = 0;
            loading = false;
            containerVisibility = 0;
            parentContainerVisibility = 0;
            dataVisibility = 0;
            coversVisibility = 0;
        }
        // The static BookingsManagedViewModel helpers receive the model itself, which may be null
        // here; partiesTotal feeds two titles and coversTotal feeds two counts.
        if ((dirtyFlags & 0x21L) != 0L)
        {
            BookingsManagedViewModel.bindSummaryText(bookingsLostHeader, bookingsmanagedviewmodel);
            BookingsManagedViewModel.bindCoverChart(bookingsPieChart, bookingsmanagedviewmodel);
            BookingsManagedViewModel.bindCoverRows(partiesRecyclerView, bookingsmanagedviewmodel);
            ItemData.setTextOnTextView(customerProfileHeader, shift);
            // The loading value takes effect on the included views through executeBindingsOn at
            // the end of this method.
            progressBarBinding.setLoading(loading);
            scrollView.setVisibility(scrollVisibility);
            ItemData.setTextOnTextView(bookingsManagedTitle, partiesTotal);
            bookingsManagedSubtitle.setVisibility(pastVisibility);
            ItemData.setTextOnTextView(bookingsManagedSubtitle, partiesChange);
            ItemData.setTextOnTextView(splitOfBookingsTitle, partiesTotal);
            ItemData.setTextOnTextView(partiesCount, coversTotal);
            partiesSubtitle.setVisibility(pastVisibility);
            ItemData.setTextOnTextView(partiesSubtitle, coversChange);
            ItemData.setTextOnTextView(coversCount, coversTotal);
            ItemData.setTextOnTextView(revenueCount, revenueTotal);
            revenueSubtitle.setVisibility(pastVisibility);
            ItemData.setTextOnTextView(revenueSubtitle, revenueChange);
            BookingsManagedViewModel.bindPartyRows(customerProfileRecyclerView, bookingsmanagedviewmodel);
            BookingsManagedViewModel.bindPartyChart(lostBookingsPieChart, bookingsmanagedviewmodel);
            ItemData.setTextOnTextView(lostCoversTitle, label);
            ItemData.setTextOnTextView(totalCoversTitle, subtitle);
        }
        // Uses the pair from the visible trace: the inner container and its parent always get
        // opposite roles.
        if ((0x23L & dirtyFlags) != 0L)
        {
            bookingsManagedContainer.setVisibility(containerVisibility);
            bookingsManagedParentContainer.setVisibility(parentContainerVisibility);
        }
        if ((0x25L & dirtyFlags) != 0L)
        {
            bookingsPieChart.setVisibility(dataVisibility);
            bookingsManagedHeader.setVisibility(dataVisibility);
            lostRevenueTitle.setVisibility(dataVisibility);
        }
        if ((0x29L & dirtyFlags) != 0L)
        {
            ItemData.setTextOnTextView(bookingsManagedHeader, dataMessage);
            ItemData.setTextOnTextView(lostRevenueTitle, dataMessage);
        }
        // Bit 0x20 is set only by invalidateAll, so these help texts, which read only string
        // resources, are attached on the first bind and after each full refresh, not on model
        // changes; partiesIcon reuses the bookings-managed strings and splitOfCoversIcon the
        // split-of-bookings strings.
        if ((0x20L & dirtyFlags) != 0L)
        {
            IconView managedIcon = bookingsManagedIcon;
            OrderVolumeAnalyticsViewModel.customHelp(managedIcon,
                    managedIcon.getResources().getString(R.string.bookings_managed_help),
                    bookingsManagedIcon.getResources().getString(R.string.bookings_managed));
            IconView splitIcon = splitOfBookingsIcon;
            OrderVolumeAnalyticsViewModel.customHelp(splitIcon,
                    splitIcon.getResources().getString(R.string.split_of_bookings_help),
                    splitOfBookingsIcon.getResources().getString(R.string.split_of_bookings_managed));
            IconView partiesIcon = this.partiesIcon;
            OrderVolumeAnalyticsViewModel.customHelp(partiesIcon,
                    partiesIcon.getResources().getString(R.string.bookings_managed_help),
                    this.partiesIcon.getResources().getString(R.string.bookings_managed));
            IconView splitOfCoversIcon = this.splitOfCoversIcon;
            OrderVolumeAnalyticsViewModel.customHelp(splitOfCoversIcon,
                    splitOfCoversIcon.getResources().getString(R.string.split_of_bookings_help),
                    this.splitOfCoversIcon.getResources().getString(R.string.split_of_bookings_managed));
            IconView revenueIcon = this.revenueIcon;
            OrderVolumeAnalyticsViewModel.customHelp(revenueIcon,
                    revenueIcon.getResources().getString(R.string.revenue_help),
                    this.revenueIcon.getResources().getString(R.string.revenue));
        }
        // 0x31 means swap, full refresh or bit 0x10.
        if ((dirtyFlags & 0x31L) != 0L)
        {
            lostBookingsPieChart.setVisibility(coversVisibility);
        }
        // Runs the included progress-bar binding last, so the loading value set above reaches its
        // views in the same pass.
        executeBindingsOn(progressBarBinding);
    }

    /**
     * Reports pending work if any local bit is set or the included binding has its own; the lock
     * covers only the local check.
     */
    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (dirtyFlags != 0L)
            {
                return true;
            }
        }
        if (progressBarBinding.hasPendingBindings())
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Replaces rather than ORs the flags with 0x20 alone; every mask in executeBindings contains
     * 0x20, so that one bit recomputes every group. The included binding is invalidated too before
     * a rebind is requested.
     */
    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            dirtyFlags = 32L;
        }
        progressBarBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Only local field 0, the model registered in setManagedViewModel, is observed; any other id
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId)
    {
        switch (localFieldId)
        {
        default:
            return false;

        case 0: // '\0'
            return onChangeViewModel((BookingsManagedViewModel)obj, fieldId);
        }
    }

    /**
     * updateRegistration(0, ...) moves the property listener from the previous model to the new
     * one, and a null model unregisters it, so later notifications arrive through onFieldChange
     * with id 0. Bit 0x1 then marks every model-dependent group except the 0x20 help texts;
     * notifyPropertyChanged(3) informs this binding's own listeners, and requestRebind schedules
     * executeBindings.
     */
    @Override
    public void setManagedViewModel(BookingsManagedViewModel bookingsmanagedviewmodel)
    {
        updateRegistration(0, bookingsmanagedviewmodel);
        viewModel = bookingsmanagedviewmodel;
        synchronized (this)
        {
            dirtyFlags = dirtyFlags | 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Runs once per class, before any instance is built, so mapBindings always sees both tables
     * filled.
     */
    static
    {
        // The 56 slots match the array size passed to mapBindings; only slot 0 gets an include.
        sIncludes = new ViewDataBinding.IncludedLayouts(56);
        // The root (index 0) includes progress_bar_for_loading_boolean, whose binding lands in
        // views[27], which the constructor casts to ProgressBarForLoadingBinding.
        sIncludes.setIncludes(0, new String[] {
            "progress_bar_for_loading_boolean"
        }, new int[] {
            27
        }, new int[] {
            R.layout.progress_bar_for_loading_boolean
        });
        // Slots 28 to 55 hold views found by ID; the constructor only hands them to the superclass
        // and this class binds nothing to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_container, 28);
        sViewsWithIds.put(R.id.message_container, 29);
        sViewsWithIds.put(R.id.shifts_container, 30);
        sViewsWithIds.put(R.id.shift_selection_box_down_arrow, 31);
        sViewsWithIds.put(R.id.revenue_container, 32);
        sViewsWithIds.put(R.id.total_revenue_header, 33);
        sViewsWithIds.put(R.id.total_covers_container, 34);
        sViewsWithIds.put(R.id.tabs_container, 35);
        sViewsWithIds.put(R.id.parties_tab, 36);
        sViewsWithIds.put(R.id.covers_tab, 37);
        sViewsWithIds.put(R.id.parties_managed_container, 38);
        sViewsWithIds.put(R.id.total_parties_managed, 39);
        sViewsWithIds.put(R.id.total_parties, 40);
        sViewsWithIds.put(R.id.graph_and_list_container, 41);
        sViewsWithIds.put(R.id.split_of_bookings_header, 42);
        sViewsWithIds.put(R.id.rating_piechart_separator, 43);
        sViewsWithIds.put(R.id.table_header, 44);
        sViewsWithIds.put(R.id.table_header_separator, 45);
        sViewsWithIds.put(R.id.total_parties_row, 46);
        sViewsWithIds.put(R.id.covers_managed_container, 47);
        sViewsWithIds.put(R.id.total_covers_managed, 48);
        sViewsWithIds.put(R.id.total_covers, 49);
        sViewsWithIds.put(R.id.graph_and_list_container_covers, 50);
        sViewsWithIds.put(R.id.split_of_covers_bookings_header, 51);
        sViewsWithIds.put(R.id.covers_piechart_separator, 52);
        sViewsWithIds.put(R.id.covers_table_header, 53);
        sViewsWithIds.put(R.id.covers_table_header_separator, 54);
        sViewsWithIds.put(R.id.total_covers_row, 55);
    }
}
