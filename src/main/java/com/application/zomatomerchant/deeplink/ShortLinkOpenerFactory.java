package com.application.zomatomerchant.deeplink;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory to provide ShortLinkOpener instances.
 */
public final class ShortLinkOpenerFactory implements Factory<ShortLinkOpener> {
	private Provider<Context> contextProvider;

	public ShortLinkOpenerFactory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	@Override
	public ShortLinkOpener get() {
		return newInstance(contextProvider.get());
	}

	/**
	 * Returns a ShortLinkOpener instance.
	 *
	 * @param context context
	 * @return An instance of ShortLinkOpener
	 */
	public static ShortLinkOpener newInstance(Context context) {
		return new ShortLinkOpener(context);
	}
}
