/*
 * Inflates a yes/no feedback row and reports which of its two buttons was tapped to a response
 * listener, thanking the user with a short toast. The two click paths differ only in which
 * listener method they call.
 */
package com.application.zomatomerchant.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.application.zomatomerchant.R;

public class IsHelpfulView extends LinearLayout {


    public interface ResponseListener {
        void onHelpful();

        void onNotHelpful();
    }

    /**
     * While this is null, taps on either button show no toast and report nothing.
     */
    private ResponseListener responseListener;

    public IsHelpfulView(Context context) {
        super(context);
        init(context);
    }

    public IsHelpfulView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IsHelpfulView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_helpful_recorder, this);
        LinearLayout helpfulButton = view.findViewById(R.id.ll_helpful);
        LinearLayout notHelpfulButton = view.findViewById(R.id.ll_not_helpful);

        // The constructor's context is captured for the toasts shown later.
        helpfulButton.setOnClickListener(item -> onHelpfulClicked(context, item));
        notHelpfulButton.setOnClickListener(item -> onNotHelpfulClicked(context, item));
    }

    private void onHelpfulClicked(Context context, View view) {
        if (responseListener != null) {
            // The toast is built from the application context rather than the view's own context,
            // and it is shown before the listener is called.
            Toast.makeText(context.getApplicationContext(), R.string.thanks_for_your_feedback, Toast.LENGTH_SHORT).show();
            responseListener.onHelpful();
        }
    }

    private void onNotHelpfulClicked(Context context, View view) {
        if (responseListener != null) {
            Toast.makeText(context.getApplicationContext(), R.string.thanks_for_your_feedback, Toast.LENGTH_SHORT).show();
            responseListener.onNotHelpful();
        }
    }

    public void setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
    }
}
