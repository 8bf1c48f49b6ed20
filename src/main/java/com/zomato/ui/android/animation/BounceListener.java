/*
 * Callbacks that BounceAnimator makes when its shrink starts, when it ends, and when its spring
 * finishes.
 */
package com.zomato.ui.android.animation;

import android.view.View;

public interface BounceListener {

	public void onBounceStart(View v, int animationType);

	public void onBounceEnd(View v, int animationType);

	public void onBounceFinish(View v, int animationType);

}
