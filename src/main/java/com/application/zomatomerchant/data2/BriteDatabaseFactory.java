/*
 * Supplies a BriteDatabase through Dagger's Factory interface by delegating to
 * DatabaseModule.provideBriteDatabase. Each get() pulls a SqlBrite and a SQLiteOpenHelper from the
 * two providers, passes both to the module and rejects a null result.
 */
package com.application.zomatomerchant.data2;

import android.database.sqlite.SQLiteOpenHelper;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BriteDatabaseFactory implements Factory<BriteDatabase> {
  private final DatabaseModule module;

  private final Provider<SqlBrite> sqlBriteProvider;

  private final Provider<SQLiteOpenHelper> helperProvider;

  public BriteDatabaseFactory(
      DatabaseModule module,
      Provider<SqlBrite> sqlBriteProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    this.module = module;
    this.sqlBriteProvider = sqlBriteProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public BriteDatabase get() {
    // Both providers are resolved on every call and nothing is cached here, so sharing depends on
    // how those providers scope their instances.
    return provideBriteDatabase(module, sqlBriteProvider.get(), helperProvider.get());
  }

  public static BriteDatabaseFactory create(
      DatabaseModule module,
      Provider<SqlBrite> sqlBriteProvider,
      Provider<SQLiteOpenHelper> helperProvider) {
    return new BriteDatabaseFactory(module, sqlBriteProvider, helperProvider);
  }

  public static BriteDatabase provideBriteDatabase(
      DatabaseModule module, SqlBrite sqlBrite, SQLiteOpenHelper helper) {
    // A null from the module throws a NullPointerException carrying this message instead of
    // reaching the injection site.
    return Preconditions.checkNotNull(
        module.provideBriteDatabase(sqlBrite, helper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
