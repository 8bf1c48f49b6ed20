/*
 * Supplies a SqlBrite through Dagger's Factory by calling DatabaseModule.provideSqlBrite on each
 * get() and throwing a NullPointerException if the module returns null.
 */
package com.application.zomatomerchant.data2;

import com.squareup.sqlbrite.SqlBrite;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SqlBriteFactory implements Factory<SqlBrite> {
  private final DatabaseModule module;

  public SqlBriteFactory(DatabaseModule module) {
    this.module = module;
  }

  @Override
  public SqlBrite get() {
    // Creates a new SqlBrite on each call, since nothing is cached.
    return provideSqlBrite(module);
  }

  public static SqlBriteFactory create(DatabaseModule module) {
    return new SqlBriteFactory(module);
  }

  public static SqlBrite provideSqlBrite(DatabaseModule module) {
    return Preconditions.checkNotNull(module.provideSqlBrite(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
