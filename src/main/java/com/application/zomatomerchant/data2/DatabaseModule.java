package com.application.zomatomerchant.data2;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import com.application.zomatomerchant.AppUtils;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;
import rx.schedulers.Schedulers;

/**
 * For binding database specific instances like {@link SQLiteOpenHelper}
 */
public class DatabaseModule {
    private static final String TAG = DatabaseModule.class.getSimpleName();

    /**
     * @param context - The {@link Context} with which the {@link SQLiteOpenHelper}
     *                is initialised
     * @return the {@link SQLiteOpenHelper} that will be injected
     */
    /*default*/ SQLiteOpenHelper createSqliteOpenHelper(Context context) {
        // Each call builds a new helper; sharing one instance is left to the caller.
        return new DatabaseHelper(context);
    }

    /**
     * Logs message
     */
    private static void log(String message) {
        AppUtils.logMessage(TAG, message);
    }

    /**
     * @return The {@link SqlBrite} instance that will be injected
     */
    /*default*/ SqlBrite provideSqlBrite() {
        // Routes every SqlBrite log line through the app logger under this class's tag.
        return SqlBrite.create(DatabaseModule::log);
    }

    /*default*/ BriteDatabase provideBriteDatabase(SqlBrite sqlBrite, SQLiteOpenHelper helper) {
        // Query notifications are delivered on the scheduler passed here.
        BriteDatabase db = sqlBrite.wrapDatabaseHelper(helper, Schedulers.io());
        // Logging stays off even though the SqlBrite instance was created with a logger.
        db.setLoggingEnabled(false);
        return db;
    }
}
