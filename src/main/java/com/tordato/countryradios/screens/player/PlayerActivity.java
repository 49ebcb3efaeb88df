/*
 * Shows the player screen as a full activity: it loads the player layout and animates its entry
 * and exit. Devices that are neither tablet nor TV are locked to portrait, while the others follow
 * the sensor. Lifecycle callbacks are forwarded to the shared AdManager, and key events go to the
 * cast volume helper first.
 */
package com.tordato.countryradios.screens.player;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.appgeneration.coreprovider.cast.GoogleCastVolumeHelper;
import com.appgeneration.ituner.MyApplication;
import com.appgeneration.ituner.ad.AdManager;

import radio.algerie.gratuite.R;

public class PlayerActivity extends AppCompatActivity implements SlidingPlayerFragment.SlidingPanelActionListener {

    @Override
    public void closePanel() {
        finish();
        // The 0 means the screen underneath returns without an animation, while this activity
        // leaves with the exit animation.
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A true result from the cast helper consumes the event and skips normal dispatch;
        // otherwise the activity handles the key as usual.
        return GoogleCastVolumeHelper.INSTANCE.processVolumeEvents(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.getInstance().onCreate(this);
        setContentView(R.layout.v_best_activity_player);
        if (!MyApplication.getInstance().isTablet() && !MyApplication.getInstance().isAndroidTV()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        overridePendingTransition(R.anim.activity_in, 0);
    }

    @Override
    public void onDestroy() {
        AdManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        AdManager.getInstance().onStart(this, 0);
        super.onStart();
    }

    @Override
    public void onStop() {
        AdManager.getInstance().onStop();
        super.onStop();
    }
}
