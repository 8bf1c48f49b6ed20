package com.application.zomatomerchant.helper.logging;

import android.app.Application;
import android.os.AsyncTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Deque;

import rx.subjects.PublishSubject;
import timber.log.Timber;

/**
 * Keeps the most recent app log entries (at most 200) in memory.
 * Use the method "createTree" to get a tree whose log calls are appended to this buffer.
 */
public final class LogBuffer {
    /**
     * Shared by every caller; SimpleDateFormat keeps internal state, so concurrent format or parse
     * calls on this instance need outside synchronization.
     */
    public static final SimpleDateFormat timestampFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    public static final class LogEntry {
        public final int priority;
        public final String tag;
        public final String message;

        public LogEntry(int priority, String tag, String message) {
            this.priority = priority;
            this.tag = tag;
            this.message = message;
        }
    }

    /**
     * Sized for 201 entries because append adds the new entry before trimming back to 200.
     */
    private final Deque<LogEntry> entries = new ArrayDeque<>(200 + 1);
    private final PublishSubject<LogEntry> entrySubject;
    private final Application application;

    public LogBuffer(final Application application) {
        entrySubject = PublishSubject.create();
        this.application = application;
    }

    /** Returns a tree that appends every logged message to this LogBuffer. */
    public Timber.Tree createTree() {
        return new Timber.DebugTree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                LogBuffer.this.append(new LogEntry(priority, tag, message));
            }
        };
    }

    /**
     * Synchronized so that adding, trimming and publishing happen as one step; entries from
     * different threads reach subscribers in buffer order.
     */
    private synchronized void append(LogEntry entry) {
        entries.addLast(entry);
        // Drops only the oldest entry; the deque never holds more than 200 entries after append
        // returns.
        if (entries.size() > 200) {
            entries.removeFirst();
        }
        entrySubject.onNext(entry);
    }

    /** Deletes all ".log" files from the app's external files directory. */
    public void clearOldLogs() {
        // File deletion runs off the main thread; failures of individual deletes are ignored.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                File dir = application.getExternalFilesDir(null);
                // Null when external storage is unavailable, in which case nothing is deleted.
                if (dir != null) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (file.getName().endsWith(".log")) {
                                file.delete();
                            }
                        }
                    }
                }
                return null;
            }
        }.execute();

    }
}
