/*
 * Counts down the sleep timer: each tick writes the remaining mm:ss into the activity's timer text
 * and the dialog's count view, and when the time is up it stops the player and closes the
 * activity.
 */
package com.fenvolin.videoplayer.Activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;

public class SleepCountDownTimer extends CountDownTimer {
    public final StartSleepTimerClickListener startListener;

    /**
     * Reaches the activity through the start listener and its sleep timer listener, then stops
     * playback and finishes.
     */
    public void onFinish() {
        Toast.makeText(startListener.timerListener.playerActivity.getApplicationContext(), "timer finish", Toast.LENGTH_SHORT).show();
        startListener.timerListener.playerActivity.player.stop();
        startListener.timerListener.playerActivity.finish();
    }

    public SleepCountDownTimer(StartSleepTimerClickListener startListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.startListener = startListener;
    }

    /**
     * Minutes do not wrap at 60. For example, 90 minutes remaining (5400000 ms) shows as 90:00.
     */
    public void onTick(long millisUntilFinished) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        // Minutes are not reduced modulo 60, while seconds are; for example, 125000 ms gives
        // 02:05.
        long minutes = millisUntilFinished / 60000;
        long seconds = (millisUntilFinished / 1000) % 60;
        startListener.timerListener.playerActivity.timerText.setText(decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds));
        // After this line the activity's timerText field refers to the dialog's count view.
        startListener.timerListener.playerActivity.timerText = startListener.countView;
        startListener.timerListener.playerActivity.timerText.setText(decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds));
        startListener.timerListener.playerActivity.timerText.setVisibility(View.VISIBLE);
    }
}
