/*
 * Starts the sleep timer when its OK button is tapped, turning the slider's minutes into
 * milliseconds and storing the running timer in the activity's sleepTimer field.
 */
package com.fenvolin.videoplayer.Activity;

import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class  StartSleepTimerClickListener implements View.OnClickListener {
    public final  Player_Activity.SleepTimerClickListener timerListener;
    public final SeekBar seekBar;
    public final TextView countView;
    public final AlertDialog dialog;

    public StartSleepTimerClickListener(Player_Activity.SleepTimerClickListener sleepTimerClickListener, SeekBar seekBar, TextView textView, AlertDialog alertDialog) {
        timerListener = sleepTimerClickListener;
        this.seekBar = seekBar;
        countView = textView;
        dialog = alertDialog;
    }

    /**
     * Only one timer can run at a time: the activity's sleepTimer must be null, which it is until
     * a timer starts and again after disable clears it.
     */
    public void onClick(View view) {
        int millis;
        if (timerListener.playerActivity.sleepTimer == null) {
            // For example, 15 minutes gives 15 * 60 * 1000 = 900000 ms; the timer ticks every 1000
            // ms.
            millis = (seekBar.getProgress() * 60) * 1000;
            Log.e("sec",""+millis);
            timerListener.playerActivity.sleepTimer = new SleepCountDownTimer(StartSleepTimerClickListener.this, millis, 1000);
            timerListener.playerActivity.sleepTimer.start();
            dialog.dismiss();
            return;
        }
        // A timer is already running, so nothing changes and the dialog stays open.
        Toast.makeText(timerListener.playerActivity, "Your timer is already started, first disable", Toast.LENGTH_SHORT).show();
    }
}
