/*
 * Supplies the tour pages for a ViewPager. It picks the config list for the route and inflates one
 * page per item, with a title, a text and an image loaded from a URL. On the subscription route,
 * one extra page at the end shows a start page: a hint followed by a clickable link that opens a
 * web view. Pages are built afresh in instantiateItem and removed in destroyItem.
 */
package com.application.zomatomerchant.views.carousel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.ZWebView;
import com.application.zomatomerchant.data.CarouselConfigs;
import com.application.zomatomerchant.data.EmptyViewConfiguration;
import com.application.zomatomerchant.utils.ImageLoader;

import java.util.List;

public class TourPagerAdapter extends PagerAdapter {

    private final Context context;
    private String route;
    /**
     * True only on the subscription route, where one start page follows the items.
     */
    private boolean subscription;
    private List<EmptyViewConfiguration> items;
    private CarouselConfigs configs;

    /**
     * Uses the same route-to-list mapping as TourFragment, so getCount matches the fragment's dot
     * count.
     */
    public TourPagerAdapter(Context context, String route, CarouselConfigs configs) {
        this.context = context;
        this.configs = configs;
        this.route = route;

        if ("subscription_fragment".equals(route)) {
            subscription = true;
            items = configs.getSubscription();
        } else if ("wla_fragment".equals(route)) {
            items = configs.getWla();
        } else if ("order_fragment".equals(route)) {
            items = configs.getOrderOnline();
        } else if ("book_fragment".equals(route)) {
            items = configs.getBook();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page key is the view that instantiateItem returned, so identity ties a key to its
        // page.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // For 3 subscription items this returns 4; other routes return the item count.
        return subscription ? items.size() + 1 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(this.context, R.layout.tour_fragment_element, null);
        // The position equal to items.size() is the start page; positions below it index items
        // directly.
        if (subscription && (position == items.size())) {
            bindStartPage(view);
        } else {
            // Both sections live in the same layout, so each page shows one and hides the other.
            view.findViewById(R.id.tour_start_page).setVisibility(View.GONE);
            view.findViewById(R.id.tour_with_image_conatiner).setVisibility(View.VISIBLE);
            ImageView imageView = ButterKnife.findById(view, R.id.tour_image);
            TextView title = ButterKnife.findById(view, R.id.tour_title_text);
            TextView text = ButterKnife.findById(view, R.id.tour_text_below_image);

            title.setText(items.get(position).getTitle());
            text.setText(items.get(position).getText());

            // The image spans the screen width and half its height, for example 1080 by 960 on a
            // 1080 by 1920 screen.
            Point screenSize = AppUtils.getScreenSize(this.context);
            imageView.getLayoutParams().width = screenSize.x;
            imageView.getLayoutParams().height = screenSize.y / 2;

            ImageLoader.loadUrlWithProgress(items.get(position).getImageUrl(), imageView);
        }
        // The pager expects instantiateItem to add the page to the container itself.
        container.addView(view);
        return view;
    }

    /**
     * Sets the first option to the hint, a space and a tappable instructions link; if building it
     * fails, the option keeps the text from its layout.
     */
    private void bindStartPage(View view) {
        view.findViewById(R.id.tour_start_page).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tour_with_image_conatiner).setVisibility(View.GONE);
        try {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(context.getResources().getString(R.string.subs_tour_1_hint));
            SpannableStringBuilder spannableString = new SpannableStringBuilder(context.getResources().getString(R.string.see_instructions));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(context, ZWebView.class);
                    intent.putExtra("learn_more_subscription", true);
                    // Starting an activity from a Context that is not an Activity needs the
                    // new-task flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only the wla route adds its flag to the web view intent.
                    if ("wla_fragment".equals(route)) {
                        intent.putExtra("key_wla_subscription", true);
                    }
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    // The link is drawn in the highlight colour; the base drawing, which would
                    // underline it, is not called.
                    textPaint.setColor(context.getResources().getColor(R.color.textHighlight));
                }
            };
            // The span covers the whole instructions text.
            spannableString.setSpan(clickableSpan, 0, spannableString.length(), 0);
            stringBuilder.append(" ");
            stringBuilder.append(spannableString);

            ((TextView) view.findViewById(R.id.tour_option_1)).setText(stringBuilder, TextView.BufferType.SPANNABLE);
            ((TextView) view.findViewById(R.id.tour_option_1)).setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            //do nothing
        }
    }

}
