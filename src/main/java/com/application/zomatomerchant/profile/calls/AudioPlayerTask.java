/*
 * Plays one audio source through a shared MediaPlayer on an AsyncTask background thread, driven by
 * an integer state field. The loop polls this field, and outside calls and player callbacks
 * rewrite it. Each pass publishes the state and current position, which the UI thread turns into a
 * progress bar width and a remaining-seconds text on a weakly held row view. setSource restarts
 * loading, and requestStop and releasePlayer push the state to 205. The loop ends by releasing the
 * player in state 207, after which onPostExecute notifies the completion listener. Idle time
 * (state 208) is capped at about two minutes of polling.
 */
package com.application.zomatomerchant.profile.calls;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;

import java.lang.ref.WeakReference;

//updates part in gui
public class AudioPlayerTask extends AsyncTask<Object, Integer, Boolean>{
    /**
     * Called on the UI thread from onFinished once the background loop has returned.
     */
    interface PlaybackCompleteListener{
        void onPlaybackComplete();
    }

    /**
     * Length in milliseconds, set in onPrepared; updateProgress raises it to at least 1 so the
     * bar-width division never divides by zero.
     */
    private int duration;
    /**
     * Sleep between loop passes; reset to 300 at the start of every pass and raised to 1500 only
     * while idle.
     */
    private int pollDelay = 300;
    private final CallsAdapter eventListener;
    /**
     * Set only by releasePlayer while the loop still runs, so state 205 then leads to 207 (release
     * and exit) instead of 208 (idle).
     */
    private boolean stopRequested = false;
    private String sourceUrl;
    // 200 load source, 201 preparing, 202 prepared, 203 paused, 204 playing,
    // 205 stop requested, 206 completed, 207 released, 208 idle
    private int playbackState = 200;
    /**
     * Screen width in pixels; the progress bar fills at most three quarters of it.
     */
    private final int barWidth;
    private final Context context;
    /**
     * Held weakly so a discarded row view can be collected; attachView replaces it when a
     * different view should show progress.
     */
    private WeakReference<View> viewRef;
    private PlaybackCompleteListener completeListener;
    /**
     * Grows only in state 208 and is never reset, so the two-minute cap counts all idle spells of
     * this task together.
     */
    private long elapsedMillis = 0;

    private MediaPlayer player;

    public AudioPlayerTask(String sourceUrl, View view, Context context, CallsAdapter eventListener, MediaPlayer player, PlaybackCompleteListener completeListener) {
        this.eventListener = eventListener;
        this.player = player;
        this.completeListener = completeListener;
        barWidth = AppUtils.getScreenWidth(context);
        this.sourceUrl = sourceUrl;
        this.context    = context;
        viewRef = new WeakReference<View>(view);
    }

    /**
     * Both branches set state 200, so the next loop pass resets the player and loads sourceUrl
     * again; nothing changes while a stop (205) is pending.
     */
    public void setSource(String sourceUrl, View view){
        if(playbackState != 205) {
            if(sourceUrl.equals(this.sourceUrl) && playbackState >= 202 && playbackState < 205)
                playbackState = 200;
            else {
                this.sourceUrl = sourceUrl;
                playbackState = 200;
            }
        }
    }

    /**
     * The loop stops playback on its next pass and then goes idle (208), because stopRequested
     * stays false here.
     */
    public void requestStop(){
        playbackState = 205;
    }

    /**
     * If a stop is already pending, the player is released at once on the caller's thread;
     * otherwise the loop is told to stop, release and exit through 207.
     */
    public void releasePlayer(){
        if(playbackState == 205)
            player.release();
        else {
            playbackState = 205;
            stopRequested = true;
        }
    }
    @Override
    protected Boolean doInBackground(Object... params) {
        return runPlayback(params);
    }

    /**
     * Runs on the background thread; any exception from the player or the sleep is recorded and
     * ends the loop with a null result.
     */
    protected Boolean runPlayback(Object... params) {
        try {
            while (true) {
                pollDelay = 300;
                // Position is reported as 0 whenever the player is not playing, so a paused (203)
                // bar is drawn at width 0.
                int position = player.isPlaying() ? player.getCurrentPosition() : 0;
                // Published before the switch, so the UI shows the state this pass starts in; a
                // change made below appears on the next pass.
                publishProgress(playbackState, position);

                switch (playbackState) {
                    case 200:
                        AppUtils.logMessage("debg", "play started");
                        AppUtils.logMessage("url", sourceUrl);
                        if (player.isPlaying())
                            player.pause();
                        // reset returns the player to its idle state so setDataSource can be
                        // called again after an earlier source.
                        player.reset();
                        player.setDataSource(context.getApplicationContext(), Uri.parse(sourceUrl));
                        player.setLooping(false);
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        AudioPlayerTask task = this;
                        // Both callbacks only rewrite playbackState; the loop reacts to them on a
                        // later pass.
                        player.setOnCompletionListener(p -> task.onPlaybackCompleted(p));
                        player.setOnPreparedListener(p -> task.onPrepared(p));
                        // Preparation runs asynchronously; state 201 has no case below, so the
                        // loop just sleeps until onPrepared moves it to 202.
                        player.prepareAsync();
                        playbackState = 201;
                        break;
                    // onPrepared has already started playback, so 202 is published once and then
                    // becomes 204.
                    case 202:
                        playbackState = 204;
                        break;
                    case 203:
                        if (player.isPlaying())
                            player.pause();
                        break;
                    case 204:
                        if (!player.isPlaying())
                            player.start();
                        break;
                    case 205:
                        if (player.isPlaying()) {
                            player.stop();
                        }
                        // stopRequested decides between releasing and exiting (207) and waiting
                        // idle (208).
                        if (stopRequested) {
                            playbackState = 207;
                        } else
                            playbackState = 208;
                        break;
                    // By this point the UI pass for 206 has already filled the bar and reset the
                    // adapter's playing position.
                    case 206:
                        playbackState = 208;
                        break;
                    case 208:
                        pollDelay = 1500;
                        // Example: at 1500 ms per idle pass, elapsedMillis reaches 121500 after 81
                        // passes, which exceeds 120000, so the next idle pass moves to 207.
                        if (elapsedMillis > 2 * 60 * 1000)
                            playbackState = 207;
                        else
                            elapsedMillis = elapsedMillis + pollDelay;
                        break;
                    // Reached on the pass after 205 or 208 moved here, so the row shows 207 first.
                    case 207:
                        if (player != null)
                            player.release();
                        return null;
                }
                // An interrupt during the sleep throws and is handled by the catch below.
                java.lang.Thread.sleep(pollDelay);
            }
        } catch (Exception e) {
            AppUtils.recordException(e);
            e.printStackTrace();
        }
        return null;
    }

    //player callbacks
    private void onPlaybackCompleted(MediaPlayer p){
        AppUtils.logMessage("debg", "media play completed");
        playbackState = 206;
    }

    /**
     * Starts playback only if still in state 201; if setSource or a stop changed the state during
     * preparation, the player is left unstarted.
     */
    private void onPrepared(MediaPlayer p){
        duration = p.getDuration();
        AppUtils.logMessage("debg", "onPrepareListener: "+duration);
        if(playbackState == 201) {
            p.start();
            playbackState = 202;
        }else
            AppUtils.logMessage("debg", "handle case");
    }

    public void attachView(View view) {
        viewRef = new WeakReference<View>(view);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    /**
     * Runs on the UI thread with values[0] as the state and values[1] as the position in
     * milliseconds.
     */
    protected void updateProgress(Integer... values) {
        AppUtils.logMessage("debg positions", ""+values[0]+": "+values[1]+"/"+duration);
        int state = values[0];
        View currentView;
        duration = (duration <= 0) ? 1 : duration;
        // After cancellation, no view is touched and the loop is steered to stop unless it is
        // already stopping or idle.
        if (this.isCancelled()){
            if(state != 205 && state!= 208)
                playbackState = 205;
            return;
        }
        if (viewRef != null && viewRef.get() != null) {
            currentView = viewRef.get();
            switch (state) {
                case 200:
                    currentView.findViewById(R.id.progress_position).setVisibility(View.VISIBLE);
                    currentView.findViewById(R.id.progress_position).getLayoutParams().width = 0;
                    ((TextView)currentView.findViewById(R.id.timer)).setText(context.getResources().getString(R.string.play_loading));
                    ((TextView)currentView.findViewById(R.id.timer)).setGravity(Gravity.LEFT);
                    break;
                case 201:
                    currentView.findViewById(R.id.progress_position).setVisibility(View.VISIBLE);
                    currentView.findViewById(R.id.progress_position).getLayoutParams().width = 0;
                    ((TextView)currentView.findViewById(R.id.timer)).setText(context.getResources().getString(R.string.play_buffering));
                    ((TextView)currentView.findViewById(R.id.timer)).setGravity(Gravity.LEFT);
                    break;
                case 202:
                    currentView.findViewById(R.id.progress_position).setVisibility(View.VISIBLE);
                    // Example: barWidth 1080, position 30000 and duration 60000 give
                    // 3*1080*30000/(4*60000) = 405 px, and the timer shows (60000-30000)/1000 = 30
                    // seconds left.
                    currentView.findViewById(R.id.progress_position).getLayoutParams().width = 3*barWidth*values[1]/(4*duration);
                    ((TextView)currentView.findViewById(R.id.timer)).setText(context.getResources().getString(R.string.no_of_seconds, (duration-values[1])/ 1000));
                    ((TextView)currentView.findViewById(R.id.timer)).setGravity(Gravity.RIGHT);
                    break;
                case 203:
                    currentView.findViewById(R.id.progress_position).setVisibility(View.VISIBLE);
                    currentView.findViewById(R.id.progress_position).getLayoutParams().width = 3*barWidth*values[1]/(4*duration);
                    ((TextView)currentView.findViewById(R.id.timer)).setText("");
                    ((TextView)currentView.findViewById(R.id.timer)).setGravity(Gravity.LEFT);
                    break;
                case 204:
                    currentView.findViewById(R.id.progress_position).setVisibility(View.VISIBLE);
                    currentView.findViewById(R.id.progress_position).getLayoutParams().width = 3*barWidth*values[1]/(4*duration);
                    ((TextView)currentView.findViewById(R.id.timer)).setText(context.getResources().getString(R.string.no_of_seconds, (duration-values[1])/ 1000));
                    ((TextView)currentView.findViewById(R.id.timer)).setGravity(Gravity.RIGHT);
                    break;
                case 206:
                    currentView.findViewById(R.id.progress_position).setVisibility(View.VISIBLE);
                    // Full length, three quarters of the screen, for example 810 px on a 1080 px
                    // screen.
                    currentView.findViewById(R.id.progress_position).getLayoutParams().width = 3*barWidth/4;
                    ((TextView)currentView.findViewById(R.id.timer)).setText("");
                    ((TextView)currentView.findViewById(R.id.timer)).setGravity(Gravity.LEFT);
                    if(eventListener != null)
                        eventListener.resetPlayingPosition();
                    break;
                // Width is not touched here, so the bar keeps the length it last had.
                case 205:
                    currentView.findViewById(R.id.progress_position).setVisibility(View.VISIBLE);
                    ((TextView)currentView.findViewById(R.id.timer)).setText("");
                    ((TextView)currentView.findViewById(R.id.timer)).setGravity(Gravity.LEFT);
                    if(eventListener != null)
                        eventListener.resetPlayingPosition();
                    break;
                // Hides the whole progress container once the player is being released.
                case 207:
                    currentView.findViewById(R.id.progress_bar_container).setVisibility(View.GONE);
                    break;
            }
            // Width was changed through layout params, which take effect only after a layout
            // request.
            currentView.findViewById(R.id.progress_position).requestLayout();
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        onFinished(aBoolean);
    }

    /**
     * Receives null, since runPlayback always returns null.
     */
    protected void onFinished(Boolean completely){
        AppUtils.logMessage("debg", "finished");
        if(completeListener != null)
            completeListener.onPlaybackComplete();
    }
}
