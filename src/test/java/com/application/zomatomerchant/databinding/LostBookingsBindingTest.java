package com.application.zomatomerchant.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.data.book.analytics.lost.Data;
import com.application.zomatomerchant.profile.book.lost.BookingsLostViewModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A binding inflated from its tagged layout shows its model and rebinds when an observed field changes. */
@RunWith(RobolectricTestRunner.class)
public class LostBookingsBindingTest {
    private static final String LOST = "{\"is_past\":true,\"current_duration\":\"1 Mar - 7 Mar\","
            + "\"past_duration\":\"22 Feb - 28 Feb\",\"revenue\":{\"current_total\":\"4,500\",\"change\":\"+3%\"},"
            + "\"book_lost_parties\":{\"shift\":\"All shifts\",\"parties\":{\"current_total\":12,\"change\":\"+20%\"},"
            + "\"cancelled\":{\"current_total\":5,\"change\":\"-1%\"},\"no_show\":{\"current_total\":4,\"change\":\"0%\"},"
            + "\"not_seated\":{\"current_total\":3,\"change\":\"+2%\"}},"
            + "\"book_lost_covers\":{\"shift\":\"All shifts\",\"covers\":{\"current_total\":40,\"change\":\"+5%\"},"
            + "\"cancelled\":{\"current_total\":17,\"change\":\"-2%\"},\"no_show\":{\"current_total\":13,\"change\":\"1%\"},"
            + "\"not_seated\":{\"current_total\":10,\"change\":\"+4%\"}}}";

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void boundTextsFollowTheModelAndEnabledFlagRebinds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LostBookingsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.bookings_lost_fragment, null, false);
        assertTrue(binding instanceof LostBookingsBinding2);

        BookingsLostViewModel model = new BookingsLostViewModel(new Gson().fromJson(LOST, Data.class));
        binding.setViewModel(model);
        binding.executePendingBindings();

        List<String> shown = new ArrayList<>();
        texts(binding.getRoot(), shown);
        assertTrue(shown.toString(), shown.contains("12"));
        assertTrue(shown.toString(), shown.contains("+20%"));
        assertTrue(shown.toString(), shown.contains("5"));
        assertTrue(shown.toString(), shown.contains("All shifts"));
        assertEquals(View.GONE, binding.lostBody.getVisibility());
        assertEquals(View.VISIBLE, binding.lostDetailsValue.getVisibility());

        model.setEnabled(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, binding.lostBody.getVisibility());
        assertEquals(View.GONE, binding.lostDetailsValue.getVisibility());
        assertEquals(binding, DataBindingUtil.bind(binding.getRoot()));
    }
}
