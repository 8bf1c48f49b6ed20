package com.application.zomatomerchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomatomerchant.di.preferences.EndpointSetting;
import com.application.zomatomerchant.events.EventUploadTask;
import com.application.zomatomerchant.home.HomeSalt;
import com.application.zomatomerchant.standin.ApiStandIn;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app against the API stand-in, for the launcher and for tests: starts the stand-in on a
 * free port of 127.0.0.1, stores its address in the app's endpoint setting (and the event
 * tracker's upload URL) before the application is created, launches activities and idles until the
 * app's background work is done.
 *
 * <p>The application must not exist yet when {@link #start} runs, so the test class is annotated
 * {@code @LazyApplication(LazyLoad.ON)}; {@link #start} creates it once the settings are stored.
 */
public final class AppHarness implements AutoCloseable {

    /** The app's preferences file (AppModule) and the key of the tracker's upload URL. */
    public static final String PREFS = "application_settings";

    /** The seed's owner, who manages outlets 18201 and 18202. */
    public static final String OWNER = "owner@lakeside-kitchen.example";

    public final ApiStandIn api;
    private final Application app;
    /**
     * Threads already alive when the harness is built; busy() skips them, so only threads started
     * later count as app work.
     */
    private final Set<Thread> baseline = new HashSet<>();

    private AppHarness(ApiStandIn api, Application app) {
        this.api = api;
        this.app = app;
        baseline.addAll(Thread.getAllStackTraces().keySet());
    }

    public static AppHarness start() throws IOException {
        return start(new LinkedHashMap<>());
    }

    /**
     * Starts the stand-in and the app. The extra settings (String, Integer, Long or Boolean values,
     * e.g. a stored user's "uid" and "access_token") go into the app's preferences with the
     * endpoint.
     */
    public static AppHarness start(Map<String, ?> extraSettings) throws IOException {
        // Runs before the application exists, so static state left by an earlier test class does
        // not carry over.
        freshProcess();
        // Port 0 lets the system choose a free port.
        ApiStandIn api = new ApiStandIn().start(0);
        // Copied so the caller's map is untouched; the keys put below override extras of the same
        // name.
        Map<String, Object> settings = new LinkedHashMap<>(extraSettings);
        settings.put(EndpointSetting.KEY_ENDPOINT, api.baseUrl());
        // The tracker upload and the static map also point at this server, built on the same base
        // URL.
        settings.put(EventUploadTask.PREF_UPLOAD_URL, api.baseUrl() + "event");
        settings.put(CheckinDetailsActivity.PREF_STATIC_MAP_URL, api.baseUrl() + "staticmap");
        // The file must exist before getApplication() below first creates the application.
        writeSettings(settings);
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Read back through the app's own setting; a different value means the preferences were
        // loaded before the file was written.
        String stored = new EndpointSetting(prefs, EndpointSetting.KEY_ENDPOINT).getBaseUrl();
        if (!stored.equals(api.baseUrl())) {
            // The server is stopped before throwing, so its port and thread do not outlive the
            // failed start.
            api.stop();
            throw new IllegalStateException("The application was created before its endpoint setting was"
                    + " stored; annotate the test class with @LazyApplication(LazyLoad.ON).");
        }
        return new AppHarness(api, app);
    }

    /**
     * Empties the process-wide state the app keeps in static fields (the chosen outlet and its
     * listeners, the outlet list, the shared object cache, the log trees), as a new process starts
     * with it: the test classes of one JVM share those classes.
     */
    private static void freshProcess() {
        try {
            // The fields are looked up by name, so renaming them in MerchantApp breaks this at run
            // time, not at compile time.
            java.lang.reflect.Field global = MerchantApp.class.getDeclaredField("globalRestaurant");
            global.setAccessible(true);
            // A static field, so the target object is null.
            global.set(null, null);
            java.lang.reflect.Field listeners = MerchantApp.class.getDeclaredField("resultsListeners");
            listeners.setAccessible(true);
            ((java.util.List<?>) listeners.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.application.zomatomerchant.cache.RestaurantCache.clear();
        com.application.zomatomerchant.cache.RefCountedCache.clear2();
        // Removes every planted tree, so the next app instance starts with none.
        timber.log.Timber.uprootAll();
        // A worker idling in AsyncTask's pool takes a task through its SynchronousQueue and counts
        // as active only once it runs; until the loaded machine schedules it, idle() saw nothing to
        // wait for. Workers that end with their task make each task start a thread, active at once.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        pool.setKeepAliveTime(1, java.util.concurrent.TimeUnit.NANOSECONDS);
        // Keep-alive applies to core threads only with this flag; without it, core workers stay
        // idle in the queue.
        pool.allowCoreThreadTimeOut(true);
    }

    /**
     * Writes the preferences file into the data directory Robolectric gives the app
     * ("<package>-dataDir"), where the application's SharedPreferences read it when it is created.
     */
    private static void writeSettings(Map<String, Object> settings) throws IOException {
        Path dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(R.class.getPackage().getName() + "-dataDir");
        // SharedPreferences keeps each file as shared_prefs/<name>.xml.
        Path file = dataDir.resolve("shared_prefs").resolve(PREFS + ".xml");
        Files.createDirectories(file.getParent());
        try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            // Same XML layout Android writes itself, so SharedPreferences parses the file as its
            // own.
            out.write("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n");
            for (Map.Entry<String, Object> e : settings.entrySet()) {
                Object v = e.getValue();
                String name = escape(e.getKey());
                if (v instanceof String) {
                    out.write("    <string name=\"" + name + "\">" + escape((String) v) + "</string>\n");
                } else {
                    // Any value that is not a String, Integer or Long is written as a boolean,
                    // printed by its toString().
                    String type = v instanceof Integer ? "int" : v instanceof Long ? "long" : "boolean";
                    out.write("    <" + type + " name=\"" + name + "\" value=\"" + v + "\" />\n");
                }
            }
            out.write("</map>\n");
        }
    }

    private static String escape(String s) {
        // & is replaced first, so the other entities' ampersands are not escaped again. Quotes are
        // escaped because values sit in double-quoted attributes.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public Application app() {
        return app;
    }

    public SharedPreferences prefs() {
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The manifest's launcher activity (MAIN/LAUNCHER), as an intent; null when none is declared. */
    public Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * The activity class an intent starts inside the app, or null when the app has no such class
     * in the build (or the intent leaves the app).
     */
    public Class<? extends Activity> activityClass(Intent intent) {
        // An explicit component is used as given. Only implicit intents are resolved, and they
        // must resolve within the app's package.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                return null;
            }
            name = info.activityInfo.name;
        }
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Creates, starts, resumes and shows the activity the intent names, then idles. */
    public ActivityController<? extends Activity> open(Intent intent) {
        Class<? extends Activity> type = activityClass(intent);
        if (type == null) throw new IllegalArgumentException("Not an activity of the build: " + intent);
        // setup() runs create, start, postCreate, resume and visible in that order.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Lets work started in onCreate or onResume finish before the caller looks at the screen.
        idle();
        return controller;
    }

    /** Launches the manifest's launcher activity and idles until the app is quiet. */
    public ActivityController<? extends Activity> launch() {
        Intent intent = launchIntent();
        if (intent == null) throw new IllegalStateException("The manifest declares no launcher activity.");
        return open(intent);
    }

    /** The next activity the app started (and that nobody followed yet), or null. */
    public Intent nextStartedActivity() {
        // Each call removes the intent it returns, so it is seen only once.
        return shadowOf(app).getNextStartedActivity();
    }

    public boolean idle() {
        return idle(Duration.ofSeconds(20));
    }

    /**
     * Opens the next started activity of the given class (skipping others the app started), or
     * fails when the app started none.
     */
    public <T extends Activity> ActivityController<T> openNext(Class<T> type) {
        // Intents of other classes are used up on the way and cannot be opened later.
        for (Intent next = nextStartedActivity(); next != null; next = nextStartedActivity()) {
            // Exact class match only; a subclass of type does not count.
            if (activityClass(next) == type) {
                @SuppressWarnings("unchecked")
                ActivityController<T> controller = (ActivityController<T>) open(next);
                return controller;
            }
        }
        throw new AssertionError("The app started no " + type.getSimpleName());
    }

    /**
     * On the sign-in screen, as the user does: skips the tour, taps the e-mail login, types the
     * e-mail and submits; the app then asks the stand-in for a code and (for a known e-mail)
     * starts EnterOtpActivity.
     */
    public void requestCode(Activity signIn, String email) {
        // tap() fails unless each control is shown, as a user would need to see it.
        tap(signIn.findViewById(R.id.skip_button));
        tap(signIn.findViewById(R.id.layout_login_using_email));
        View login = signIn.findViewById(R.id.main_login_container);
        // Checked before typing, so a hidden field fails here instead of being filled unseen.
        assertShown(login.findViewById(R.id.login_email));
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        tap(login.findViewById(R.id.login_submit));
    }

    /** On EnterOtpActivity: types the code and submits it. */
    public void submitCode(Activity enterOtp, String code) {
        assertShown(enterOtp.findViewById(R.id.otp_text));
        ((EditText) enterOtp.findViewById(R.id.otp_text)).setText(code);
        tap(enterOtp.findViewById(R.id.submit_otp));
    }

    /** Taps the view once a user sees it, and idles. */
    public void tap(View view) {
        assertShown(view);
        // performClick calls the click listener without any touch events, so touch listeners such
        // as press feedback do not run.
        view.performClick();
        idle();
    }

    /**
     * The program from its start to the home shell: launches Splash (no stored user), follows it
     * to the sign-in screen, requests a code for the e-mail, types the code the stand-in issued
     * (the one its console prints) on the code screen and opens the home shell the app starts.
     */
    public ActivityController<HomeSalt> signInToHome(String email) {
        launch();
        Activity signIn = openNext(ZomatoActivity.class).get();
        requestCode(signIn, email);
        Activity enterOtp = openNext(EnterOtpActivity.class).get();
        // The code is read from the api's store, so the code request above must have reached the
        // server first.
        submitCode(enterOtp, api.store().pendingCode(email));
        return openNext(HomeSalt.class);
    }

    /**
     * Fails unless a user sees the view: it and its parents visible, with a size, and at least
     * partly inside the window once a scrolling parent (if any) has brought it into view; a text or
     * image view shows a word (or a hint) or a glyph.
     */
    public static void assertShown(View view) {
        // immediate is true, so any scroll happens without animation and the position is final
        // after the idle below.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // Runs the scroll and layout the request posted, before anything is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // Only ids with a nonzero top byte come from resources; a generated id has no entry name,
        // and looking it up would throw.
        String name = view.getId() != View.NO_ID && view.getId() >>> 24 != 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        if (!view.isShown()) throw new AssertionError(name + " is hidden");
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " is " + view.getWidth() + " x " + view.getHeight() + " px");
        }
        // False when no part of the view lies in the window's visible area.
        if (!view.getGlobalVisibleRect(new Rect())) throw new AssertionError(name + " lies outside the window");
        // An EditText may be empty because the caller types into it. Any compound drawable counts
        // as a glyph.
        boolean blank = view instanceof TextView && !(view instanceof EditText)
                && ((TextView) view).getText().length() == 0 && (((TextView) view).getHint() == null || ((TextView) view).getHint().length() == 0)
                && java.util.Arrays.stream(((TextView) view).getCompoundDrawables()).allMatch(d -> d == null)
                || view instanceof ImageView && ((ImageView) view).getDrawable() == null;
        if (blank) throw new AssertionError(name + " shows no word or glyph");
    }

    /**
     * Runs the main looper, its clock following real time, until the AsyncTask pool, the app's
     * other threads and loopers and the main looper have had nothing to do for a few rounds in a
     * row; false when the time ran out first.
     */
    public boolean idle(Duration limit) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.nanoTime() + limit.toNanos();
        // The looper clock moves by the real time elapsed, so delayed posts fall due as they would
        // on a device.
        long last = System.nanoTime();
        int quietRounds = 0;
        while (System.nanoTime() < end) {
            long now = System.nanoTime();
            main.idleFor(Duration.ofNanos(now - last));
            last = now;
            // Needs three quiet rounds in a row, at least 25 ms apart; one busy round starts the
            // count over.
            quietRounds = busy() ? 0 : quietRounds + 1;
            if (quietRounds >= 3) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and gives up.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    private boolean busy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Queued tasks count as well, since a worker may not have taken them yet.
        if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) return true;
        if (!shadowOf(Looper.getMainLooper()).isIdle()) return true;
        // Background loopers (e.g. Picasso's dispatcher) with a task due within half a second.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper == Looper.getMainLooper()) continue;
            // A value of 0 means nothing is scheduled on that looper.
            long next = shadowOf(looper).getNextScheduledTaskTime().toMillis();
            // Tasks due half a second or more ahead, such as a retry at 600 ms, do not keep the
            // wait going.
            if (next != 0 && next - SystemClock.uptimeMillis() < 500) return true;
        }
        // Threads the app started itself (sign-in calls, OkHttp and Rx workers) while they run or
        // sleep; idle workers wait for tasks.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (baseline.contains(thread) || thread == Thread.currentThread()) continue;
            StackTraceElement[] trace = thread.getStackTrace();
            // No Java frames: a native thread such as the graphics RenderThread.
            if (trace.length == 0) continue;
            Thread.State state = thread.getState();
            // A thread in plain WAITING is idle, but one in sleep is not. A thread blocked in
            // native I/O reports RUNNABLE and counts as busy.
            if (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED || sleeping(trace)) return true;
        }
        return false;
    }

    /** A thread in Thread.sleep is timing work of its own, unlike a worker waiting for tasks. */
    private static boolean sleeping(StackTraceElement[] trace) {
        // Only the top frame is checked; startsWith also matches the native sleep variants some
        // JDKs show there.
        return trace.length > 0 && trace[0].getClassName().equals("java.lang.Thread")
                && trace[0].getMethodName().startsWith("sleep");
    }

    @Override
    public void close() {
        // Stops only the server; the app's static state is reset by the next start().
        api.stop();
    }
}
