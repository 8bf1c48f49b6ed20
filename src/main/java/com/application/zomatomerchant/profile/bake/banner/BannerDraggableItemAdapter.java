package com.application.zomatomerchant.profile.bake.banner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.bake.BannerDataProvider;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.MessageUtils;
import com.zomato.review.Option;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.textviews.ZTextView;

/**
 * Handles drawing of custom banners, banner drag and remove events.
 *
 * <p>
 * The top carousel and bottom informative message are also handled by this adapter.
 *
 */

public class BannerDraggableItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DraggableItemAdapter {

    private static final int VIEW_TYPE_CAROUSEL = 2;
    private static final int VIEW_TYPE_FOOTER = 3;

    /**
     * The real data.
     */
    private final BannerDataProvider dataProvider;

    /**
     * The delegate which handles when banner needs to be removed & when the banner is toggled.
     */
    private final BannerEventListener listener;

    /**
     * A delegate which will be used when a banner is tapped on.
     */
    private final BakeManageBannersFragment.OnBannerActionListener clickListener;

    /**
     * The custom hero banner which will be shown in the top Carousel.
     */
    private final Option heroBanner;
    private final Context context;


    /**
     * Banner adapter is delegated data by dataProvider and depending on the values it provides.
     *
     * @param dataProvider  Provides data
     * @param listener      Listens when banner is removed
     * @param clickListener Listens to when a banner is tapped
     * @param context       Context required to show dialogs and error messages
     */
    public BannerDraggableItemAdapter(BannerDataProvider dataProvider, BannerEventListener listener,
                                      BakeManageBannersFragment.OnBannerActionListener clickListener, Context context) {
        this.dataProvider = dataProvider;
        // The hero banner is read once here, so a later change in the provider is not shown by the
        // header until a new adapter is built.
        heroBanner = dataProvider.getHeroBanner();

        this.listener = listener;
        this.clickListener = clickListener;
        this.context = context;

        // Stable ids require getItemId to give every row a fixed, unique id, which is why the
        // header and footer get constant ids.
        setHasStableIds(true);
    }

    /**
     * Provides custom banner count
     *
     * @return Banner count
     */
    private int getBannerCount() {
        return dataProvider.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater li = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_CAROUSEL) {
            final View v = li.inflate(R.layout.bake_banner_list_header, parent, false);
            return new HeaderViewHolder(v);
        }

        if (viewType == VIEW_TYPE_FOOTER) {
            final View v = li.inflate(R.layout.disclaimer_at_bottom, parent, false);
            return new FooterViewHolder(v);
        }

        final View v = li.inflate(R.layout.bake_banner_item, parent, false);
        return new BannerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.bindHeader(heroBanner);

            return;
        }

        if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.updateDisclaimerVisibility();

            return;
        }

        final BannerViewHolder vh = (BannerViewHolder) holder;
        // The banner is read at position - 1 to skip the header row.
        final Option item = (Option) dataProvider.getItem(position - 1).getData();
        vh.bindBanner(item);


        // set background resource (target view ID: container)
        final int dragState = vh.getDragStateFlags();

        // flags: 0x80000000 = state updated, 2 = active drag, 1 = dragging
        if ((dragState & 0x80000000) != 0) {
            // The background is only set when the drag-state flag bit is set; otherwise the
            // recycled container keeps whatever background it had before.
            int bgResId;

            if ((dragState & 2) != 0) {
                bgResId = R.drawable.bg_item_dragging_active_state;
            } else if ((dragState & 1) != 0) {
                bgResId = R.drawable.bg_item_dragging_state;
            } else {
                bgResId = R.drawable.bg_item_normal_state;
            }

            vh.container.setBackgroundResource(bgResId);
        }
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            return 0;
        }

        // last position is the footer.
        if (position == getFooterPosition()) {
            // The footer takes a fixed id because stable ids are on; it must never equal the id of
            // a banner or of the header, which is 0.
            return 999;
        }

        return dataProvider.getItem(position - 1).getId();
    }

    @Override
    public int getItemCount() {
        // With no banners the list still has two rows, the header at 0 and the footer at 1.
        return getBannerCount() + 1 /* Carousel header*/ + 1 /*Footer */;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_CAROUSEL;
        }

        if (position == getFooterPosition()) {
            return VIEW_TYPE_FOOTER;
        }

        // Banner view types come from the data provider and must not be 2 or 3, or such a row
        // would be inflated as a header or footer and the cast in onBindViewHolder would fail.
        return dataProvider.getItem(position - 1).getViewType();
    }

    private int getFooterPosition() {
        // The footer always follows the last banner, so for 3 banners it sits at position 4.
        return getBannerCount() + 1;
    }

    @Override
    public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int x, int y, int z) {
        return isDraggable((BannerViewHolder) holder, x, y, z);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
        return createDraggableRange((BannerViewHolder) holder, position);
    }

    /**
     * Only the position argument x is checked; the holder and the y and z arguments are not used.
     */
    public boolean isDraggable(BannerViewHolder holder, int x, int y, int z) {
        // Header and footer can not be dragged.
        return !(x == 0 || x == getFooterPosition());
    }

    public ItemDraggableRange createDraggableRange(BannerViewHolder holder, int position) {
        // The drag range runs from 1 to the banner count, so a banner can never be dropped onto
        // the header or the footer position.
        return new ItemDraggableRange(1, dataProvider.getCount());
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Trying to drop on same dropped location,
        if (fromPosition == toPosition) {
            return;
        }

        // The data is moved before notifying, with both positions shifted down by one for the
        // header, so the list and the provider stay in step.
        dataProvider.moveItem(fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
    }

    // Callbacks the served advrecyclerview (1.0.0) adds to the interface: any drop inside the
    // draggable range is allowed, and the rows are redrawn when a drag starts or ends so their
    // drag-state backgrounds follow.
    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return dropPosition >= 1 && dropPosition <= dataProvider.getCount();
    }

    @Override
    public void onItemDragStarted(int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }

    /**
     * Shows a dialog to ask for confirmation.
     *
     * @param option banner to be removed.
     */
    public void showDeleteDialog(Option option) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.delete);
        builder.setMessage(R.string.sure_delete_banner);
        // Removal runs only after the positive button; the negative button just closes the dialog.
        builder.setPositiveButton(R.string.Yes, (dialog, which) -> deleteBanner(option, dialog, which));
        builder.setNegativeButton(R.string.No, null);
        builder.create().show();
    }

    /**
     * Removes banner.
     *
     * @param option   banner to be removed.
     * @param dialog   which triggered the confirmation.
     * @param which    button of the dialog that was clicked.
     */
    private void deleteBanner(Option option, DialogInterface dialog, int which) {
        // The dialog and the button index are not used; the adapter does not remove the row
        // itself, and the listener has to update the data and notify.
        listener.onBannerRemoved(option);
    }


    /**
     * ViewHolder for the header.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;

        ImageView bannerImage;

        ZTextView bannerTitle;

        ZTextView bannerSubtitle;

        View bannerOverlay;

        Switch toogleBanner;

        public HeaderViewHolder(final View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Binds the data for the carousel header.
         *
         * @param heroOption hero banner to show
         */
        public void bindHeader(Option heroOption) {
            ImageLoader.loadUrlNoFade(heroOption.getLabel(), bannerImage);

            // Without text the overlay is hidden and the texts cleared, so a rebound view shows
            // nothing left over from an earlier bind.
            if (!TextUtils.isEmpty(heroOption.getKey()) || !TextUtils.isEmpty(heroOption.getValue())) {
                bannerOverlay.setVisibility(View.VISIBLE);
                bannerTitle.setText(heroOption.getKey());
                bannerSubtitle.setText(heroOption.getValue());
            } else {
                bannerOverlay.setVisibility(View.GONE);
                bannerTitle.setText("");
                bannerSubtitle.setText("");
            }

            final boolean activeBanner = heroOption.getActive() != 0;
            // Any nonzero active value counts as active; an inactive hero banner is drawn at half
            // opacity.
            container.setAlpha(activeBanner ? 1.f : 0.5f);

            toogleBanner.setChecked(activeBanner);
            // A click listener is used, so the switch has already flipped by the time
            // onToggleClicked runs.
            toogleBanner.setOnClickListener(this::onToggleClicked);
        }

        /**
         * Listens for the tap on toogle.
         *
         * If no custom banner exists, then show an error message and turn on the switch again
         */
        private void onToggleClicked(View v) {
            if (getBannerCount() > 0) {
                listener.onHeroToggled();
            } else {
                MessageUtils.showMessageRes(context, R.string.bake_no_toggle_when_no_custom_banner);
                // With no custom banners, turning the hero off is refused and the switch is set
                // back on.
                toogleBanner.setChecked(true);
            }
        }
    }

    /**
     * Disclaimer shown at the bottom of the banner.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView disclaimerText;

        public FooterViewHolder(final View v) {
            super(v);
            butterknife.ButterKnife.bind(this, v);

            disclaimerText.setText(R.string.banner_manage_instruction);
        }

        /**
         * Shows disclaimer only when there are more than one banner.
         */
        public void updateDisclaimerVisibility() {
            // The disclaimer is hidden with 0 or 1 banner and shown with 2 or more.
            disclaimerText.setVisibility(getBannerCount() > 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Draggable custom banner. Handles click events.
     */
    public class BannerViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder {

        RelativeLayout container;

        ImageView bannerImage;

        ZTextView bannerTitle;

        ZTextView bannerSubtitle;

        View bannerOverlay;

        IconFont removerBanner;


        public BannerViewHolder(final View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bindBanner(Option option) {
            // load image
            ImageLoader.loadUrlNoFade(option.getLabel(), bannerImage);

            // if there is text in either then show the overlay and bind it.
            if (!TextUtils.isEmpty(option.getKey()) || !TextUtils.isEmpty(option.getValue())) {
                bannerOverlay.setVisibility(View.VISIBLE);
                bannerTitle.setText(option.getKey());
                bannerSubtitle.setText(option.getValue());
            } else {
                bannerOverlay.setVisibility(View.GONE);
                bannerTitle.setText("");
                bannerSubtitle.setText("");
            }

            // set click events for remove and add banner
            removerBanner.setOnClickListener(v -> onRemoveClicked(option, v));
            container.setOnClickListener(v -> onContainerClicked(option, v));

        }

        private void onRemoveClicked(Option banner, View v) {
            showDeleteDialog(banner);
        }

        private void onContainerClicked(Option banner, View v) {
            clickListener.onAddBanner(banner);
        }
    }
}
