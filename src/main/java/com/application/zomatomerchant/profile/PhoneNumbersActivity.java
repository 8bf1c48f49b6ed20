/*
 * Edits a list of phone entries, each a code and a number, received as the "numbers"
 * FormDataElement extra and sent back as a new FormDataElement when the user presses back.
 * populatePhoneRows builds one row per element, using its id as the code and its name as the
 * number; the add button appends a blank row and focuses its code field, and each row's X removes
 * that row. Rows are positional: child 0 is the code EditText, child 1 the dash, child 2 the
 * number EditText and child 3 the delete icon, and onBackPressed relies on this order to read
 * values back. All padding and margins are fractions of the screen width.
 */
package com.application.zomatomerchant.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.FormDataElement;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.utils.PhiAppCompatActivityWithSimpleToolbar;

public class PhoneNumbersActivity extends PhiAppCompatActivityWithSimpleToolbar {


    /**
     * Null when the intent has no "numbers" extra; no rows are built then.
     */
    FormDataElement formData = null;
    int screenWidth;
    /**
     * Holds this activity as the Context for every view built in code.
     */
    private Context context;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.phone_numbers_activity);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        formData = (FormDataElement)getIntent().getSerializableExtra("numbers");
        context = this;
        super.setToolbarTitle(R.string.phone_numbers);
        applyContainerPadding();
        setupAddButton();
        populatePhoneRows();


    }

    private void applyContainerPadding(){
        // With a 1080 px wide screen, screenWidth/20 is 54 px and screenWidth/40 is 27 px.
        findViewById(R.id.phone_numbers_container).setPadding(0, screenWidth/20, 0, 0);
        findViewById(R.id.add_phone_container).setPadding(screenWidth/40, screenWidth/40, screenWidth/40, screenWidth/40);
        findViewById(R.id.add_phone_icon).setPadding(0, 0, screenWidth/40, 0);

        ((LinearLayout.LayoutParams)findViewById(R.id.add_phone_container).getLayoutParams()).setMargins(0, screenWidth/20, 0 , screenWidth/40);

    }

    private void populatePhoneRows(){

        // Skips building rows when there is no form data or its list is null.
        if(formData!=null && formData.getFormDataElement()!=null){

            for(int i=0;i<formData.getFormDataElement().size();i++){
                String number_code = formData.getFormDataElement().get(i).getId();
                String phone_number = formData.getFormDataElement().get(i).getName();

                View phoneNumbers = createPhoneRow(number_code, phone_number);
                LinearLayout phoneContainer = (LinearLayout) findViewById(R.id.phone_numbers_container);
                phoneContainer.addView(phoneNumbers);
            }
        }
    }

    private void setupAddButton(){

        findViewById(R.id.add_phone_container).setOnClickListener(this::onAddPhoneClick);


    }
    private void onAddPhoneClick( View v){
        // Starts with empty strings so both fields show their hints; focus goes to child 0, the
        // code field, and the keyboard is shown for it.
        View row = createPhoneRow("", "");
        LinearLayout phoneContainer = (LinearLayout) findViewById(R.id.phone_numbers_container);
        phoneContainer.addView(row);

        if(row!=null && row instanceof LinearLayout ){
            LinearLayout rowLayout = (LinearLayout)row;

            if(rowLayout.getChildAt(0)!=null && rowLayout.getChildAt(0) instanceof EditText){
                rowLayout.getChildAt(0).requestFocus();
                showKeyboard(rowLayout.getChildAt(0));
            }


        }
    }

    /**
     * Builds one horizontal row in the fixed child order that onBackPressed reads by index; code
     * and number must not be null, since equals is called on both.
     */
    private View createPhoneRow(String code, String number) {
        LinearLayout phoneContainer = new LinearLayout(context);
        phoneContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_stroke_zhl_button));
        LinearLayout.LayoutParams layoutPhone = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutPhone.gravity = Gravity.CENTER_VERTICAL;
        phoneContainer.setOrientation(LinearLayout.HORIZONTAL);
        phoneContainer.setLayoutParams(layoutPhone);

        EditText code_edit = new EditText(context);

        code_edit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        code_edit.setSingleLine();
        code_edit.setMaxLines(1);
        code_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.CENTER_VERTICAL;

        code_edit.setHint(getResources().getString(R.string.code));
        code_edit.setTextColor(getResources().getColor(R.color.zhl_darkest));

        code_edit.setLayoutParams(params1);
        code_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(
                        R.dimen.size16));
        code_edit.setPadding(screenWidth/40, screenWidth/40,
                screenWidth/40, screenWidth/40);

        // One transparent drawable serves as the background of both the code field and the number
        // field.
        Drawable borderDrawable3 = new ColorDrawable(
                getResources().getColor(R.color.transparent1));
        code_edit.setBackgroundDrawable(borderDrawable3);
        code_edit.setHintTextColor(context.getResources().getColor(
                R.color.zhl_darkest_custom));
        // An empty string leaves the field blank so the hint shows.
        if(!code.equals(""))
            code_edit.setText(code);

        phoneContainer.addView(code_edit);

        TextView connector = new TextView(context);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        connector.setText("-");
        connector.setTextColor(getResources().getColor(R.color.zhl_darkest));


        params2.gravity = Gravity.CENTER_VERTICAL;
        connector.setLayoutParams(params2);
        connector.setGravity(Gravity.CENTER_VERTICAL);
        connector.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(
                        R.dimen.size16));
        connector.setPadding(screenWidth/40, screenWidth/40,
                screenWidth/40, screenWidth/40);

        phoneContainer.addView(connector);


        EditText phone_edit = new EditText(context);

        phone_edit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        phone_edit.setSingleLine();
        phone_edit.setMaxLines(1);
        phone_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 lets the number field take the row's leftover width after the code, dash and
        // icon.
        params3.weight = 1;

        phone_edit.setHint(getResources().getString(R.string.number));
        phone_edit.setTextColor(getResources().getColor(R.color.zhl_darkest));

        phone_edit.setLayoutParams(params3);
        phone_edit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(
                        R.dimen.size16));
        phone_edit.setPadding(screenWidth/40, screenWidth/40,
                screenWidth/40, screenWidth/40);

        phone_edit.setBackgroundDrawable(borderDrawable3);
        phone_edit.setHintTextColor(context.getResources().getColor(
                R.color.zhl_darkest_custom));
        if(!number.equals(""))
            phone_edit.setText(number);

        phoneContainer.addView(phone_edit);

        IconView delete_button = new IconView(context);
        delete_button.setText("X");
        delete_button.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params4.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // Right margin of screenWidth/20 keeps the X away from the row's edge.
        params4.setMargins(0, 0, screenWidth/20, 0);
        delete_button.setLayoutParams(params4);

        delete_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(
                        R.dimen.size14));
        delete_button.setTextColor(getResources().getColor(R.color.zomato_red));

        phoneContainer.addView(delete_button);

        // The click handler receives the icon, whose parent is the row to remove.
        delete_button.setOnClickListener(this::onDeletePhoneClick);

        return phoneContainer;
    }

    private void onDeletePhoneClick( View v){

        // Removes the clicked icon's parent row from the container; the toast below is shown
        // whether or not a row was removed.
        if(v!=null && v.getParent()!=null && v.getParent() instanceof LinearLayout){
            LinearLayout phoneContainer = (LinearLayout) findViewById(R.id.phone_numbers_container);
            phoneContainer.removeView((LinearLayout)v.getParent());
        }

        Toast.makeText(this, R.string.phone_number_deleted, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onBackPressed() {
        // The result is rebuilt from the rows now on screen rather than from formData, so
        // additions, edits and deletions all appear in it.
        Intent intent = new Intent();
        FormDataElement dataElement = new FormDataElement();

        LinearLayout phoneContainer = (LinearLayout) findViewById(R.id.phone_numbers_container);

        if(phoneContainer!=null && phoneContainer.getChildCount()>0){
            for(int i=0; i< phoneContainer.getChildCount();i++){
                View singleNumber = phoneContainer.getChildAt(i);
                if(singleNumber!=null && singleNumber instanceof LinearLayout){
                    LinearLayout childLayout = (LinearLayout)singleNumber;

                    // Rows with fewer than three children are skipped, since the number field sits
                    // at index 2.
                    if(childLayout.getChildCount()>2){
                        FormDataElement element = new FormDataElement();

                        if(childLayout.getChildAt(0)!=null && childLayout.getChildAt(0) instanceof EditText){
                            EditText codeNumber = (EditText)childLayout.getChildAt(0);
                            // Values are trimmed, so " 22 " is stored as "22".
                            element.setId(codeNumber.getText().toString().trim());
                        }

                        if(childLayout.getChildAt(2)!=null && childLayout.getChildAt(2) instanceof EditText){
                            EditText phoneNumber = (EditText)childLayout.getChildAt(2);
                            element.setName(phoneNumber.getText().toString().trim());
                        }

                        // Rows whose trimmed number is empty are left out, even if a code was
                        // typed.
                        if(!element.getName().equals("")) {
                            dataElement.getFormDataElement().add(element);
                        }
                    }

                }
            }
        }



        intent.putExtra("numbers", dataElement);

        // The result, code 102, is set before the superclass back handling so it is in place when
        // the activity finishes.
        setResult(102, intent);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    private void showKeyboard(View v){
        // Any exception from the input method lookup or call is printed and ignored, so the new
        // row is kept even if the keyboard does not open.
        try{
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }


}
