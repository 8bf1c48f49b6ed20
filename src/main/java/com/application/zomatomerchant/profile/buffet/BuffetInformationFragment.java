/*
 * Fragment that shows a form for adding, editing or deleting one buffet entry of a restaurant, and
 * on submit sends the whole buffet list back through the repository. On creation it reads the
 * restaurant id, the current buffet list and an optional buffet id to edit from its arguments. It
 * fills the form from the chosen entry, then loads the form options (meal types, courses, allowed
 * days) in a background task and shows the day rows those options allow. Add, update and delete
 * each build a new list from buffetList and pass it to uploadMenuConfig; results come back through
 * the ListChangeListener callbacks, which react only to key 453. selectedBuffet is the working
 * object edited by the form and dialogs, originalBuffet is the baseline for hasUnsavedChanges, and
 * pendingAddList and pendingOperations carry what a submit needs once the repository reports
 * success.
 */
package com.application.zomatomerchant.profile.buffet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.application.zomatomerchant.cache.ListChangeListener;
import com.application.zomatomerchant.cache.MerchantRepository;
import com.application.zomatomerchant.cache.ResponseCache;
import com.application.zomatomerchant.data.Buffet;
import com.application.zomatomerchant.data.BuffetConfig;
import com.application.zomatomerchant.data.FormDataElement;
import com.application.zomatomerchant.data.Timing;
import com.application.zomatomerchant.di.ServiceLocator;
import com.application.zomatomerchant.profile.ActivityComponent;
import com.application.zomatomerchant.utils.IconView;
import com.application.zomatomerchant.views.TimeRangePickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Registered as a listener on buffetRepository at the end of onActivityCreated and removed in
 * onDestroy, so repository callbacks arrive only between those two points.
 */
public class BuffetInformationFragment extends androidx.fragment.app.Fragment implements ListChangeListener {

    private static final String TAG = BuffetInformationFragment.class.getSimpleName();
    /**
     * Every method looks up child views through this root, so none of them may run before
     * onCreateView has returned.
     */
    private View rootView;
    /**
     * Stays null until the config loader succeeds; while it is null, the meal course and meal type
     * rows ignore taps.
     */
    private BuffetConfig buffetConfig;
    /**
     * Starts empty, then becomes the list from the arguments; after a successful add it is
     * replaced by pendingAddList.
     */
    private ArrayList<Buffet> buffetList;
    /**
     * selectedBuffet receives form reads and dialog picks and is what gets submitted;
     * originalBuffet is a separate copy kept only as the baseline for hasUnsavedChanges.
     */
    private Buffet selectedBuffet, originalBuffet;

    private int screenWidth;
    /**
     * Set in onDestroy and checked by the repository callbacks and the loader's onPostExecute, so
     * late results do not touch views of a destroyed fragment.
     */
    private boolean destroyed = false;
    private int restaurantId;
    private Context context;
    /**
     * Only the latest loader is kept; fetchConfig cancels the previous one before starting
     * another.
     */
    private BuffetConfigLoader configLoader = null;
    /**
     * Holds operation codes for submits awaiting a result; onItemInserted reads the head with peek
     * and removes it at the end, and the code 3 is added only by deleteSelected.
     */
    private Queue<Integer> pendingOperations = new ConcurrentLinkedQueue<>();
    /**
     * Non-null only between submitNew and the next successful insert callback, which then adopts
     * this list as buffetList.
     */
    private ArrayList<Buffet> pendingAddList = null;
    /**
     * Used for uploads and listener registration; it must already be set when onActivityCreated
     * calls addListener, which runs after the injection call.
     */
    MerchantRepository buffetRepository;

    /**
     * Used only by the config loader's background request.
     */
    ResponseCache apiClient;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.buffet_information_fragment, null);
        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection runs first because buffetRepository is used at the end of this method and
        // apiClient by the loader started from fetchConfig.
        ServiceLocator.getSystemService(getActivity(), ActivityComponent.class).injectBuffetInformation(this);

        context = getActivity();
        // Width in pixels; every padding, margin and retry size below is a fraction of it.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Defaults so that submitNew, form reads and hasUnsavedChanges work on fresh objects when
        // no buffet is being edited.
        selectedBuffet = new Buffet();
        originalBuffet = new Buffet();
        buffetList = new ArrayList<>();

        Bundle extras = getArguments();
        if (extras != null) {
            Serializable resIdSerializable = extras.getSerializable("resId");
            if (resIdSerializable != null && resIdSerializable instanceof Integer) {
                restaurantId = (int) resIdSerializable;
            }
            Serializable buffetListSerializable = extras.getSerializable("buffet_list");
            if (buffetListSerializable != null && buffetListSerializable instanceof ArrayList) {
                buffetList = (ArrayList<Buffet>) buffetListSerializable;
                // Rewrites timings before selectBuffet, so populateForm sees the normalized
                // values.
                normalizeTimings(buffetList);
            }

            Serializable buffetIdSerializable = extras.getSerializable("edit_buffet_id");
            if (buffetIdSerializable != null && buffetIdSerializable instanceof Integer) {
                int id = (int) buffetIdSerializable;
                // Must run after buffetList is assigned, because selectBuffet searches that list
                // for the id.
                selectBuffet(id);
            }
        }
        // fetchConfig hides the form and shows the progress bar until the options arrive.
        fetchConfig();
        applyPadding();
        bindListeners();
        // Last step, so callbacks only arrive once views, listeners and fields are set up.
        buffetRepository.addListener(this);
    }

    @Override public void onDestroy() {
        buffetRepository.removeListener(this);
        destroyed = true;
        super.onDestroy();
    }

    /**
     * For each buffet, sets start and end from the Timing's own string getters, so both stored
     * values become their string forms; the Timing must be non-null.
     */
    private void normalizeTimings(ArrayList<Buffet> buffetList) {
        for (Buffet buffet : buffetList) {
            Timing timing = buffet.getTime();
            timing.setStartTime(timing.getStartTimeString());
            timing.setEndTime(timing.getEndTimeString());
        }
    }

    /**
     * Uses the buffet object found in buffetList itself as selectedBuffet, so form edits change
     * that list entry directly, while originalBuffet gets a new Buffet built from it.
     */
    private void selectBuffet(int id) {
        for (Buffet buffet : buffetList) {
            if (id == buffet.getId()) {
                selectedBuffet = buffet;
                originalBuffet = new Buffet(buffet);
                populateForm(selectedBuffet);
                break;
            }
        }
        // Runs even when no buffet matches the id, so the form switches to update/delete mode with
        // the blank default buffet.
        rootView.findViewById(R.id.add_new_buffet_button).setVisibility(View.GONE);
        rootView.findViewById(R.id.edit_buttons_container).setVisibility(View.VISIBLE);
    }

    /**
     * Only sets fields: day icons are checked but never cleared, timing is written only when
     * isTimingSet holds, and details only when non-empty.
     */
    private void populateForm(Buffet buffet) {
        if (buffet == null) return;

        checkDayIcons(buffet.getDays());
        setDayIcon((IconView) rootView.findViewById(R.id.tax_checked_icon),
            buffet.isTaxesExtraFlag());

        setTextIfPresent((TextView) rootView.findViewById(R.id.meal_course_tv),
            buffet.getMealCourseLabel());
        setTextIfPresent((TextView) rootView.findViewById(R.id.meal_type_edittext),
            buffet.getMealTypeLabel());
        setTextIfPresent((EditText) rootView.findViewById(R.id.price_edittext),
            String.valueOf(buffet.getPrice()));

        Timing timing = buffet.getTime();

        if (timing != null && isTimingSet(timing)) {
            String timingLabel = timing.getStartTimeString() + " - " + timing.getEndTimeString();
            setTextIfPresent((TextView) rootView.findViewById(R.id.timing_edittext), timingLabel);
        }

        if (!buffet.getDetails().isEmpty()) {
            setTextIfPresent((EditText) rootView.findViewById(R.id.details_edittext),
                buffet.getDetails());
        }
    }

    /**
     * Returns false only when both start and end read "12:00 am", so a timing of "12:00 am - 12:00
     * am" counts as unset and leaves the timing field untouched.
     */
    private boolean isTimingSet(Timing timing) {
        return !timing.getStartTimeString().equals("12:00 am") || !timing.getEndTimeString()
            .equals("12:00 am");
    }

    /**
     * Keys 1 to 7 map Monday to Sunday, as in collectDays; any other key is ignored, and unlisted
     * days keep whatever icon state they already show.
     */
    private void checkDayIcons(HashMap<Integer, String> days) {
        for (Integer day : days.keySet()) {
            switch (day) {
                case 1:
                    setDayIcon((IconView) rootView.findViewById(R.id.mon_checked_icon), true);
                    break;
                case 2:
                    setDayIcon((IconView) rootView.findViewById(R.id.tue_checked_icon), true);
                    break;
                case 3:
                    setDayIcon((IconView) rootView.findViewById(R.id.wed_checked_icon), true);
                    break;
                case 4:
                    setDayIcon((IconView) rootView.findViewById(R.id.thu_checked_icon), true);
                    break;
                case 5:
                    setDayIcon((IconView) rootView.findViewById(R.id.fri_checked_icon), true);
                    break;
                case 6:
                    setDayIcon((IconView) rootView.findViewById(R.id.sat_checked_icon), true);
                    break;
                case 7:
                    setDayIcon((IconView) rootView.findViewById(R.id.sun_checked_icon), true);
                    break;
            }
        }
    }

    private void setTextIfPresent(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Cancelling with true may interrupt the old task, and starting on THREAD_POOL_EXECUTOR lets
     * it run beside other AsyncTasks instead of waiting on the serial executor.
     */
    private void fetchConfig() {
        if (configLoader != null) {
            configLoader.cancel(true);
        }
        configLoader = new BuffetConfigLoader();
        configLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Integer division of screenWidth, e.g. a width of 1080 gives 1080/80 = 13, 1080/40 = 27 and
     * 1080/20 = 54 pixels.
     */
    private void applyPadding() {
        rootView.findViewById(R.id.details_edittext)
            .setPadding(screenWidth / 80, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.details_label)
            .setPadding(0, screenWidth / 40, 0, screenWidth / 80);
        rootView.findViewById(R.id.buffet_scroll_container)
            .setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        rootView.findViewById(R.id.days_label)
            .setPadding(0, screenWidth / 40, 0, screenWidth / 80);
        rootView.findViewById(R.id.meal_course_label)
            .setPadding(0, screenWidth / 40, 0, screenWidth / 80);
        rootView.findViewById(R.id.meal_course_container)
            .setPadding(screenWidth / 80, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.meal_type_container)
            .setPadding(screenWidth / 80, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.meal_type_label)
            .setPadding(0, screenWidth / 40, 0, screenWidth / 80);
        rootView.findViewById(R.id.price_edittext)
            .setPadding(screenWidth / 80, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.price_label)
            .setPadding(0, screenWidth / 40, 0, screenWidth / 80);
        rootView.findViewById(R.id.timing_label).setPadding(0, screenWidth / 40, 0, screenWidth / 80);
        rootView.findViewById(R.id.timing_container)
            .setPadding(screenWidth / 80, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.mon_container)
            .setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.tue_container)
            .setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.wed_container)
            .setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.thu_container)
            .setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.fri_container)
            .setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.sat_container)
            .setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.sun_container)
            .setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.tax_title_label)
            .setPadding(0, screenWidth / 40, 0, screenWidth / 80);
        rootView.findViewById(R.id.tax_container)
            .setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 80, screenWidth / 40);
        rootView.findViewById(R.id.add_new_buffet_button)
            .setPadding(0, screenWidth / 40, 0, screenWidth / 40);
        rootView.findViewById(R.id.update_edited_information_button)
            .setPadding(0, screenWidth / 40, 0, screenWidth / 40);
        rootView.findViewById(R.id.delete_information_button)
            .setPadding(0, screenWidth / 40, 0, screenWidth / 40);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.add_new_buffet_button)
            .getLayoutParams()).setMargins(0, screenWidth / 40, 0, screenWidth / 20);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.delete_information_button)
            .getLayoutParams()).setMargins(0, screenWidth / 40, screenWidth / 40, screenWidth / 20);
        ((ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.update_edited_information_button)
            .getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 40, 0, screenWidth / 20);
    }

    private void bindListeners() {
        // Makes the retry target a square of width/7, e.g. 1080/7 = 154 pixels per side.
        rootView.findViewById(R.id.empty_view_retry_container).getLayoutParams().height = screenWidth / 7;
        rootView.findViewById(R.id.empty_view_retry_container).getLayoutParams().width = screenWidth / 7;
        rootView.findViewById(R.id.empty_view_retry_container).setOnClickListener(this::onRetryClicked);
        rootView.findViewById(R.id.meal_course_container).setOnClickListener(this::onMealCourseClicked);
        rootView.findViewById(R.id.meal_type_container).setOnClickListener(this::onMealTypeClicked);
        rootView.findViewById(R.id.timing_container).setOnClickListener(view -> showTimePicker(view));
        // The tax row uses the same check-toggle listener as the seven day rows.
        rootView.findViewById(R.id.mon_container).setOnClickListener(dayClickListener(R.id.mon_checked_icon));
        rootView.findViewById(R.id.tue_container).setOnClickListener(dayClickListener(R.id.tue_checked_icon));
        rootView.findViewById(R.id.wed_container).setOnClickListener(dayClickListener(R.id.wed_checked_icon));
        rootView.findViewById(R.id.thu_container).setOnClickListener(dayClickListener(R.id.thu_checked_icon));
        rootView.findViewById(R.id.fri_container).setOnClickListener(dayClickListener(R.id.fri_checked_icon));
        rootView.findViewById(R.id.sat_container).setOnClickListener(dayClickListener(R.id.sat_checked_icon));
        rootView.findViewById(R.id.sun_container).setOnClickListener(dayClickListener(R.id.sun_checked_icon));
        rootView.findViewById(R.id.tax_container).setOnClickListener(dayClickListener(R.id.tax_checked_icon));
        // Set as a touch listener so that the details box can scroll its own text inside the
        // scroll container.
        rootView.findViewById(R.id.details_edittext).setOnTouchListener(this::onDetailsTouch);
        rootView.findViewById(R.id.add_new_buffet_button).setOnClickListener(this::onAddClicked);
        rootView.findViewById(R.id.update_edited_information_button).setOnClickListener(this::onUpdateClicked);
        rootView.findViewById(R.id.delete_information_button).setOnClickListener(this::onDeleteClicked);
    }

    private void onRetryClicked(View view) {
        rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
        fetchConfig();
    }

    private void onMealCourseClicked(View view) {
        if (buffetConfig != null) {
            // 100 is the option-type code that onOptionSelected treats as meal course; 101 below
            // is meal type.
            showOptionDialog(100, getString(R.string.course_hint), buffetConfig.getMealCourses());
        }
    }

    private void onMealTypeClicked(View view) {
        if (buffetConfig != null) {
            showOptionDialog(101, getString(R.string.meal_hint), buffetConfig.getMealTypes());
        }
    }

    /**
     * Tells the ScrollView not to steal this gesture, passes the event to the EditText itself,
     * then returns false so normal touch handling goes on.
     */
    private boolean onDetailsTouch(View view, MotionEvent event) {
        if (rootView != null) {
            ((ScrollView) rootView.findViewById(R.id.buffet_scroll_container))
                .requestDisallowInterceptTouchEvent(true);
        }
        view.onTouchEvent(event);
        return false;
    }

    private void onAddClicked(View view) {
        submitNew();
    }

    private void onUpdateClicked(View view) {
        submitUpdate();
    }

    /**
     * Deletion only starts after the user confirms with Yes; No simply closes the dialog.
     */
    private void onDeleteClicked(View view) {
        new AlertDialog.Builder(context).setMessage(
            getResources().getString(R.string.are_you_sure_message))
            .setPositiveButton(R.string.Yes, this::onDeleteConfirmed)
            .setNegativeButton(R.string.No, null)
            .show();
    }

    private void onDeleteConfirmed(DialogInterface dialogInterface, int which) {
        deleteSelected();
    }

    /**
     * Form values are read into selectedBuffet before validation, so even a rejected submit leaves
     * the form's values in that object.
     */
    private void submitNew() {
        readFormInto(selectedBuffet);
        selectedBuffet.setType("buffet");

        if (isInvalid(selectedBuffet)) {
            Toast.makeText(context, context.getString(R.string.buffet_params_error_message),
                Toast.LENGTH_SHORT).show();
            return;
        }

        // The new entry is appended to a copy; buffetList itself stays unchanged until
        // onItemInserted adopts pendingAddList.
        ArrayList<Buffet> updatedList = new ArrayList<>();
        updatedList.addAll(buffetList);
        updatedList.add(selectedBuffet);
        pendingAddList = updatedList;
        buffetRepository.uploadMenuConfig(String.valueOf(restaurantId), updatedList);
    }

    /**
     * Replaces every entry whose id equals selectedBuffet's id and keeps all others in their
     * order; if no id matches, the uploaded list equals the old one.
     */
    private void submitUpdate() {
        readFormInto(selectedBuffet);
        selectedBuffet.setType("buffet");
        if (isInvalid(selectedBuffet)) {
            Toast.makeText(context, context.getString(R.string.buffet_params_error_message),
                Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<Buffet> updatedList = new ArrayList<>();
        for (Buffet buffet : buffetList) {
            if (buffet.getId() == selectedBuffet.getId()) {
                updatedList.add(selectedBuffet);
            } else {
                updatedList.add(buffet);
            }
        }
        buffetRepository.uploadMenuConfig(String.valueOf(restaurantId), updatedList);
    }

    /**
     * -1 in price, meal type or meal course counts as unset, and at least one day must be checked,
     * e.g. a buffet with price 500 but no days is rejected.
     */
    private boolean isInvalid(Buffet buffet) {
        if (buffet.getPrice() == -1) return true;
        if (buffet.getMealType() == -1) return true;
        if (buffet.getMealCourse() == -1) return true;
        return buffet.getDays().size() < 1;
    }

    /**
     * Keeps every buffet whose id differs from the selected one; buffetList itself is not changed
     * here.
     */
    private void deleteSelected() {
        ArrayList<Buffet> updatedList = new ArrayList<>();
        for (Buffet buffet : buffetList) {
            if (buffet.getId() != selectedBuffet.getId()) {
                updatedList.add(buffet);
            }
        }
        // 3 marks a pending delete; the activity closes once it succeeds
        pendingOperations.add(3);
        buffetRepository.uploadMenuConfig(String.valueOf(restaurantId), updatedList);
    }

    /**
     * Reads price, days, tax flag and details only; meal type, course and timing are set on
     * selectedBuffet directly by the dialogs.
     */
    private void readFormInto(Buffet buffet) {
        String priceText =
            ((TextView) rootView.findViewById(R.id.price_edittext)).getText().toString();
        // An empty or unparseable price leaves the buffet's previous price as it was; a parse
        // failure is only logged.
        if (!priceText.isEmpty()) {
            try {
                buffet.setPrice(Double.parseDouble(priceText));
            } catch (NumberFormatException e) {
                AppUtils.logException(e);
            }
        }
        buffet.setDays(collectDays());
        // The tax flag is true exactly when its icon text is "4", the value setDayIcon writes for
        // a checked state.
        buffet.setTaxesExtraFlag(((IconView) rootView.findViewById(R.id.tax_checked_icon)).getText()
            .equals("4"));
        buffet.setDetails(((EditText) rootView.findViewById(R.id.details_edittext)).getText()
            .toString());
    }

    /**
     * Builds a fresh map from the icons, keys 1 to 7 for Monday to Sunday; a day counts only if
     * its icon reads "4".
     */
    private HashMap<Integer, String> collectDays() {
        HashMap<Integer, String> days = new HashMap<>();
        if (((IconView) rootView.findViewById(R.id.mon_checked_icon)).getText().equals("4")) {
            days.put(1, "Mon");
        }
        if (((IconView) rootView.findViewById(R.id.tue_checked_icon)).getText().equals("4")) {
            days.put(2, "Tue");
        }
        if (((IconView) rootView.findViewById(R.id.wed_checked_icon)).getText().equals("4")) {
            days.put(3, "Wed");
        }
        if (((IconView) rootView.findViewById(R.id.thu_checked_icon)).getText().equals("4")) {
            days.put(4, "Thu");
        }
        if (((IconView) rootView.findViewById(R.id.fri_checked_icon)).getText().equals("4")) {
            days.put(5, "Fri");
        }
        if (((IconView) rootView.findViewById(R.id.sat_checked_icon)).getText().equals("4")) {
            days.put(6, "Sat");
        }
        if (((IconView) rootView.findViewById(R.id.sun_checked_icon)).getText().equals("4")) {
            days.put(7, "Sun");
        }

        return days;
    }

    /**
     * Captures the icon id so each row toggles only its own icon.
     */
    private View.OnClickListener dayClickListener(int id) {
        return view -> toggleDay(id, view);
    }

    /**
     * The icon is looked up inside the clicked container; text "3" becomes checked, "4" becomes
     * unchecked, and any other text is left as is.
     */
    private void toggleDay(int id,View view) {
        if(((IconView) view.findViewById(id)).getText().equals("3")) {
            setDayIcon((IconView) view.findViewById(id), true);
        } else if (((IconView) view.findViewById(id)).getText().equals("4")) {
            setDayIcon((IconView) view.findViewById(id), false);
        }
    }

    /**
     * Icon text and color are the only state the form keeps for each checkbox; collectDays and
     * readFormInto later read the text back.
     */
    private void setDayIcon(TextView iconView, boolean flag) {
        if (iconView == null) return;
        if (flag) {
            iconView.setText("4");
            iconView.setTextColor(getResources().getColor(R.color.checkedTick));
        } else {
            iconView.setText("3");
            iconView.setTextColor(getResources().getColor(R.color.uncheckedTick));
        }
    }

    /**
     * Reacts only to key 453 and only while the fragment is alive; it shows the form at full
     * opacity and hides the progress bar without changing the form's visibility.
     */
    @Override public void onItemChanged(int position, Object data, Object extra) {
        if (position != 453 || destroyed) return;
            rootView.findViewById(R.id.buffet_scroll_container).setAlpha(1);
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
    }

    /**
     * For key 453, shows the progress bar and hides both the form and the retry view.
     */
    @Override public void onItemRemoved(int position) {
        if (position != 453 || destroyed) return;
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.buffet_scroll_container).setAlpha(1);
            rootView.findViewById(R.id.buffet_scroll_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
    }

    /**
     * Success path for key 453; it handles the head of pendingOperations, adopts a pending add,
     * shows a toast, resets the baseline and reloads the config.
     */
    @Override public void onItemInserted(int position, Object data, Object extra) {
        if (position != 453 || destroyed) return;
        rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);

        // peek leaves the code in the queue; it is removed only at the end of this method.
        Integer currentOperation = pendingOperations.peek();
        if (currentOperation != null) {
            // After a delete, the host activity is finished, but the steps below still run for
            // this call.
            if (currentOperation == 3) {
                getActivity().finish();
            }
        }

        // After an add succeeds, the uploaded list becomes the current one.
        if (pendingAddList != null) {
            buffetList = pendingAddList;
            pendingAddList = null;
            // selectedBuffet is swapped for a new Buffet built from it, so later form reads go
            // into that new object and not into the one now held in buffetList.
            selectedBuffet = new Buffet(selectedBuffet);
        }

        // The new baseline equals the submitted values, so hasUnsavedChanges reports false until
        // the form is edited again.
        if (context != null) {
            Toast.makeText(context, R.string.success_information_update, Toast.LENGTH_SHORT).show();
            originalBuffet = new Buffet(selectedBuffet);
            fetchConfig();
        }

        // Drops the operation handled above, so the next submit's code is at the head for the next
        // callback.
        if (pendingOperations.peek() != null) {
            pendingOperations.remove();
        }
    }

    /**
     * With no day options, the label and all seven rows are hidden; otherwise the label is shown,
     * and only the rows whose id ("1" to "7") appears are made visible and relabelled, while other
     * rows keep their current visibility.
     */
    private void showDayOptions() {
        if (buffetConfig == null || buffetConfig.getAddDays() == null || buffetConfig.getAddDays()
            .isEmpty()) {
            rootView.findViewById(R.id.days_label).setVisibility(View.GONE);
            rootView.findViewById(R.id.mon_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.tue_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.wed_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.thu_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.fri_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.sat_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.sun_container).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.days_label).setVisibility(View.VISIBLE);
            ArrayList<FormDataElement> options = buffetConfig.getAddDays();
            for (FormDataElement option : options) {
                String id = option.getId();
                String text = option.getText();
                if (id.equals("1")) {
                    rootView.findViewById(R.id.mon_container).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.mon_label)).setText(text);
                } else if (id.equals("2")) {
                    rootView.findViewById(R.id.tue_container).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.tue_label)).setText(text);
                } else if (id.equals("3")) {
                    rootView.findViewById(R.id.wed_container).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.wed_label)).setText(text);
                } else if (id.equals("4")) {
                    rootView.findViewById(R.id.thu_container).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.thu_label)).setText(text);
                } else if (id.equals("5")) {
                    rootView.findViewById(R.id.fri_container).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.fri_label)).setText(text);
                } else if (id.equals("6")) {
                    rootView.findViewById(R.id.sat_container).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.sat_label)).setText(text);
                } else if (id.equals("7")) {
                    rootView.findViewById(R.id.sun_container).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.sun_label)).setText(text);
                }
            }
        }
    }

    /**
     * Reuses the buffet's own Timing when it is fully set (not "NA" and not null), so the callback
     * edits it in place; otherwise a new Timing is created and attached by applyTiming.
     */
    private void showTimePicker(View view) {

        final Timing timing;
        if (selectedBuffet.getTime() != null && !"NA".equals(selectedBuffet.getTime().getStartTimeString()) && !"NA".equals(selectedBuffet.getTime().getEndTimeString()) && selectedBuffet.getTime().getStartTime() != null && selectedBuffet
            .getTime().getEndTime() != null) {
            timing = selectedBuffet.getTime();
        } else {
            timing = new Timing();
        }
        TimeRangePickerDialog dialog = new TimeRangePickerDialog(context , (startHour, startMinute, endHour, endMinute) -> applyTiming(timing, startHour, startMinute, endHour, endMinute));
        dialog.setHasNext(true);
        dialog.setShowEndToggle(false);
        // Both bounds are preset from the chosen Timing, so a new Timing opens the picker with its
        // default values.
        dialog.setStartTime(AppUtils.toCalendar(timing.getStartTime()));
        dialog.setEndTime(AppUtils.toCalendar(timing.getEndTime()));
        dialog.showDialog();
    }

    /**
     * Labels use 12-hour time while the stored values are unpadded 24-hour, e.g. 13 and 5 give the
     * label "01:05 pm" and store "13:5".
     */
    private void applyTiming(Timing timing, int startHour, int startMinute, int endHour, int endMinute) {
        Time startTime = new Time();
        // Time.set takes second, minute, hour, day, month, year; only hour and minute matter here,
        // since the format shows nothing else.
        startTime.set(0, startMinute, startHour, 1, 1, 1);
        String startTimeLabel = startTime.format("%I:%M %P");
        timing.setStartTime(startHour + ":" + startMinute);
        Time endTime = new Time();
        endTime.set(0, endMinute, endHour, 1, 1, 1);
        String endTimeLabel = endTime.format("%I:%M %P");
        String buffetTime = startTimeLabel + " - " + endTimeLabel;
        timing.setEndTime(endHour + ":" + endMinute);
        ((TextView) rootView.findViewById(R.id.timing_edittext)).setText(buffetTime);
        // Also covers the new-Timing case, where selectedBuffet had no usable timing before.
        selectedBuffet.setTime(timing);
    }

    /**
     * position indexes the same config list the dialog showed; the option id is parsed as an int,
     * so a non-numeric id throws NumberFormatException here.
     */
    public void onOptionSelected(FormDataElement option, int position, int optionType) {
        if (optionType == 101) {
            ((TextView) rootView.findViewById(R.id.meal_type_edittext)).setText(
                buffetConfig.getMealTypes().get(position).getText());
            selectedBuffet.setMealType(
                Integer.parseInt(buffetConfig.getMealTypes().get(position).getId()));
        } else if (optionType == 100) {
            ((TextView) rootView.findViewById(R.id.meal_course_tv)).setText(
                buffetConfig.getMealCourses().get(position).getText());
            selectedBuffet.setMealCourse(
                Integer.parseInt(buffetConfig.getMealCourses().get(position).getId()));
        }
    }

    /**
     * readFormInto writes the current form into originalBuffet, which is then compared with
     * selectedBuffet by Buffet.equals; dialog picks made since the last baseline show up because
     * they change only selectedBuffet.
     */
    public boolean hasUnsavedChanges() {
        readFormInto(originalBuffet);
        return !selectedBuffet.equals(originalBuffet);
    }

    /**
     * Nothing is shown when the activity is missing or finishing, so a tap at that moment is
     * ignored.
     */
    private void showOptionDialog(int optionType, String title, ArrayList<FormDataElement> options) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            // The adapter is an inner class of BuffetAddActivity, so this fragment must be hosted
            // by that activity or the cast fails.
            builder.setAdapter(((BuffetAddActivity) getActivity()).new FormDataAdapter(getActivity(), options),
                (dialog, which) -> onOptionClicked(options, optionType, dialog, which));
            builder.create().show();
        }
    }

    /**
     * The option passed on is options.get(which), matching the position onOptionSelected uses to
     * index the config lists.
     */
    private void onOptionClicked(ArrayList<FormDataElement> options, int optionType,
        DialogInterface dialog, int which) {
        onOptionSelected(options.get(which), which, optionType);
        dialog.dismiss();
    }

    /**
     * UI methods run on the main thread; only doInBackground runs on a pool thread and touches no
     * views.
     */
    private class BuffetConfigLoader extends AsyncTask<Object, Void, Object> {

        /**
         * Hides the form and the retry view and shows the progress bar while the config loads.
         */
        @Override protected void onPreExecute() {
            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.buffet_scroll_container).setAlpha(1);
            rootView.findViewById(R.id.buffet_scroll_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.empty_view_container).setVisibility(View.GONE);
            super.onPreExecute();
        }

        /**
         * Any exception is logged and turned into a null result, which onPostExecute handles as a
         * failure.
         */
        @Override protected Object doInBackground(Object... objects) {
            try {
                AppUtils.logMessage(TAG+"API RESPONSER","CALLING GET WRAPPER");
                String url = AppUtils.baseUrl + "getbuffetdetailsconfig.json?res_id=" + restaurantId;
                // The result is returned as is; onPostExecute accepts it only if it is a
                // BuffetConfig.
                Object responseObject = apiClient.requestHttp(url, "buffet_config", -1);
                AppUtils.logMessage(TAG+"url",url);
                return responseObject;
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            return null;
        }

        /**
         * Returns at once if the fragment is destroyed, so no views are touched and buffetConfig
         * is not set.
         */
        @Override protected void onPostExecute(Object o) {
            if (destroyed) return;

            rootView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
            if (o != null && o instanceof BuffetConfig) {
                rootView.findViewById(R.id.buffet_scroll_container).setVisibility(View.VISIBLE);
                buffetConfig = (BuffetConfig) o;
                showDayOptions();
            } else {
                // Only when offline is the retry view shown; a failure while connected shows just
                // the toast, with the form still hidden.
                if (AppUtils.isNetworkConnected(context)) {
                    Toast.makeText(context, context.getResources().getString(R.string.error_try_again),
                        Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet_message),
                        Toast.LENGTH_SHORT).show();
                    rootView.findViewById(R.id.empty_view_container).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
