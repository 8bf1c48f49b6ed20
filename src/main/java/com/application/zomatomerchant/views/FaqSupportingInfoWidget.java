/*
 * Inflates a layout with a header, a text field and a submit button, and passes the field's text
 * to a listener when the button is clicked. Callers set the listener and the header together, and
 * can turn the button on or off separately.
 */
package com.application.zomatomerchant.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomatomerchant.R;

public class FaqSupportingInfoWidget extends LinearLayout {

    private LinearLayout submitButton;

    private TextView headerView;


    private OnSubmitListener listener;


    public interface OnSubmitListener {
        void onSubmit(String text);
    }


    public FaqSupportingInfoWidget(Context context) {
        super(context);
        init(context);
    }

    public FaqSupportingInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FaqSupportingInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_supporting_information, this);
        EditText editText = view.findViewById(R.id.et_info);
        headerView = view.findViewById(R.id.tv_header);
        submitButton = view.findViewById(R.id.submit_button);

        // The lambda captures the text field instead of keeping it in a field, and its text is
        // read at click time.
        submitButton.setOnClickListener(item -> onSubmitClicked(editText, item));
    }

    private void onSubmitClicked(EditText editText, View item) {
        // Clicks before a listener is set do nothing; the text is passed exactly as typed, even
        // when it is empty.
        if (listener != null) {
            listener.onSubmit(editText.getText().toString());
        }
    }

    public void setListenerAndHeader(OnSubmitListener listener, String header) {
        this.listener = listener;
        // A null or empty header leaves the text that the inflated layout already has.
        if (!TextUtils.isEmpty(header))
            headerView.setText(header);
    }

    /**
     * Only the button is enabled or disabled; the text field stays editable.
     */
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }
}
