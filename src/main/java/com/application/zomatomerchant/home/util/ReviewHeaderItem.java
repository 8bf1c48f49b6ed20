/*
 * A FastAdapter header row for the review list that shows filter tabs (all, unanswered, answered,
 * starred) plus an overflow menu, and reports choices to a FilterCallback. bindView stores the
 * holder, bolds the label of the callback's selected filter and wires each tab to onFilterClicked
 * with its numeric id. The item also acts as a DeepLinkHandler: a supported review URI simulates a
 * click on the matching tab. A URI that arrives before any binding is held in pendingFilter and
 * replayed at the end of the next bindView.
 */
package com.application.zomatomerchant.home.util;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.deeplink.DeepLinkHandler;
import com.application.zomatomerchant.deeplink.DeepLinkUris;
import com.application.zomatomerchant.utils.ViewUtils;
import com.google.common.collect.Lists;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;

import java.util.List;

public class ReviewHeaderItem extends AbstractItem<ReviewHeaderItem, ReviewHeaderItem.ViewHolder> implements PopupMenu.OnMenuItemClickListener, DeepLinkHandler {

  public static final ViewHolderFactory<ViewHolder> FACTORY = ViewHolder::new;
  /**
   * REVIEW appears twice, but contains() only tests membership, so the duplicate does not change
   * isFilterUri.
   */
  public static final List<Uri> FILTER_URIS = Lists.newArrayList(new Uri[]{DeepLinkUris.REVIEW, DeepLinkUris.REVIEW, DeepLinkUris.REVIEW_UNANSWERED, DeepLinkUris.REVIEW_STARRED, DeepLinkUris.REVIEW_ANSWERED});

  private final Context context;
  private final FilterCallback listener;
  private ViewHolder holder;
  private Uri pendingFilter;

  public ReviewHeaderItem(Context context, FilterCallback listener) {
    this.context = context;
    this.listener = listener;
  }

  public static boolean isFilterUri(Uri uri) {
    return FILTER_URIS.contains(uri);
  }

  @Override public ViewHolderFactory<? extends ViewHolder> getFactory() {
    return FACTORY;
  }

  @Override public void bindView(final ViewHolder holder) {
    super.bindView(holder);
    this.holder = holder;
    // This needs the holder just stored, since updateTypefaces does nothing while holder is null.
    updateTypefaces(getSelectedFilter());

    // Filter ids: 0 all, 1 answered, 2 unanswered, 3 starred
    holder.allFilter.setOnClickListener(createClickListener(0));
    // Ids are not in screen order: unanswered is 2 and answered is 1, the same mapping that
    // updateTypefaces uses.
    holder.unansweredFilter.setOnClickListener(createClickListener(2));
    holder.answeredFilter.setOnClickListener(createClickListener(1));
    holder.starredFilter.setOnClickListener(createClickListener(3));
    holder.dotDotFilter.setOnClickListener(v -> showFilterMenu(v));

    // This runs last so that handleUri sees a non-null holder and clicks a tab whose listener is
    // already attached.
    applyPendingFilter();
  }

  private void showFilterMenu(View v) {
    PopupMenu popup = new PopupMenu(context, v);
    popup.getMenuInflater().inflate(R.menu.filter_menu_popup, popup.getMenu());
    popup.setOnMenuItemClickListener(this);
    popup.show();
  }

  private void applyPendingFilter() {
    if (pendingFilter != null) {
      handleUri(pendingFilter);
      pendingFilter = null;
    }
  }

  /**
   * Menu choices set the selected filter without calling onFilterClicked: date maps to 0, rating
   * low-to-high to 2 and rating high-to-low to 1. Any other item returns false, so the click is
   * not reported as consumed.
   */
  @Override public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.date:
        selectFilter(0);
        return true;
      case R.id.rating_low_to_high:
        selectFilter(2);
        return true;
      case R.id.rating_high_to_low:
        selectFilter(1);
        return true;
      default:
        return false;
    }
  }

  /**
   * Only the label whose id equals filter is bold; for example, filter 3 bolds starred and leaves
   * the others normal. An id outside 0 to 3 leaves all four labels normal.
   */
  public void updateTypefaces(int filter) {
    if (holder == null) return;

    holder.allLabel.setTypeface(typefaceFor(filter, 0));
    holder.unansweredLabel.setTypeface(typefaceFor(filter, 2));
    holder.answeredLabel.setTypeface(typefaceFor(filter, 1));
    holder.starredLabel.setTypeface(typefaceFor(filter, 3));
  }

  private Typeface typefaceFor(int selectedId, int id) {
    return Typeface.defaultFromStyle(selectedId == id ? Typeface.BOLD : Typeface.NORMAL);
  }

  private int getSelectedFilter() {
    // Without a listener, the "all" filter (0) counts as selected.
    return listener != null ? listener.getSelectedFilter() : 0;
  }

  private void selectFilter(int filterType) {
    if (listener != null) listener.setSelectedFilter(filterType);
  }

  private View.OnClickListener createClickListener(int filter) {
    // Each listener captures its own filter id, and the clicked View is not used.
    return v -> onFilterClick(filter, v);
  }

  private void onFilterClick(int filterType, View v) {
    if (listener != null) listener.onFilterClicked(filterType);
  }

  @Override public void handleUri(Uri uri) {
    // Only the latest early URI is kept, so a second one arriving before binding overwrites the
    // first.
    if (holder == null) {
      // Applied once the view is bound
      pendingFilter = uri;
    } else {
      // Plain REVIEW matches no branch, so once the view is bound it changes nothing. The
      // simulated clicks go through each tab's listener and reach onFilterClicked just as a tap
      // would.
      if (DeepLinkUris.REVIEW_UNANSWERED.equals(uri)) {
        ViewUtils.performClickIfPresent(holder.unansweredFilter);
      } else if (DeepLinkUris.REVIEW_STARRED.equals(uri)) {
        ViewUtils.performClickIfPresent(holder.starredFilter);
      } else if (DeepLinkUris.REVIEW_ANSWERED.equals(uri)) {
        ViewUtils.performClickIfPresent(holder.answeredFilter);
      }
    }
  }

  @Override public boolean isSupportedUri(Uri uri) {
    return isFilterUri(uri);
  }

  @Override public int getType() {
    // The header's container id also serves as this item's view type.
    return R.id.filter_container;
  }

  @Override public int getLayoutRes() {
    return R.layout.review_filter_header;
  }

  protected static class ViewHolder extends RecyclerView.ViewHolder {

    View allFilter;
    View unansweredFilter;
    View starredFilter;
    View answeredFilter;
    View dotDotFilter;

    final TextView allLabel;
    final TextView unansweredLabel;
    final TextView starredLabel;
    final TextView answeredLabel;
    View itemView;

    public ViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      ButterKnife.bind(this, itemView);

      // Each label is taken as child 0 of its filter container, so the layout must make the
      // container a ViewGroup whose first child is a TextView, or these casts throw.
      allLabel = (TextView) ((ViewGroup) this.itemView.findViewById(R.id.all_filter)).getChildAt(0);
      unansweredLabel = (TextView) ((ViewGroup) this.itemView.findViewById(R.id.unanswered_filter)).getChildAt(0);
      starredLabel = (TextView) ((ViewGroup) this.itemView.findViewById(R.id.starred_filter)).getChildAt(0);
      answeredLabel = (TextView) ((ViewGroup) this.itemView.findViewById(R.id.answered_filter)).getChildAt(0);
    }
  }

  /**
   * The callback holds the selected filter: the item reads it to set typefaces and writes it from
   * the overflow menu. Tab taps are reported separately through onFilterClicked.
   */
  public interface FilterCallback {
    int getSelectedFilter();
    void setSelectedFilter(int filter);
    void onFilterClicked(int filter);
  }

}
