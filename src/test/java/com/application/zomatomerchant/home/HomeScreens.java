package com.application.zomatomerchant.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.zomatomerchant.AppHarness;
import com.application.zomatomerchant.R;

import java.util.ArrayList;
import java.util.List;

/** Steps the home screens' tests share: reaching a screen from the home shell and reading it. */
public final class HomeScreens {

    private HomeScreens() {
    }

    /** Signs the seeded owner in from the program's start and taps the home tile of the id. */
    public static <T extends Activity> T fromHomeTile(AppHarness h, int tileId, Class<T> screen) {
        // Signs in on every call, so each call needs a fresh harness.
        Activity home = h.signInToHome(AppHarness.OWNER).get();
        home.findViewById(tileId).performClick();
        h.idle();
        return h.openNext(screen).get();
    }

    /**
     * On a screen with the outlet header, as the user does: opens the picker and taps the outlet
     * row (0: Lakeside Kitchen, 1: Lakeside Kitchen Express).
     */
    public static void pickOutlet(AppHarness h, Activity screen, int row) {
        AppHarness.assertShown(screen.findViewById(R.id.res_picker_header));
        screen.findViewById(R.id.res_picker_header).performClick();
        h.idle();
        ListView list = screen.findViewById(R.id.res_picker_container).findViewById(R.id.restaurant_picker_list_view);
        // getChildAt counts only laid-out children, so the adapter row is shifted by the header
        // views and the first visible position. For example, row 1 with one header and first
        // visible 0 is child 2.
        View shown = list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        AppHarness.assertShown(shown);
        shown.performClick();
        h.idle();
    }

    /**
     * The view of the id as the window lays the screen out (a list stretched by {@link #list} goes
     * back to its own size), checked shown, ready for a real tap.
     */
    public static View seen(AppHarness h, Activity activity, int id) {
        // list() may have stretched the feed to 40000 px. A new layout returns it to the window's
        // size, so assertShown judges what a user would see.
        View list = activity.findViewById(R.id.main_home_feed_recycle_view);
        (list != null ? list : activity.getWindow().getDecorView()).requestLayout();
        h.idle();
        View view = activity.findViewById(id);
        AppHarness.assertShown(view);
        return view;
    }

    /** Taps the toolbar's up arrow, once it is seen, as the user does. */
    public static void tapUp(AppHarness h, Activity activity) {
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar_simple_root);
        // The toolbar's navigation button is its ImageButton child; the first one found is tapped.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                AppHarness.assertShown(toolbar.getChildAt(i));
                toolbar.getChildAt(i).performClick();
                h.idle();
                return;
            }
        }
        throw new AssertionError("The toolbar has no up arrow");
    }

    /**
     * On the home shell, as the user does: opens the drawer with the toolbar's button and taps the
     * drawer's row (counted after its header), both seen; the drawer then closes. Answers the row.
     */
    public static View tapDrawerRow(AppHarness h, Activity home, int row) {
        ListView drawer = home.findViewById(R.id.drawer_list);
        tapUp(h, home);
        // The drawer's rows can only be tapped once it has slid open.
        frames(h, home, drawer, true);
        // Scrolls the row among the laid-out children so getChildAt below can reach it.
        drawer.setSelection(row + drawer.getHeaderViewsCount());
        h.idle();
        View view = drawer.getChildAt(row + drawer.getHeaderViewsCount() - drawer.getFirstVisiblePosition());
        h.tap(view);
        frames(h, home, drawer, false);
        return view;
    }

    /** Draws the window's frames (a drawer slides as they are drawn) until the view is shown or hidden. */
    private static void frames(AppHarness h, Activity activity, View view, boolean shown) {
        // A 1×1 bitmap suffices: drawing only has to run the drawer's animation, and the pixels
        // are never read.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Stops after 100 frames even if the state was not reached; this method does not fail on
        // that.
        for (int i = 0; i < 100 && view.isShown() != shown; i++) {
            activity.getWindow().getDecorView().draw(frame);
            h.idle();
        }
    }

    /** The visible texts under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views not VISIBLE, invisible as well as gone, are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Lays the list out tall enough to bind every row, so each row's views exist. */
    public static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // An exact 40000 px height makes the RecyclerView bind every row, not only those fitting a
        // screen; 1080 px is the width.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list;
    }

    /** The texts of the home feed list's rows. */
    public static String feedText(Activity activity) {
        return String.join("\n", texts(list(activity, R.id.main_home_feed_recycle_view)));
    }

    /** A bound view of the feed list's row (bound alone: laying the whole list out would scroll it to its end). */
    public static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.main_home_feed_recycle_view);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder is created and bound outside the list. Its view is never attached, so it
        // serves for reading, not for a shown tap.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
