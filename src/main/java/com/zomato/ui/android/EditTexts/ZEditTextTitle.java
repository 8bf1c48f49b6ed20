/*
 * Pairs a title text view with an EditText by inflating a vertical layout into this container.
 * Text, input type, focus and error calls are forwarded to the inner EditText. The attribute
 * constructors read hint, title and IME options before initViews, because initViews applies those
 * stored values to the inflated views; the context-only constructor skips reading.
 */
package com.zomato.ui.android.EditTexts;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.application.zomatomerchant.R;
import com.zomato.ui.android.textviews.ZTextView;
import com.zomato.ui.android.utils.Typefaces;

public class ZEditTextTitle extends LinearLayout {
    ZTextView titleView;
    EditText editText;
    private String hint;
    private String titleText;
    private Typefaces.FontWeight typeface = Typefaces.FontWeight.Regular;

    private int defaultInputType = 5;
    /**
     * Only the context-only constructor keeps IME_ACTION_NEXT; readAttributes replaces it with 0
     * when the XML gives no imeOptions.
     */
    private int imeOptions = EditorInfo.IME_ACTION_NEXT;

    public ZEditTextTitle(Context context) {
        super(context);
        initViews();
    }

    public ZEditTextTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, context);
        initViews();
    }

    public ZEditTextTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
        initViews();
    }

    /**
     * this method inflates the xml layout and creates the title and text views
     */
    private void initViews() {
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);

        this.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view lets the findViewById calls below find the inflated title and
        // edit text.
        inflater.inflate(R.layout.zedittext_title, this, true);

        editText = (EditText) findViewById(R.id.edit_text);
        titleView = (ZTextView) findViewById(R.id.edit_text_title);

        editText.setHintTextColor(getResources().getColor(R.color.color_edittext_hint));

        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.edittexts_edittext_standard_size));
        editText.setTypeface(Typefaces.getTypeface(getContext(), typeface));
        // This replaces any input type from the layout; callers can change it later through
        // setInputType.
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setImeOptions(imeOptions);

        // Hint and title are set only when the attributes supplied them; otherwise the layout's
        // own values stay.
        if (hint != null) {
            editText.setHint(hint);
        }

        if (titleText != null) {
            titleView.setText(titleText);
        }
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZEditTextTitle);
        hint = typedArray.getString(R.styleable.ZEditTextTitle_android_hint);
        titleText = typedArray.getString(R.styleable.ZEditTextTitle_editTextTitle);
        imeOptions = typedArray.getInt(R.styleable.ZEditTextTitle_android_imeOptions, 0);
        typedArray.recycle();
    }

    public String getText() {
        // String.valueOf turns the Editable into a plain String of the current text.
        return String.valueOf(editText.getText());
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    @Override
    public void setFocusable(boolean focus) {
        editText.setFocusable(focus);
    }

    /**
     * this will show an error on the edit text
     * @param title error text
     */
    public void setError(String title) {
        editText.setError(title);
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public String getTitle(){
        // Surrounding whitespace is removed from the returned title.
        return titleView.getText().toString().trim();
    }
}
