/*
 * Screen for writing or editing a restaurant's push notification: its text, a category, an option
 * when the category has options, an image, and optionally a scheduled date, time and repeat. On
 * view creation it reads the arguments (restaurant, operation, an existing notification to edit),
 * fills the views and starts an asynchronous config load. The category, option and repeat handlers
 * return early until that config arrives. Edits go into draftNotification, which becomes
 * savedNotification when editing, on the first image pick, or when a template is applied.
 * buildNotification checks the views and returns a notification that is modified if it has a
 * non-zero id and pushed otherwise. Repository callbacks with token 462 reload the config, show
 * loading, or report save completion to the host activity, which must implement
 * BakeFragmentListener.
 */
package com.application.zomatomerchant.profile.bake.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.bake.BakeNotification;
import com.application.zomatomerchant.data.bake.BakeNotificationCategory;
import com.application.zomatomerchant.data.bake.BakeNotificationConfig;
import com.application.zomatomerchant.data.bake.BakeNotificationTemplate;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.profile.bake.push.BaseOptionAdapter.CategoryAdapter;
import com.application.zomatomerchant.profile.bake.push.BaseOptionAdapter.OptionAdapter;
import com.application.zomatomerchant.profile.bake.remote.BakeNotificationConfigTask;
import com.application.zomatomerchant.promotions.specialmenus.CameraActivity;
import com.application.zomatomerchant.utils.ImageLoader;
import com.application.zomatomerchant.utils.MessageUtils;
import com.application.zomatomerchant.views.DateRangePickerDialog;
import com.application.zomatomerchant.views.TimeRangePickerDialog;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.inject.Inject;

/**
 * Receives repository change events as a ListChangeListener and config load results as a
 * ConfigListener.
 */
public class BakePushNewNotificationFragment extends Fragment implements ListChangeListener, BakeNotificationConfigTask.ConfigListener {

    private View rootView;
    private LayoutInflater inflater;

    private String pushOperation = "new";
    private Restaurant restaurant;
    /**
     * Null until onConfigLoaded delivers a non-null result; category, option and repeat lookups
     * depend on it.
     */
    private BakeNotificationConfig config;
    TextView sendDateText;
    TextView categoryText;
    View optionContainer;
    TextView optionTextView;
    EditText notificationEditText;
    TextView sendTimeText;
    TextView repeatText;
    TextView sendNotificationButtonText;
    Checkable sendScheduledCheckbox;
    View scheduleContainer;
    View addImage;
    ImageView previewImageView;
    private Context context;
    private BakeFragmentListener listener;
    int imageSize;
    /**
     * Collects the user's edits. When an existing notification is passed in, this is the same
     * object as savedNotification, so a change to one shows in the other.
     */
    private BakeNotification draftNotification = new BakeNotification();
    /**
     * Null for a brand new notification until an image is picked or a template is applied.
     */
    private BakeNotification savedNotification;

    /**
     * Formats the displayed send time in the default locale; for example, 14:05 shows as 02:05
     * with the afternoon marker.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aaa");
    /**
     * Shows the abbreviated weekday, the day of month, the abbreviated month and a two-digit year.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd, MMM yy");
    /**
     * Starts at the current time. The date and time pickers each overwrite only their own fields
     * on it.
     */
    private Calendar sendCalendar = new GregorianCalendar();
    /**
     * dateSelected and timeSelected must both be true for a scheduled send to pass
     * buildNotification. They are set by the update-text methods, including when a saved schedule
     * is restored.
     */
    private boolean dateSelected = false;
    private boolean timeSelected = false;
    /**
     * Position in the config's repeats list. 0 means no repetition, and the value is sent as the
     * repeat count.
     */
    private int repeatIndex = 0;

    /**
     * Both are injected in onCreateView and are null before it runs.
     */
    @Inject ResponseCache service;
    @Inject MerchantRepository notificationController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // The host must implement BakeFragmentListener; otherwise attaching fails with a message
        // naming the context.
        try {
            listener = (BakeFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement " + BakeFragmentListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come first because fetchConfig and addListener below use the injected
        // objects.
        ActivityComponent component = ServiceLocator.getSystemService(getActivity(), ActivityComponent.class);
        component.injectBakePushNewNotificationFragment(this);

        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.bake_push_new_notification, container, false);
        // The bound fields are null until this runs, and populateViews below reads them.
        ButterKnife.bind(this, rootView);

        ((TextView)rootView.findViewById(R.id.bake_remaining_chars)).setText(String.valueOf(200));

        // Arguments load first because populateViews needs restaurant and savedNotification, and
        // fetchConfig needs the restaurant id.
        loadArguments(getArguments());
        populateViews();
        // config is still null at this point, so the first populateViews skips the category;
        // applyConfig fills it after the load.
        fetchConfig();

        setupTemplateButton();

        // Paired with removeListener in onDestroy, not in onDestroyView. Callbacks can therefore
        // arrive after the view is gone, which is why they check isAdded and the view.
        notificationController.addListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. Any code running after this must not touch them.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        notificationController.removeListener(this);
        super.onDestroy();
    }

    /**
     * A null bundle keeps the defaults: no restaurant, the "new" operation and an empty draft.
     */
    private void loadArguments(Bundle bundle) {
        if(bundle == null)
            return;

        if (bundle.containsKey("restaurant")) {
            Serializable restaurantSerial = bundle.getSerializable("restaurant");
            restaurant = (Restaurant) restaurantSerial;
        }
        if(bundle.containsKey("extra_push_operation"))
            pushOperation = bundle.getString("extra_push_operation");

        if(bundle.containsKey("extra_notification")) {
            savedNotification = (BakeNotification) bundle.getSerializable("extra_notification");
            // The draft and the saved notification now share one object, so edits to the draft
            // change the saved notification too.
            draftNotification = savedNotification;
        }
    }

    /**
     * Called at view creation, after the config loads, on the first image pick and after a
     * template is applied. Each call re-applies the restaurant header and the saved notification's
     * state.
     */
    private void populateViews() {
        if (restaurant != null) {
            setupEditor();
            ((TextView)rootView.findViewById(R.id.restaurant_information_name)).setText(restaurant.getResName());
            ((TextView)rootView.findViewById(R.id.restaurant_information_address)).setText(restaurant.getAddress());
        }
        if(savedNotification != null) {
            notificationEditText.setText(savedNotification.getText());

            if(config != null) {
                BakeNotificationCategory category = savedNotification.getCategory(config);
                showCategory(category);
            }
            // The checkbox is forced off and then toggled, which always leaves it checked and the
            // schedule container visible, whatever its state was before.
            if(savedNotification.isScheduled()) {
                sendScheduledCheckbox.setChecked(false);
                toggleSendScheduledCheckbox();
                // Takes the saved send time. The update calls then mark both date and time as
                // selected, so the schedule passes validation without being picked again.
                sendCalendar = savedNotification.getTimeStampSendCalendar();

                updateSendDateText();
                updateSendTimeText();
            }
            if(savedNotification.isLocalImageAdded())
                onImagePicked(savedNotification.getLocalImagePath());
            // The remote thumbnail step runs after the local image step on the same preview view.
            if(!TextUtils.isEmpty(savedNotification.getThumbImageUrl())) {
                showRemoteImage(savedNotification.getThumbImageUrl());
            }
        }
    }

    /**
     * A null category leaves the views unchanged. The option row is shown only for a category with
     * options, and the draft takes the category id.
     */
    private void showCategory(BakeNotificationCategory category) {
        if(category != null) {
            categoryText.setText(category.getName());
            if(category.hasOptions()) {
                optionContainer.setVisibility(View.VISIBLE);
                optionTextView.setText(findOptionText(category));
            } else {
                optionContainer.setVisibility(View.GONE);
            }
            draftNotification.setCategoryId(category.getId());
        }
    }

    /**
     * Returns the text of the option in this category whose id equals the saved notification's
     * option id, skipping null options and null ids. Returns an empty string when there is no
     * match or no saved notification. It also points draftNotification at savedNotification.
     * config must be non-null; both callers ensure this.
     */
    private String findOptionText(BakeNotificationCategory category) {
        if(savedNotification != null) {
            draftNotification = savedNotification;

            List<BakeNotificationCategory.Option> options = config.findOptionsForCategory(category.getId());
            for(BakeNotificationCategory.Option option : options) {
                if(option == null || option.getId() == null)
                    continue;

                if(option.getId().equals(savedNotification.getOptionId()))
                    return option.getText();
            }
        }
        return "";
    }


    /**
     * Without a restaurant nothing is fetched and the loading state is never shown.
     */
    private void fetchConfig() {
        if(restaurant != null) {
            showLoading();
            // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting
            // on the default serial executor.
            new BakeNotificationConfigTask(service, restaurant.getId(), this)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onConfigLoaded(BakeNotificationConfig result) {
        // The task may finish after the fragment is detached or its view is destroyed; touching
        // views then would fail.
        if(!isAdded() || getView() == null)
            return;

        // A null result shows the empty view, which offers a retry.
        if(result != null) {
            applyConfig(result);
            showContent();
        } else {
            showEmptyView();
        }
    }

    private void applyConfig(BakeNotificationConfig result) {
        // config is stored before populateViews so the saved notification's category can now be
        // resolved and shown.
        config = result;

        populateViews();

        // Shows either the send controls or the limit message with the config's alert text, never
        // both.
        if(config.isNotificationAllowed()) {
            rootView.findViewById(R.id.bake_push_send_notification_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bake_push_send_limit_container).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.bake_push_send_notification_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.bake_push_send_limit_container).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.bake_push_send_limit_text)).setText(config.getNotificationAlertMessage());
        }

        List<String> repeats = config.getRepeats(context);
        if(repeats != null && !repeats.isEmpty()) {
            // Shows the entry at repeatIndex as-is. onRepeatSelected shows a different form, the
            // no-repetition label or the repeat_for_next label plus the entry.
            repeatText.setText(repeats.get(repeatIndex));
        }
    }

    private void setupTemplateButton() {
        TextView templateButton = (TextView) rootView.findViewById(R.id.bake_push_select_from_template);
        // Phrase fills each braced key: the "or" label, then the template-selection label wrapped
        // in a font tag that uses the highlight color's hex value.
        String textHtml = com.squareup.phrase.Phrase.from("{or} <font color = \'#{text_color_hex}\'>{template_selection}</font>")
                .put("or", getString(R.string.or))
                .put("text_color_hex", AppUtils.getColorHexString(context, R.color.textHighlight))
                .put("template_selection", getString(R.string.template_selection)).format().toString();
        // Html.fromHtml turns the font tag into colored text.
        templateButton.setText(Html.fromHtml(textHtml));
        templateButton.setOnClickListener(v -> onTemplateButtonClick(v));
    }

    private void onTemplateButtonClick(View v) {
        // The host activity handles choosing a template.
        listener.onTemplateSelectRequested();
    }

    void onCategoryContainerClick() {
        if(config == null)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getString(R.string.select_an_option));

        ListAdapter adapter = new CategoryAdapter(context, config.getCategories());

        // which is a position in the adapter built from config.getCategories(), so
        // onCategorySelected indexes the same list.
        builder.setAdapter(adapter, (dialog, which) -> onCategorySelected(dialog, which));
        builder.show();
    }

    private void onCategorySelected(DialogInterface dialog, int which) {
        // Relies on getCategories returning the same order as when the dialog was built.
        BakeNotificationCategory category = config.getCategories().get(which);
        showCategory(category);
        dialog.dismiss();
    }

    void onOptionContainerClick() {
        if(config == null)
            return;

        // The category is found by its displayed name, so until categoryText holds an exact
        // category name, no dialog opens.
        String mSelectedCategory = categoryText.getText().toString();
        final BakeNotificationCategory selectedCategory = findCategoryByName(mSelectedCategory);
        if(selectedCategory != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(R.string.select_an_option);

            List<BakeNotificationCategory.Option> options = selectedCategory.getOptions();

            ListAdapter adapter = new OptionAdapter(context, options);

            builder.setAdapter(adapter, (dialog, item) -> onOptionSelected(options, dialog, item));
            builder.show();
        }

    }
    private void onOptionSelected(List<BakeNotificationCategory.Option> options, DialogInterface dialog, int item) {
        // Only the option's text is shown here; buildNotification later finds the option id again
        // from this text.
        showOptionText(options.get(item));
        dialog.dismiss();
    }

    private void showOptionText(BakeNotificationCategory.Option option) {
        if(option != null)
            optionTextView.setText(option.getText());
    }

    void onRepeatContainerClick() {
        if(config == null)
            return;

        // show list of repeats
        final List<String> repeats = config.getRepeats(context);

        // The dialog lists the config's repeat strings in order, so the tapped position becomes
        // repeatIndex.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(R.string.repeat_for_next);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, repeats);
        builder.setAdapter(adapter, (dialog, item) -> onRepeatSelected(repeats, dialog, item));
        builder.show();
    }

    private void onRepeatSelected(List<String> repeats, DialogInterface dialog, int item) {
        repeatIndex = item;
        // Position 0 shows the no-repetition label. Position 2, for example, shows the
        // repeat_for_next label, a space and repeats.get(2).
        if(item == 0) {
            repeatText.setText(R.string.no_repetition);
        } else {
            repeatText.setText(String.format("%s %s", getString(R.string.repeat_for_next), repeats.get(item)));
        }
        dialog.dismiss();
    }

    /**
     * Flips three things together: the checked state, the schedule container's visibility and the
     * send button's label (send or schedule).
     */
    void toggleSendScheduledCheckbox() {
        if(sendScheduledCheckbox.isChecked()) {
            sendScheduledCheckbox.setChecked(false);
            scheduleContainer.setVisibility(View.GONE);
            ((TextView)rootView.findViewById(R.id.bake_push_send_notification_btn)).setText(R.string.send_notification);
        } else {
            sendScheduledCheckbox.setChecked(true);
            scheduleContainer.setVisibility(View.VISIBLE);
            sendNotificationButtonText.setText(R.string.schedule_notification);
        }
    }

    void onAddImageButtonClick() {
        // startActivityForResult needs the fragment to be attached, so clicks after detaching are
        // ignored.
        if(!isAdded())
            return;

        Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);
        // Request code 245 is matched in onActivityResult to recognise this camera result.
        startActivityForResult(cameraIntent, 245);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Accepts a single path under "imagePath" or a list under "image_paths". Only the first
        // path is used, and an empty list does nothing.
        if(requestCode == 245 && resultCode == Activity.RESULT_OK && intent != null) {
            //adds single image only
            List<String> imagePaths = new ArrayList<>(1);

            if(intent.hasExtra("imagePath"))
                imagePaths.add(intent.getStringExtra("imagePath"));
            else if (intent.hasExtra("image_paths")) {
                imagePaths = (List<String>) intent.getSerializableExtra("image_paths");
            }

            int size = imagePaths.size();
            if(!imagePaths.isEmpty()) {
                onImagePicked(imagePaths.get(0));
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * With no saved notification, the draft becomes the saved one so the image path has an owner.
     * Because savedNotification is set before populateViews, a nested call back here from
     * populateViews skips this branch, so the recursion goes at most one level deep.
     */
    private void onImagePicked(String localImagePath) {
        if(savedNotification == null) {
            savedNotification = draftNotification;
            populateViews();
        }
        savedNotification.setImagePath(localImagePath);

        ImageLoader.loadUrl(localImagePath, previewImageView);
        // The preview replaces the add-image button.
        showPreviewImage();
    }
    private void showRemoteImage(String imageUrl) {
        ImageLoader.loadUrlDefault(imageUrl, previewImageView);
        showPreviewImage();
    }

    private void showPreviewImage() {
        previewImageView.setVisibility(View.VISIBLE);
        addImage.setVisibility(View.GONE);
    }

    void onSendButtonClick() {
        final BakeNotification notification = buildNotification();

        // A null result means some required field is missing or invalid.
        if(notification == null)
            Toast.makeText(context, R.string.please_fill_all_fields, Toast.LENGTH_LONG).show();
        else {
            AlertDialog.Builder confirmationDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            confirmationDialog.setTitle(R.string.confirm_notification);
            // Only Yes sends; No just closes the dialog.
            confirmationDialog.setPositiveButton(R.string.Yes, (dialog, which) -> onSendConfirmed(notification, dialog, which));
            confirmationDialog.setNegativeButton(R.string.No, null);
            confirmationDialog.setMessage(getString(R.string.bake_push_notification_confirmation, notification.getText()));
            confirmationDialog.show();
        }
    }

    /**
     * A non-zero id marks an existing notification, which is modified; a zero id is pushed as new.
     * Without a restaurant nothing is sent. The outcome is not handled here.
     */
    private void onSendConfirmed(BakeNotification notification, DialogInterface dialog, int which) {
        if(restaurant != null) {
            if(notification.getId() != 0) {
                notificationController.modifyNotification(restaurant, notification);
            } else {
                notificationController.pushNotification(restaurant, notification);
            }
        }
    }

    /**
     * Checks in order (text, category, option if shown, schedule if checked) and returns null at
     * the first failure. It writes into savedNotification in place, so a failure partway leaves
     * the earlier fields already updated.
     */
    private BakeNotification buildNotification() {
        // reuse the saved notification if there is one
        BakeNotification notification = savedNotification;

        if(notification == null) {
            notification = new BakeNotification();
        }

        String mNotification = notificationEditText.getText().toString();
        if(Strings.isNullOrEmpty(mNotification))
            return null;
        notification.setText(mNotification);

        String mSelectedCategory = categoryText.getText().toString();
        final BakeNotificationCategory selectedCategory = findCategoryByName(mSelectedCategory);
        if(selectedCategory == null)
            return null;
        notification.setCategoryId(selectedCategory.getId());

        // An option is required only while the option row is visible, that is, when the chosen
        // category has options.
        if(optionContainer.getVisibility() == View.VISIBLE) {
            String mSelectedOption = optionTextView.getText().toString();
            if (Strings.isNullOrEmpty(mSelectedOption) )
                //can't be empty
                return null;
            // findOptionId returns an empty string when no option text matches.
            notification.setOptionId(findOptionId(mSelectedOption, selectedCategory.getId()));
        }

        if(restaurant != null) {
            notification.setResId(restaurant.getId());
            if(restaurant.getBrand() != null)
                notification.setAppId(restaurant.getBrand().getAppId());
        }

        // A scheduled send needs both a picked date and a picked time. When the box is unchecked,
        // the timestamp and repeat count are left as they were.
        if(sendScheduledCheckbox.isChecked()) {
            if(dateSelected && timeSelected) {
                notification.setTimeStampSend(sendCalendar);
                notification.setRepeatCount(repeatIndex);
            } else
                return null;
        }

        return notification;
    }

    /**
     * Matches by displayed text, and the first equal option wins, so two options with the same
     * text always yield the first one's id.
     */
    private String findOptionId(String mSelectedOption, int categoryId) {
        List<BakeNotificationCategory.Option> options = config.findOptionsForCategory(categoryId);
        for(BakeNotificationCategory.Option option : options) {
            if(mSelectedOption != null && mSelectedOption.equals(option.getText()))
                return option.getId();
        }

        return "";
    }

    /**
     * Exact, case-sensitive name match; returns null when no category has this name.
     */
    private BakeNotificationCategory findCategoryByName(String mSelectedCategory) {
        List<BakeNotificationCategory> categories = config.getCategories();

        for(BakeNotificationCategory category : categories) {
            if(mSelectedCategory.equals(category.getName())) {
                return category;
            }
        }

        return null;
    }

    void showDatePicker() {
        DateRangePickerDialog datePickerDialog = new DateRangePickerDialog(context,
                (startDay, startMonth, startYear, endDay, endMonth, endYear)
                        -> onDateSet(startDay, startMonth, startYear, endDay, endMonth, endYear));
        datePickerDialog.setTitleRes(R.string.select_date_range);
        Date startDate;
        // The picker opens at the saved send date if there is one, otherwise at the current
        // moment.
        if (savedNotification != null && savedNotification.getTimeStampSendDate() != null) {
            startDate = savedNotification.getTimeStampSendDate();
        } else {
            Calendar calendar = Calendar.getInstance();
            startDate = calendar.getTime();
        }
        datePickerDialog.setStartDate(startDate);

        // Today is the earliest date that can be picked.
        datePickerDialog.setMinDate(System.currentTimeMillis());
        datePickerDialog.setHasNext(false);

        datePickerDialog.showDialog();
    }

    private void onDateSet(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear) {
        // DateRangePickerDialog reports (year, month, day), so the first parameter holds the year
        // despite its name.
        sendCalendar.set(startDay, startMonth, startYear);
        // Calendar.set(year, month, day) leaves the hour and minute already chosen unchanged.
        updateSendDateText();
    }

    private void updateSendDateText() {
        sendDateText.setText(dateFormat.format(sendCalendar.getTime()));
        dateSelected = true;
    }

    void showTimePicker() {
        TimeRangePickerDialog timePickerDialog = new TimeRangePickerDialog(context,
                (startHour, startMinute, endHour, endMinute)
                        -> onTimeSet(startHour, startMinute, endHour, endMinute));
        timePickerDialog.setTitleRes(R.string.select_time_range);
        // When editing, the picker opens at the saved send time; otherwise it opens at
        // sendCalendar.
        Calendar calendar = savedNotification != null ? savedNotification.getTimeStampSendCalendar() : sendCalendar;

        timePickerDialog.setStartTime(calendar);
        timePickerDialog.setHasNext(false);

        timePickerDialog.showDialog();
    }

    private void onTimeSet(int startHour, int startMinute, int endHour, int endMinute) {
        // Seconds are zeroed so a pick of 9:30 stores 09:30:00. Milliseconds are left as they
        // were.
        sendCalendar.set(Calendar.HOUR_OF_DAY, startHour);
        sendCalendar.set(Calendar.MINUTE, startMinute);
        sendCalendar.set(Calendar.SECOND, 0);
        updateSendTimeText();
    }

    private void updateSendTimeText() {
        sendTimeText.setText(timeFormat.format(sendCalendar.getTime()));
        timeSelected = true;
    }

    /**
     * Fills the text, and the category if the config is loaded and the id is known. It then
     * promotes the draft to savedNotification, and populateViews shows the option row for that
     * category.
     */
    public void applyTemplate(BakeNotificationTemplate template) {

        notificationEditText.setText(template.getDescription());
        draftNotification.setText(template.getDescription());

        if(config != null) {
            BakeNotificationCategory category = config.findCategoryFromId(template.getCategoryId());
            if (category != null) {
                categoryText.setText(category.getName());
                draftNotification.setCategoryId(template.getCategoryId());
            }
        }

        savedNotification = draftNotification;
        populateViews();
    }

    @Override
    public void onItemChanged(int token, Object result, Object arg) {
        // Only token 462 is handled, and only while the fragment and its view exist; the config is
        // then reloaded.
        if(token == 462 ) {
            if(!isAdded() || getView() == null)
                return;

            fetchConfig();
        }
    }

    @Override
    public void onItemInserted(int token, Object result, Object arg) {
        if(token == 462 ) {
            if(!isAdded())
                return;

            // Reports a finished save to the host, as long as the fragment is still attached.
            if(listener != null)
                listener.onSaveCompleted();
        }
    }

    @Override
    public void onItemRemoved(int token) {
        if(token == 462 ) {
            if(!isAdded())
                return;

            // A removal of token 462 switches to the loading state.
            showLoading();
        }
    }

    /**
     * The loading, content and empty containers are exclusive; each show method makes exactly one
     * of them visible.
     */
    private void showLoading() {
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.bake_push_main_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
    }

    private void showContent() {
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.bake_push_main_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
    }

    private void showEmptyView() {
        if(!isAdded())
            return;

        rootView.findViewById(R.id.bake_push_main_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
        // Retry runs fetchConfig again, which switches back to loading.
        rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener(v -> onRetryClick(v));

        // The message depends on whether a network connection exists at this moment.
        if(AppUtils.isNetworkConnected(context))
            ((TextView)rootView.findViewById(R.id.empty_view_text)).setText(getString(R.string.error_try_again));
        else
            ((TextView)rootView.findViewById(R.id.empty_view_text)).setText(getString(R.string.no_internet_message));

    }

    private void onRetryClick(View v) {
        fetchConfig();
    }

    /**
     * The 200-character limit appears in three places: the input filter, the remaining counter and
     * the snackbar check.
     */
    private void setupEditor() {
        notificationEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(200)
        });
        notificationEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after){
                // beforeTextChanged sees the text from before the edit, so the snackbar shows when
                // typing into text that already has 200 characters and the filter rejects the new
                // input.
                if(s.length() >= 200) {
                    MessageUtils.showSnackbarDefault(rootView, R.string.limit_reached);
                }
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            public void afterTextChanged(Editable etd) {
                // For example, 185 characters leaves 15 on the counter.
                int remainingChars = 200 - etd.length();

                ((TextView)rootView.findViewById(R.id.bake_remaining_chars)).setText(String.valueOf(remainingChars));

                // Keeps the draft's text equal to the field on every change.
                draftNotification.setText(notificationEditText.getText().toString());
            }
        });

        notificationEditText.setOnTouchListener((v, event) -> onEditTouch(v, event));

    }

    /**
     * Asks the scroll view not to take over this gesture, so the text field can handle its own
     * scrolling. Returning false leaves the normal touch handling in place.
     */
    private boolean onEditTouch(View v, MotionEvent event) {
        if(rootView != null)
            ((ViewParent) rootView.findViewById(R.id.bake_push_new_notification_scroll_view)).requestDisallowInterceptTouchEvent(true);
        v.onTouchEvent(event);

        return false;
    }

    public interface BakeFragmentListener {
        void onSaveCompleted();

        void onTemplateSelectRequested();
    }
}
