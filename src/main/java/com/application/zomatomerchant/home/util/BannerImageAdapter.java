/*
 * Shows a list of home banners in a RecyclerView, inflating the same snippet layout for each. The
 * view type sets the holder width: with more than one banner, every item becomes a
 * ScaledBannerViewHolder at 70% of screen width, and otherwise it is a FullWidthBannerViewHolder.
 * Both subclasses set the width and then defer to the shared bind. That bind fills the image, the
 * texts and an optional label, and makes a tap route the banner's target through the deep-link
 * router.
 */
package com.application.zomatomerchant.home.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.home.HomeBanner;
import com.application.zomatomerchant.deeplink.SaltDeepLinkRouterActivity;
import com.application.zomatomerchant.events.EventTracker;
import com.application.zomatomerchant.events.HomeEvent;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.StringUtils;

import java.util.List;

public class BannerImageAdapter extends RecyclerView.Adapter {

  private List<HomeBanner> banners;

  public BannerImageAdapter(List<HomeBanner> banners) {
    this.banners = banners;
  }

  /**
   * Every position gets the same type, which depends only on the list size. For example, 3 banners
   * give type 1 everywhere, while a single banner gives 0.
   */
  @Override public int getItemViewType(int position) {
    return hasMultipleBanners() ? 1 : 0;
  }

  private boolean hasMultipleBanners() {
    return banners != null && banners.size() > 1;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_fragment_recycleview_snippet, parent, false);
    if (viewType == 1) {
      return new ScaledBannerViewHolder(view);
    } else {
      return new FullWidthBannerViewHolder(view);
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // onCreateViewHolder only creates BannerViewHolder subclasses, so this check only guards the
    // cast.
    if (holder instanceof BannerViewHolder) {
      ((BannerViewHolder) holder).bind(banners.get(position));
    }
  }

  @Override public int getItemCount() {
    // A null list shows no items instead of failing.
    return banners == null ? 0 : banners.size();
  }

  public static class BannerViewHolder extends RecyclerView.ViewHolder {
    View container;
    TextView helpStripTitle;
    TextView helpStripTv;
    TextView label;
    ImageView imageView;

    protected final Context context;

    public BannerViewHolder(View itemView) {
      super(itemView);
      // ButterKnife fills the five view fields from the item view here, so bind can use them
      // afterwards.
      ButterKnife.bind(this, itemView);
      context = itemView.getContext();
    }

    public void bind(HomeBanner homeBanner) {
      if (homeBanner != null) {

        // The default drawable goes in first and is replaced once the URL image loads.
        ImageLoader.loadResourceNoFade(R.drawable.defaultback, imageView);
        ImageLoader.loadUrlNoFade(homeBanner.getBackgroundImage(), imageView);

        helpStripTitle.setText(homeBanner.getTitle());
        helpStripTv.setText(homeBanner.getDescription());

        // The label is shown at 60% opacity only when its text is non-empty. Otherwise it is GONE,
        // so it takes no space.
        if (!TextUtils.isEmpty(homeBanner.getLabelText())) {
          label.setText(homeBanner.getLabelText());
          label.setVisibility(View.VISIBLE);
          label.setAlpha(0.6f);
        } else {
          label.setVisibility(View.GONE);
        }

        String target = homeBanner.getTarget();

        // A blank target leaves the container without a new click listener.
        if (!StringUtils.isBlank(target)) {
          container.setOnClickListener(view -> openTarget(target, view));
        }
      }
    }

    private void openTarget(String target, View view) {
      SaltDeepLinkRouterActivity.start(context, target);
      EventTracker.track(HomeEvent.homeBannerFromUrl(target));
    }
  }

  public static class ScaledBannerViewHolder extends BannerViewHolder {

    public ScaledBannerViewHolder(View itemView) {
      super(itemView);
    }

    @Override public void bind(HomeBanner homeBanner) {
      // For example, on a 1080 px wide screen this gives (int)(0.7f * 1080) = 756 px. The width is
      // set before super.bind and assumes the container already has layout params.
      container.getLayoutParams().width = (int) (0.7f * AppUtils.getScreenWidth(context));
      super.bind(homeBanner);
    }
  }

  public static class FullWidthBannerViewHolder extends BannerViewHolder {

    public FullWidthBannerViewHolder(View itemView) {
      super(itemView);
    }

    @Override public void bind(HomeBanner homeBanner) {
      // Spans the full screen width; this holder is used only when the list holds zero or one
      // banner.
      container.getLayoutParams().width = AppUtils.getScreenWidth(context);
      super.bind(homeBanner);
    }
  }
}
