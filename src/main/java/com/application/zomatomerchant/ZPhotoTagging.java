/*
 * Shows a caption popup for one photo, sizes its views from the screen width, and lets the user
 * submit or drop the caption. onCreate reads the photo, its id, the tag id and the tag button's x
 * position from the intent extras. It then sets up the caption field and calls layoutViews, which
 * wires the header buttons, places the pointer arrow and calls bindTagInfo to spring the popup in.
 * Submitting sends the caption through the injected repository with RESULT_OK, and back, the left
 * button or a tap on the root view closes with RESULT_CANCELED; both shrink the popup toward the
 * arrow and then finish.
 */
package com.application.zomatomerchant;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.application.zomatomerchant.di.ActivityComponent;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.utils.PhiActivity;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.util.HashMap;

public class ZPhotoTagging extends PhiActivity {

    /**
     * Filled by the injection in onCreate, so it must not be used before that call; submitTag
     * passes it the tag id, caption and photo id.
     */
    MerchantRepository tagSubmitter;

    private String pendingTagText = "";
    private String photoId = "";
    private int maxValue = 714;
    /**
     * Starts as the tag button's x from the extras; layoutViews turns it into the arrow's left
     * margin, and the open and close animations then use it for their pivot.
     */
    private int tagButtonX;
    private int screenWidth;
    private int screenHeight;
    /**
     * Read from "res_id" only when a "photo" extra is present; the clear button resets it to 0,
     * and submitTag sends it as a string.
     */
    private int tagId;
    private EditText captionEditText;
    private ZPhotoDetails photoDetails;
    private View rootView;
    private LayoutInflater layoutInflater;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any layout work so tagSubmitter is set when the user can first
        // submit.
        ActivityComponent component = ServiceLocator.getSystemService(this, ActivityComponent.class);
        component.injectZPhotoTagging(this);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        layoutInflater = LayoutInflater.from(getApplicationContext());
        rootView = layoutInflater.inflate(R.layout.write_caption, null);
        setContentView(rootView);
        // Every extra is optional, so missing keys keep the field defaults, such as an empty
        // photoId and a tagButtonX of 0.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("tagButtonLocationX"))
                tagButtonX = bundle.getInt("tagButtonLocationX");
            if (bundle.containsKey("photoId"))
                photoId = bundle.getString("photoId");

            if (getIntent().getSerializableExtra("photo") != null) {
                photoDetails = (ZPhotoDetails) getIntent().getSerializableExtra("photo");
            }
            if (getIntent().getSerializableExtra("photo") != null) {
                tagId = getIntent().getExtras().getInt("res_id");
            }
        }
        findViewById(R.id.gallery_tag_root_view).getViewTreeObserver().addOnGlobalLayoutListener(() -> doNothing());

        captionEditText = (EditText) rootView.findViewById(R.id.caption_textbox_friend_tag);
        // Sizes scale with the screen width: at 1080 px wide the field is 1080*3/10 = 324 px tall
        // with 1080/40 = 27 px padding.
        captionEditText.getLayoutParams().height = (screenWidth * 3) / 10;
        captionEditText.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        captionEditText.setMaxLines(Integer.MAX_VALUE);
        captionEditText.setHorizontallyScrolling(false);
        // An existing photo with an empty caption gets the "write a caption" titles; any other
        // existing photo gets "edit caption" titles and its caption prefilled. Without a photo the
        // layout's own text stays.
        if (photoDetails != null && photoDetails.getCaption().equals("")) {
            ((TextView) findViewById(R.id.header_text)).setText(getResources().getString(R.string.write_a_caption_all_small));
            ((TextView) findViewById(R.id.edit_caption_text)).setText(getResources().getString(R.string.write_a_caption_all_small));
        } else if (photoDetails != null) {
            ((TextView) findViewById(R.id.header_text)).setText(getResources().getString(R.string.edit_caption));
            ((TextView) findViewById(R.id.edit_caption_text)).setText(getResources().getString(R.string.edit_caption));
            captionEditText.setText(photoDetails.getCaption());
        }

        layoutViews();
    }

    private void layoutViews() {
        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) rootView.findViewById(R.id.gallery_tag_parent).getLayoutParams();
        // At 1080 px wide this gives 27 px side and top margins and a 108 px bottom margin.
        frameParams.setMargins(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 10);

        rootView.findViewById(R.id.page_header).getLayoutParams().height = (screenWidth * 3) / 20;

        rootView.findViewById(R.id.header_button_right).setVisibility(View.VISIBLE);

        rootView.findViewById(R.id.header_button_right).setClickable(true);
        rootView.findViewById(R.id.header_button_right).setOnClickListener(this::onSubmitClick);

        rootView.findViewById(R.id.header_button_left).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.header_button_left).setClickable(true);
        rootView.findViewById(R.id.header_button_left).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        ((TextView) rootView.findViewById(R.id.header_button_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size16));
        // Measuring with unspecified specs gives the left button a measured size from its new
        // padding and text size.
        rootView.findViewById(R.id.header_button_left).measure(0, 0);

        ((TextView) ((LinearLayout) rootView.findViewById(R.id.header_button_right)).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size14));
        ((LinearLayout) rootView.findViewById(R.id.header_button_right)).getLayoutParams().width = (screenWidth * 3) / 20;

        rootView.findViewById(R.id.header_button_left).setOnClickListener(this::onBackClick);
        // A tap on the backdrop closes the popup the same way as the back key.
        rootView.setOnClickListener(this::onCloseClick);


        rootView.findViewById(R.id.caption_container).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);

        captionEditText.getLayoutParams().height = (screenWidth * 3) / 10;
        captionEditText.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        captionEditText.setMaxLines(Integer.MAX_VALUE);
        captionEditText.setHorizontallyScrolling(false);

        rootView.findViewById(R.id.attach_to_restaurant_container).setPadding(screenWidth / 20, 0, screenWidth / 20, screenWidth / 20);
        ((FrameLayout.LayoutParams) rootView.findViewById(R.id.tag_restaurant_icon).getLayoutParams()).setMargins(screenWidth / 40, 0, 0, 0);
        rootView.findViewById(R.id.tag_restaurant_icon).getLayoutParams().width = (screenWidth / 20 + screenWidth / 40);
        rootView.findViewById(R.id.clear_button).setPadding(screenWidth / 20, 0, screenWidth / 40, 0);

        // Clearing drops the tag id and pending text and hides the clear button, so a later submit
        // sends "0" as the tag id.
        rootView.findViewById(R.id.clear_button).setOnClickListener(this::onClearClick);

        // Center the arrow under the tag button using the drawable's intrinsic width
        tagButtonX -= (screenWidth / 40);
        // Only the bounds are decoded, so the arrow's width is known without loading its pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.gallery_popup_arrow, options);
        int component_width = options.outWidth;
        // Example: a button at x = 500 on a 1080 px screen with a 40 px arrow gives 500 - 27 - 20
        // = 453 as the arrow's left margin.
        tagButtonX -= (component_width / 2);
        ((RelativeLayout.LayoutParams) (rootView.findViewById(R.id.gallery_options_arrow_down).getLayoutParams())).setMargins(tagButtonX, -1, 0, 0);
        // getIdentifier returns 0 when the resource is not found, so the guard keeps the height at
        // 0 then.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }
        // Moving focus to a hidden field keeps the caption box from starting focused.
        rootView.findViewById(R.id.dummy_edit_text_for_focus).requestFocus();

        bindTagInfo();
    }

    private void onSubmitClick(View view) {
        submitTag();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onClearClick(View view) {
        tagId = 0;
        pendingTagText = "";
        view.setVisibility(View.GONE);
    }

    private void bindTagInfo() {
        // Only a photo together with a non-blank photo id reaches the else branch; in every other
        // case the method does nothing.
        if (photoDetails == null || photoId == null || photoId.trim().length() <= 0) {
            if (photoDetails == null)
                return;
        } else {
            if (photoDetails.getTagWithMap() != null && !photoDetails.getTagWithMap().isEmpty()) {
                SpannableStringBuilder str = new SpannableStringBuilder("");
                HashMap<StyleSpan, Integer> styleSpanIntegerHashMap = new HashMap<StyleSpan, Integer>();
                HashMap<Integer, String> tagMap = photoDetails.getTagWithMap();
                // Each tagged name becomes bold text followed by a comma and a space, such as
                // "Ann, Bob, ", and each bold span is mapped back to its tag id.
                for (int id : tagMap.keySet()) {
                    SpannableString spannableStr = new SpannableString(tagMap.get(id) + ",");
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    spannableStr.setSpan(styleSpan, 0, spannableStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str.append(spannableStr);
                    str.append(" ");
                    styleSpanIntegerHashMap.put(styleSpan, id);
                }
            }


            if (photoDetails.getCaption() == null || photoDetails.getCaption().trim().length() <= 0) {
            } else {
                HashMap<StyleSpan, Integer> styleSpanIntegerHashMap = new HashMap<StyleSpan, Integer>();


            }

            // The attach-to-restaurant row shows only when the photo has no restaurant with a
            // positive id.
            if (photoDetails.getRestaurant() != null && photoDetails.getRestaurant().getId() > 0) {
                rootView.findViewById(R.id.attach_to_restaurant_container).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.attach_to_restaurant_container).setVisibility(View.VISIBLE);
            }


            try {
                // The popup grows from a point over the arrow: with the 453 px margin above, the
                // pivot x is 453 + 27 = 480, and the pivot y sits screenWidth/10 above the bottom
                // of the screen.
                scaleInWithSpring(findViewById(R.id.gallery_tag_root_view), tagButtonX + screenWidth / 40, screenHeight - screenWidth / 10);
            } catch (Exception e) {
            }
        }
    }


    private void submitTag() {
        // A blank caption makes submit do nothing, so the popup stays open and no result is set.
        if (!captionEditText.getText().toString().equals("")) {
            tagSubmitter.updatePhotoCaption(
                    String.valueOf(tagId),
                    captionEditText.getText().toString(),
                    photoId
            );
            AppUtils.hideKeyboard(getCurrentFocus());
            // The result is set before the close animation, since the activity finishes only when
            // that animation ends.
            setResult(RESULT_OK);
            try {
                scaleOutAndFinish(findViewById(R.id.gallery_tag_root_view), tagButtonX + screenWidth / 40, screenHeight - screenWidth / 10);
            } catch (Exception e) {
                // If the animation cannot start, the activity still finishes with the result
                // already set.
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(getCurrentFocus());
        // Back always reports RESULT_CANCELED, even if the caption was edited.
        setResult(RESULT_CANCELED);
        try {
            scaleOutAndFinish(findViewById(R.id.gallery_tag_root_view), tagButtonX + screenWidth / 40, screenHeight - screenWidth / 10);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Each update of the spring sets the view's scale to the spring's current value about the
     * given pivot, and the spring moves toward an end value of 1. The start velocity of 12 and the
     * low Origami tension and friction of 8 and 6 make it overshoot and settle at full size.
     */
    public void scaleInWithSpring(final View view, final float viewX, final float viewY) {
        SpringSystem springSystem = SpringSystem.create();
        final Spring spring = springSystem.createSpring();
        spring.setVelocity(12);
        SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(8, 6);
        spring.setSpringConfig(config);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringAtRest(Spring spring) {
                super.onSpringAtRest(spring);
            }

            @Override
            public void onSpringUpdate(final Spring spring5) {
                final float initvalue = (float) (spring5.getCurrentValue());

                view.setPivotX(viewX);
                view.setPivotY(viewY);
                view.setScaleX(initvalue);
                view.setScaleY(initvalue);

            }
        });
        spring.setEndValue(1);
    }

    public void scaleOutAndFinish(final View view, float viewX, float viewY) {
        // The pivot floats are absolute pixels within the view, so the popup shrinks from full
        // size to nothing toward the same point it grew from.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, viewX, viewY);
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Hiding the view before finishing stops it from being drawn at full size again
                // once the animation's transform ends.
                view.setVisibility(View.GONE);
                finish();
            }
        });
        view.startAnimation(scaleAnimation);
    }

    private static void doNothing() {
    }
}
