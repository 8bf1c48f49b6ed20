/*
 * Supplies a SQLiteOpenHelper through Dagger's Factory. Each get() fetches a Context from its
 * provider, hands it to DatabaseModule.createSqliteOpenHelper and throws a NullPointerException if
 * the module returns null.
 */
package com.application.zomatomerchant.data2;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SqliteOpenHelperFactory implements Factory<SQLiteOpenHelper> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public SqliteOpenHelperFactory(DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SQLiteOpenHelper get() {
    // Each call builds a new DatabaseHelper, and every one points at the same zfb.db file.
    return provideSqliteOpenHelper(module, contextProvider.get());
  }

  public static SqliteOpenHelperFactory create(
      DatabaseModule module, Provider<Context> contextProvider) {
    return new SqliteOpenHelperFactory(module, contextProvider);
  }

  public static SQLiteOpenHelper provideSqliteOpenHelper(
      DatabaseModule module, Context context) {
    return Preconditions.checkNotNull(
        module.createSqliteOpenHelper(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
