/*
 * Drives the start screen. onCreate preloads an interstitial, loads a native ad, asks for storage
 * permissions when either one is missing, then wires the buttons in initViews. The continue
 * button, handled by this activity's onClick, and the back key both call showInterstitialAd and
 * open the next screen from onAdClosed: continue leads to Fragment_Main_Activity and back leads to
 * Exit. The other buttons open a store listing, a developer page, a share chooser or a privacy
 * page. showPermissionDialog checks the grants, explains when the system asks for a rationale, and
 * requests both storage permissions with code 1002.
 */
package com.fenvolin.videoplayer.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvolin.videoplayer.Fragment_Main_Activity;
import com.fenvolin.videoplayer.R;

import unnamed.AdManager;
import androidx.appcompat.app.AppCompatActivity;

public class Start_Screen_Activity extends AppCompatActivity implements View.OnClickListener{
    public LinearLayout continueButton,moreAppsButton,shareButton, privacyButton , deleteButton;

    /**
     * Must run after setContentView, since every findViewById here resolves against that layout; a
     * missing id would leave a null button, and its setOnClickListener call would throw.
     */
    private void initViews() {
        continueButton = (LinearLayout)findViewById(R.id.continueappb);
        moreAppsButton = (LinearLayout)findViewById(R.id.moreapp);
        shareButton = (LinearLayout)findViewById(R.id.share);
        privacyButton = (LinearLayout)findViewById(R.id.privacy);
        deleteButton = (LinearLayout)findViewById(R.id.delete_photo);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "https://play.google.com/store/apps/details?id=com.fenvolin.deletephoto" ) ) );
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Google developer account's URL */
                String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(developerUrl)));
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is the app name plus " :" on one line and this app's store link,
                // built from getPackageName(), on the next.
                String new_message = getResources().getString(R.string.app_name) + " :";
                String app_url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, new_message + "\n" + app_url);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://privacy-policy.example/privacy.html";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // Continue is routed to the activity-level onClick rather than an inline listener, so its
        // behaviour lives in that method.
        continueButton.setOnClickListener(this);
        Bundle bundle = new Bundle ();
        bundle . putBoolean ("isSmall",true);

    }

    public void showPermissionDialog() {
        // Returns at once when both permissions are held, so calling it from onClick does nothing
        // once both are granted.
        if (hasStoragePermissions()) {
            return;
        }
        // This branch is taken when the system reports that a rationale should be shown for either
        // permission. The dialog closes only through OK, which requests again, or Cancel, which
        // closes this activity.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(this)
                    .setTitle("Permission needed")
                    .setMessage("Storage permission is needed to read WhatsApp Media")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            requestStoragePermissions(dialog, which);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            onPermissionCancelled(dialog, which);
                        }
                    }).create().show();
        } else {
            // Below API 23 nothing is requested, because storage permissions are granted at
            // install time there; from API 23 on, both are requested together with code 1002.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
            }
        }
    }

    /**
     * Declining the explanation closes the start screen entirely through finish().
     */
    public void onPermissionCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    public boolean hasStoragePermissions() {
        // Both permissions must be granted for this to return true.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public void requestStoragePermissions(DialogInterface dialog, int which) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1002);
        }
    }

    @Override
    public void onBackPressed(){
        // Back never calls super, so this screen is not finished here; after the ad closes, Exit
        // is started on top of it.
        AdManager.getInstance(this).showInterstitialAd (this, new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                // Code to run once the ad is closed
                Intent intent = new Intent(Start_Screen_Activity.this, Exit.class);
                startActivity(intent);
            }
        },AdManager.EXIT_AD_ID,AdManager.SKIP_AD_ID);
    }

    @Override
    public void onClick(View view) {
        AdManager.getInstance(this).showInterstitialAd (this, new AdManager.AdCallback() {
            @Override
            public void onAdClosed() {
                // Code to run once the ad is closed
                Intent intent = new Intent(Start_Screen_Activity.this, Fragment_Main_Activity.class);
                startActivity(intent);
            }
        },AdManager.EXIT_AD_ID,AdManager.SKIP_AD_ID);
        // Placed after the ad call rather than inside onAdClosed, so the permission check does not
        // wait for the ad to close.
        showPermissionDialog();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start__screen_);
        
        // Initialize AdManager and load interstitial ad
        AdManager.getInstance(this).loadInterstitialAd(this,
                AdManager.INTERSTITIAL_ID, AdManager.INTERSTITIAL_FALLBACK_ID);

        AdManager.getInstance(this).loadNativeAd((ViewGroup) findViewById(R.id.native_container), AdManager.PRIMARY_AD_ID, AdManager.SECONDARY_AD_ID);

        // showPermissionDialog repeats this check itself, so the outer test only skips the call.
        if(!hasStoragePermissions()){
            showPermissionDialog();
        }
        
        initViews();

        TextView txt_delete = (TextView) findViewById (R.id.txt_delete);
        // Selecting the TextView lets it scroll its text if its layout uses marquee ellipsizing,
        // since a marquee runs only while the view is selected.
        txt_delete.setSelected (true);
    }
}
