/*
 * A row view that shows one reason's text beside a radio button, built from the reason_view layout
 * and given full-width LinearLayout params with side and vertical margins. The text and id come
 * from the constructor. When the view is inflated from XML, only the text is read, from the
 * ReasonView styleable, and the id stays 0. A click anywhere on the row passes the id and the
 * button's checked state to the listener, which decides what gets selected.
 */
package com.application.zomatomerchant.reportreview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.views.form.MerchantRadioButton;
import com.zomato.app.resources.AppResources;

public class ReasonView extends FrameLayout {
    String reasonText;
    int reasonId;
    MerchantRadioButton radioButton;
    OnReasonSelectedListener reasonListener;

    public ReasonView(Context context) {
        super(context);
        setupView();
    }

    public ReasonView(Context context, String reasonText, int reasonId) {
        super(context);
        this.reasonText = reasonText;
        this.reasonId = reasonId;
        setupView();
    }

    public ReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        setupView();
    }

    public ReasonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        setupView();
    }

    private void setupView() {

        // The params are of the LinearLayout type, so this view expects a LinearLayout parent; the
        // cast below depends on having just set them.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams)getLayoutParams()).setMargins(
                AppResources.getDimensionPixelOffset(R.dimen.padding_side),
                AppResources.getDimensionPixelOffset(R.dimen.default_padding_top),
                AppResources.getDimensionPixelOffset(R.dimen.padding_side),
                AppResources.getDimensionPixelOffset(R.dimen.default_padding_bottom));

        // With attachToRoot true, the layout is added as a child of this FrameLayout and this view
        // is returned, so the lookups below search its children.
        View reasonLayout = LayoutInflater.from(getContext()).inflate(R.layout.reason_view, this, true);
        radioButton = (MerchantRadioButton) reasonLayout.findViewById(R.id.icon);
        TextView reasonTextView = (TextView) reasonLayout.findViewById(R.id.text);
        // Every constructor sets reasonText before setupView runs, except the one-argument
        // constructor, which leaves it null.
        reasonTextView.setText(reasonText);

        setOnClickListener(this::onClicked);
    }

    @SuppressWarnings("unused")
    private void onClicked(View view) {
        // The listener must be set before the first click. The checked state passed is the one at
        // the moment of the click, before the listener changes anything.
        reasonListener.onReasonSelected(reasonId, radioButton.isChecked());
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ReasonView);
        // Index 0 is the first attribute of the ReasonView styleable; recycle releases the
        // TypedArray once the value has been read.
        reasonText = typedArray.getString(0);
        typedArray.recycle();
    }

    public int getReasonId() {
        return reasonId;
    }

    public void setOnReasonSelectedListener(OnReasonSelectedListener reasonListener) {
        this.reasonListener = reasonListener;
    }

    public interface OnReasonSelectedListener {
        void onReasonSelected(int reasonId, boolean isSelected);
    }
}
