package com.application.zomatomerchant;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.application.zomatomerchant.cache.ApiModule;
import com.application.zomatomerchant.deeplink.ShortLinkOpener;
import com.zomato.device.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App-wide static helpers: the server's base URL, the common request parameters, logging, and
 * small text/date/font helpers.
 */
public final class AppUtils {

    private static final String TAG = "AppUtils";

    /** Prefs keys of the staging switch and its forced-server cookie. */
    public static final String PREF_STAGING_ENABLED = "staging_server_enabled";
    public static final String PREF_STAGING_COOKIE = "staging_server_cookie";

    /**
     * The API's base URL under the three names the code reads it by. All three are set together by
     * {@link #setBaseUrl(String)} from the stored endpoint setting; each ends with '/'.
     */
    public static String baseUrl = ApiModule.baseUri.toString();
    /**
     * Assigning one of these three directly leaves the other two on the old URL; setBaseUrl keeps
     * all three equal.
     */
    public static String apiBaseUrl = baseUrl;
    public static String BASE_URL = baseUrl;

    /** Typefaces loaded from assets, by path. */
    public static final Map<String, Typeface> fontCache = new HashMap<>();

    private AppUtils() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
        apiBaseUrl = url;
        BASE_URL = url;
    }

    // ---------------------------------------------------------------- request parameters

    /**
     * Query-string suffix for API urls: starts with "&", appended after "?".
     */
    public static String getQueryString(Context context) {
        return DeviceInfo.getDeviceQuery();
    }

    /**
     * The authentication parameters every API call carries: the stored access token and the
     * app's client id.
     */
    public static Map<String, String> getRequestParams(SharedPreferences preferences) {
        Map<String, String> params = new HashMap<>();
        // A missing token is still sent, as an empty value.
        params.put("access_token", preferences.getString("access_token", ""));
        params.put("client_id", "zomato_merchantandroid_v2");
        return params;
    }

    public static boolean isStagingServerEnabled(Context context) {
        return context.getSharedPreferences("application_settings", Context.MODE_PRIVATE)
                .getBoolean(PREF_STAGING_ENABLED, false);
    }

    public static String getCookieValue(Context context) {
        return context.getSharedPreferences("application_settings", Context.MODE_PRIVATE)
                .getString(PREF_STAGING_COOKIE, "");
    }

    // ---------------------------------------------------------------- logging

    public static void logException(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void recordException(Throwable e) {
        Log.w(TAG, Log.getStackTraceString(e));
    }

    public static void logError(Throwable e) {
        logException(e);
    }

    public static void logMessage(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(message));
    }

    public static void logMessage(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }

    public static void logEvent(int priority, String tag, String message) {
        Log.println(priority, tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    // ---------------------------------------------------------------- text

    /**
     * Plain text of a server string that may hold HTML markup or entities.
     */
    public static String htmlFromText(String text) {
        if (text == null) return null;
        // Markup is dropped and entities are decoded: "Tom &amp; Jerry" gives "Tom & Jerry". Null
        // gives null here, where stripHtml gives "".
        return Html.fromHtml(text).toString();
    }

    /**
     * Icon-font text arrives with its glyphs written as HTML character references; this turns them
     * into the characters the icon font draws.
     */
    public static String decodeString(String text) {
        return htmlFromText(text);
    }

    /**
     * The glyph of the rating font for a rating given in half steps (0..10), from the
     * box-drawing block that the font maps to its rating images.
     */
    public static String getBoxDrawingChar(int halfSteps) {
        // There is no range check: 0 gives U+2550 and 10 gives U+255A, and other values give
        // characters outside that run.
        return String.valueOf((char) (0x2550 + halfSteps));
    }

    public static Typeface loadTypeface(Context context, String assetPath) {
        // The lookup and the put share the lock, so two threads asking for the same path load it
        // from assets only once.
        synchronized (fontCache) {
            Typeface typeface = fontCache.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                fontCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    // ---------------------------------------------------------------- dates

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** Server timestamps come in seconds; values too large for seconds are taken as ms. */
    private static Date timestampToDate(long timestamp) {
        // The cut is 10^11: 1,700,000,000 is taken as seconds and multiplied by 1000, while
        // 1,700,000,000,000 is used as ms. A ms value below 10^11 would be read as seconds.
        return new Date(timestamp < 100000000000L ? timestamp * 1000L : timestamp);
    }

    public static String formatDateTime(long timestamp) {
        // Each call makes a new SimpleDateFormat, since one instance must not be shared across
        // threads. The default locale and time zone apply.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(timestampToDate(timestamp));
    }

    public static String formatDate(long timestamp) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(timestampToDate(timestamp));
    }

    public static String formatTime(long timestamp) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(timestampToDate(timestamp));
    }

    /** Hides the soft keyboard shown for the given view (the focused one); null is ignored. */
    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ------------------------------------------------------------ promotions: screen, bitmaps, camera

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayWidth(context);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showKeyboard(TextView view) {
        InputMethodManager imm = (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** "RRGGBB" of a colour resource, for HTML text. */
    public static String getColorHexString(Context context, int colorRes) {
        // The mask drops the alpha and %06X pads to six digits, so 0xFF0000AA gives "0000AA".
        return String.format("%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
    }

    /** Today at the time's hour and minute. */
    public static Calendar toCalendar(Time time) {
        // A null time leaves the current moment. Milliseconds keep their current value either way.
        Calendar calendar = Calendar.getInstance();
        if (time != null) {
            calendar.set(Calendar.HOUR_OF_DAY, time.hour);
            calendar.set(Calendar.MINUTE, time.minute);
            calendar.set(Calendar.SECOND, time.second);
        }
        return calendar;
    }

    /** A copy of the bitmap with its corners rounded by the radius (px). */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        // ARGB_8888 makes the cut-off corners transparent. The source bitmap is not changed.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    /** The file an image downloaded from the url is kept in, in the app's cache folder. */
    public static File getImageCacheFile(Context context, String url) {
        File folder = new File(context.getCacheDir(), "images");
        if (!folder.exists()) folder.mkdirs();
        // The name is the hash plus the length, so "abc" gives "17862_3". Two urls with an equal
        // hash and length share one file. sanitizeFileName builds the same name and must change
        // with this.
        return new File(folder, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** The image of the url if it was downloaded before (see getImageCacheFile), else null. */
    public static Bitmap loadBitmap(String url, Context context) {
        if (url == null || url.isEmpty()) return null;
        File file = getImageCacheFile(context, url);
        // A file that exists but can't be decoded also gives null.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /** The largest power of two that still leaves the image at least the requested size. */
    public static int calculateSampleSizeFloor(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // For example, 4000x3000 asked at 1000x700 gives 4 (1000x750), since 8 would make the
        // width 500. At least one requested size must be positive for the loop to end normally.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** Opens the back camera; null when it can't be had. */
    @SuppressWarnings("deprecation")
    public static Camera openCamera() {
        try {
            // Camera.open answers null on a device with no back camera and throws when the camera
            // is in use. Both cases end as null here.
            return Camera.open();
        } catch (Exception e) {
            recordException(e);
            return null;
        }
    }

    /** Turns the camera's preview to the display's rotation and answers that rotation (degrees). */
    @SuppressWarnings("deprecation")
    public static int getCameraDisplayRotation(Context context, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRotation is 0..3, so degrees is 0, 90, 180 or 270.
        int degrees = windowManager == null ? 0 : windowManager.getDefaultDisplay().getRotation() * 90;
        // Adding 360 keeps the value non-negative before the %. A sensor at 90 gives 0 on a
        // display turned 90, and 90 on an upright display.
        int rotation = (info.orientation - degrees + 360) % 360;
        if (camera != null) camera.setDisplayOrientation(rotation);
        return rotation;
    }

    /** The rotation (degrees) the EXIF data of the JPEG asks for; 0 when it has none. */
    public static int getExifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotations are mapped; mirrored and transposed orientations answer 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            logException(e);
            return 0;
        }
    }

    // ------------------------------------------------------------ photos, gallery, calls

    /** "5 minutes ago"-style text for a server timestamp (seconds, or ms when too large for seconds). */
    public static String getRelativeTime(long timestamp, Context context) {
        // Minutes are the smallest unit the text shows.
        return DateUtils.getRelativeTimeSpanString(timestampToDate(timestamp).getTime(),
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Relative day plus the time, e.g. "Yesterday, 8:15 PM", for a server timestamp. */
    public static String getRelativeDateTime(long timestamp, Context context) {
        // Past a week the text shows the date instead of a relative day.
        return DateUtils.getRelativeDateTimeString(context, timestampToDate(timestamp).getTime(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString();
    }

    /** formatTime of a timestamp sent as text; text that is not a number is shown as it is. */
    public static String formatTime(String timestamp) {
        try {
            // A null text fails at trim and gives "". Any other non-number is answered unchanged.
            return formatTime(Long.parseLong(timestamp.trim()));
        } catch (RuntimeException e) {
            return timestamp == null ? "" : timestamp;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * Replaces each "{uid}" of the text with the tagged user's name from the map (unknown ids are
     * left as they are); with highlight the names are set in bold.
     */
    public static SpannableStringBuilder replaceUidTags(String text, Map<Integer, String> tags, Context context, boolean highlight) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        if (text == null) return out;
        Matcher m = Pattern.compile("\\{(\\d+)\\}").matcher(text);
        int last = 0;
        while (m.find()) {
            // An id too large for an int makes Integer.valueOf throw.
            String name = tags == null ? null : tags.get(Integer.valueOf(m.group(1)));
            // last is not moved, so an unknown tag is copied as it stands with the next stretch of
            // text. With only tag 1 named "X", "Hi {1} and {2}" gives "Hi X and {2}".
            if (name == null) continue;
            out.append(text, last, m.start());
            int start = out.length();
            out.append(name);
            if (highlight) {
                out.setSpan(new StyleSpan(Typeface.BOLD), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = m.end();
        }
        out.append(text, last, text.length());
        return out;
    }

    /** The power-of-two sample that keeps both sides of the decoded image above half the requested size. */
    public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // This gives the same value as calculateSampleSizeFloor, since (w / 2) / s equals w / (2 *
        // s) in integer division, so both sides stay at least the requested size. 4000x3000 at
        // 1000x700 gives 4.
        while (halfWidth / sampleSize >= reqWidth && halfHeight / sampleSize >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * The name (relative to the cache directory) under which saveBitmap keeps an image saved under
     * the given name: the same file getImageCacheFile and loadBitmap use.
     */
    public static String sanitizeFileName(String name) {
        // This must stay in step with getImageCacheFile; "abc" gives "images/17862_3" in both.
        return "images" + File.separator + Integer.toHexString(name.hashCode()) + "_" + name.length();
    }

    /** Saves the bitmap in the image cache under the name, where loadBitmap finds it. */
    public static boolean saveBitmap(String name, Bitmap bitmap, Context context, Bitmap.CompressFormat format) {
        if (bitmap == null || name == null) return false;
        File file = getImageCacheFile(context, name);
        // An existing file is overwritten. Quality 90 affects only lossy formats; PNG ignores it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            logException(e);
            return false;
        }
    }

    /** Saves the bitmap as the app file of that name (see Context.getFileStreamPath); failures are ignored. */
    public static void saveBitmapQuietly(String name, Bitmap bitmap, Context context, Bitmap.CompressFormat format) {
        if (bitmap == null || name == null) return;
        // This writes to the app's files directory, not the image cache, so loadBitmap does not
        // find it. An existing file of that name is replaced.
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            bitmap.compress(format, 90, out);
        } catch (IOException | RuntimeException ignored) {
        }
    }

    /** The file path of a file: or media content: uri; null when it has none. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        // file: uris answer their path directly; other uris go through the content resolver's DATA
        // column.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] column = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            // Only the first row is read. A provider that has no such column or row gives null.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (RuntimeException e) {
            logException(e);
        }
        return null;
    }

    /** The tagged users' names, "A", "A and B" or "A, B and C", each opening that user's profile. */
    public static SpannableStringBuilder buildUserNamesText(Map<Integer, String> users, Context context,
            final ShortLinkOpener opener) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        if (users == null) return out;
        int i = 0;
        for (Map.Entry<Integer, String> user : users.entrySet()) {
            // The last name gets " and " before it and the others get ", ": three users give "A, B
            // and C" and two give "A and B". The order is the map's iteration order.
            if (i > 0) out.append(i == users.size() - 1 ? " and " : ", ");
            int start = out.length();
            out.append(user.getValue());
            out.setSpan(userLink(user.getKey(), opener), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i++;
        }
        return out;
    }

    /** The text with each tagged user's name in it opening that user's profile. */
    public static SpannableStringBuilder linkifyUserNames(Map<Integer, String> users, String text,
            final ShortLinkOpener opener) {
        SpannableStringBuilder out = new SpannableStringBuilder(text == null ? "" : text);
        if (users == null || text == null) return out;
        for (Map.Entry<Integer, String> user : users.entrySet()) {
            String name = user.getValue();
            if (name == null || name.isEmpty()) continue;
            // Every non-overlapping, case-sensitive occurrence is linked, including one where the
            // name sits inside a longer word.
            for (int at = text.indexOf(name); at >= 0; at = text.indexOf(name, at + name.length())) {
                out.setSpan(userLink(user.getKey(), opener), at, at + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }

    private static ClickableSpan userLink(final int userId,
            final ShortLinkOpener opener) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With no opener the span is still clickable but does nothing.
                if (opener != null) opener.openUser(userId);
            }
        };
    }

    // ---------------------------------------------------------------- session, links, device

    /**
     * Forgets the signed-in user: the values stored at sign-in and the saved outlet list.
     */
    public static void clearUserSession(Context context) {
        // A user value stored under a key missing from this list survives sign-out. The staging
        // switch and cookie are kept. apply writes in the background.
        context.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .remove("uid").remove("access_token").remove("email").remove("username")
                .remove("numReviews").remove("numFollowers").remove("thumbUrl").remove("foodieLevel")
                .remove("foodieColor").remove("verifiedUser").remove("googleLogin").remove("res_list")
                .remove("rest_list_last_update").apply();
    }

    /** The text of an HTML fragment without its markup; "" for null. */
    public static String stripHtml(String html) {
        if (html == null) return "";
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * Records that a link reached the user, and how (source: a push notification built or opened).
     */
    public static void openLink(Uri uri, String source, Context context) {
        if (uri == null) return;
        // This only logs at INFO with source as the tag; no screen is opened.
        logEvent(Log.INFO, source, uri.toString());
    }

    /** The size of the default display in pixels. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getSize(size);
        return size;
    }

    /** The type of the active network ("WIFI", "MOBILE" ...), or "NONE" when offline. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null ? "NONE" : info.getTypeName();
    }

    // ---------------------------------------------------------------- analytics, white-label app, subscriptions

    /** The date in the given pattern as epoch milliseconds; 0 when it cannot be parsed. */
    public static long parseDate(String date, String pattern) {
        try {
            // parse reads from the start and ignores trailing text. A null date or a mismatch
            // gives 0, which can't be told apart from the epoch itself.
            Date parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            return parsed == null ? 0 : parsed.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The earliest date the analytics pickers offer: 1 January 2007. */
    public static long getMinDate() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields; without it the current hour, minute, second and ms would
        // carry over. The default time zone applies.
        calendar.clear();
        calendar.set(2007, Calendar.JANUARY, 1);
        return calendar.getTimeInMillis();
    }

    /** A colour sent as "#rrggbb", "rrggbb", "0xrrggbb" or "0xaarrggbb"; 0 when it cannot be read. */
    public static int parseColor(String color) {
        if (color == null) return 0;
        String value = color.trim();
        // "0xFF336699" becomes "#FF336699" (alpha first) and "336699" becomes "#336699". A colour
        // name such as "red" becomes "#red" and gives 0, the same value as transparent black.
        if (value.startsWith("0x") || value.startsWith("0X")) value = value.substring(2);
        if (!value.startsWith("#")) value = "#" + value;
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Writes the bitmap as a PNG under the given file name into the app's cache directory and
     * answers that directory's path; null when it cannot be written.
     */
    public static String saveBitmapAsPng(Bitmap bitmap, String fileName, Context context) {
        File dir = context.getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            // The answer is the directory, not the file, so callers join fileName themselves.
            // Quality 100 has no effect on PNG. A null bitmap throws, since only IOException is
            // caught.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return dir.getAbsolutePath();
        } catch (IOException e) {
            logException(e);
            return null;
        }
    }

    /**
     * A "no data" text placed beside the list in the list's parent, for ListView.setEmptyView; the
     * list shows it while it has no rows.
     */
    public static View addEmptyView(Context context, ListView listView) {
        TextView emptyView = new TextView(context);
        emptyView.setText(R.string.no_data_available);
        emptyView.setGravity(Gravity.CENTER);
        // The view starts hidden; ListView.setEmptyView shows and hides it as the adapter gains
        // and loses rows.
        emptyView.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A list not yet in a ViewGroup gets the view back unattached, and the caller must then
        // add it.
        if (listView.getParent() instanceof ViewGroup) {
            ((ViewGroup) listView.getParent()).addView(emptyView, params);
        } else {
            emptyView.setLayoutParams(params);
        }
        return emptyView;
    }
}
