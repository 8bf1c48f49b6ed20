/*
 * Plays a press-and-release scale effect on a view. A 100 ms shrink to 70% around the view's
 * centre runs first. When it ends, a Rebound spring takes over and writes scaleX and scaleY on
 * every update until the view is back at full size. BounceListener receives the start and end of
 * the shrink, and a finish call when the spring value reaches 1. The two play methods differ only
 * in spring friction. Callers get instances from the constructor, or use the single shared one
 * from getInstance.
 */
package com.zomato.ui.android.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class BounceAnimator {

	/**
	 * Created on the first getInstance call and kept afterwards, so it holds the listener from
	 * that first call.
	 */
	private static BounceAnimator instance;

	/**
	 * Passed as the animationType argument of every BounceListener callback from this class.
	 */
	public final int mode = 1;
	private BounceListener listener;
	private boolean finished = false;
	int animationDuration = 300;

	public BounceAnimator(BounceListener listener) {
		this.listener = listener;
	}

	/**
	 * Only the first call's listener is used; later calls return the same instance with its
	 * original listener, whatever they pass.
	 */
	public static BounceAnimator getInstance(BounceListener listener) {
		if (instance == null)
			instance = new BounceAnimator(listener);

		return instance;
	}

	/**
	 * The shrink runs as a view Animation. Its end callback clears that animation and starts a
	 * spring with tension 6 and friction 3. This low friction lets the scale swing past 1.0 more
	 * before it settles.
	 */
	public void playBounce(final View view) {
		// An exception during setup is dropped here, and then no animation plays.
		try {
			finished = false;
			// Scales both axes from 1.0 to 0.7, pivoting at 0.5 of the view's own width and
			// height, which is its centre.
			ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			shrink.setDuration(100);

			ScaleAnimation bounceUp = new ScaleAnimation(0.7f, 1.0f, 0.7f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			bounceUp.setInterpolator(new BounceInterpolator());
			bounceUp.setDuration(300);

			bounceUp.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					try {
						listener.onBounceFinish(view, mode);
					} catch (Exception e) {
					}
				}
			});

			shrink.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					try {
						listener.onBounceStart(view, mode);
					} catch (Exception e) {
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// Listener calls sit in their own try blocks, so an exception from the
					// listener, including one from a null listener, does not stop the spring from
					// starting.
					try {
						finished = true;
						listener.onBounceEnd(view, mode);
					} catch (Exception e) {
					}

					// Removes the finished ScaleAnimation's transform, so only the scaleX and
					// scaleY set by the spring decide the view's size.
					view.clearAnimation();

					// A new spring system is created for each bounce. With end value 1 and
					// velocity 1, the spring moves from its starting value toward 1.
					Spring spring = SpringSystem.create().createSpring();
					spring.setVelocity(1);
					spring.setEndValue(1);
					spring.setSpringConfig(SpringConfig
							.fromOrigamiTensionAndFriction(6, 3));

					spring.addListener(new SimpleSpringListener() {

						@Override
						public void onSpringAtRest(Spring spring) {
							super.onSpringAtRest(spring);
						}

						@Override
						public void onSpringUpdate(Spring spring) {
							float value = (float) spring.getCurrentValue();
							// Maps spring value v to the scale 0.7 + 0.2v + 0.1v². For example,
							// v=0 gives 0.7, matching the end of the shrink; v=0.5 gives 0.825;
							// v=1 gives 1.0; an overshoot of v=1.2 gives about 1.084.
							float val = 0.7f + (0.2f * value)
									+ (value * 0.1f * value);
							view.setScaleX(val);
							view.setScaleY(val);

							// onBounceFinish is called on any update where the spring value
							// compares equal to 1.
							if (value == 1) {
								try {
									listener.onBounceFinish(view, mode);
								} catch (Exception e) {
								}
							}

						}
					});
				}
			});

			view.startAnimation(shrink);
		} catch (Exception e) {
		}
	}

	/**
	 * Runs the same sequence as playBounce, but the spring uses friction 5 instead of 3. The extra
	 * damping makes the return to full size swing less.
	 */
	public void playBounceSoft(final View view) {
		try {
			finished = false;
			ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			shrink.setDuration(100);

			ScaleAnimation bounceUp = new ScaleAnimation(0.7f, 1.0f, 0.7f,
					1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			bounceUp.setInterpolator(new BounceInterpolator());
			bounceUp.setDuration(300);

			bounceUp.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					try {
						listener.onBounceFinish(view, mode);
					} catch (Exception e) {
					}
				}
			});

			shrink.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					try {
						listener.onBounceStart(view, mode);
					} catch (Exception e) {
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					try {
						finished = true;
						listener.onBounceEnd(view, mode);
					} catch (Exception e) {
					}

					view.clearAnimation();

					Spring spring = SpringSystem.create().createSpring();
					spring.setVelocity(1);
					spring.setEndValue(1);
					spring.setSpringConfig(SpringConfig
							.fromOrigamiTensionAndFriction(6, 5));

					spring.addListener(new SimpleSpringListener() {

						@Override
						public void onSpringAtRest(Spring spring) {
							super.onSpringAtRest(spring);
						}

						@Override
						public void onSpringUpdate(Spring spring) {
							float value = (float) spring.getCurrentValue();
							float val = 0.7f + (0.2f * value)
									+ (value * 0.1f * value);
							view.setScaleX(val);
							view.setScaleY(val);

							if (value == 1) {
								try {
									listener.onBounceFinish(view, mode);
								} catch (Exception e) {
								}
							}

						}
					});
				}
			});

			view.startAnimation(shrink);
		} catch (Exception e) {
		}
	}

}
