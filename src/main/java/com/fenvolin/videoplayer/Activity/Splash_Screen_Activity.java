/*
 * Runs the full-screen entry screen on top of ADS_SplashActivity. onCreate passes the installed
 * versionCode and a SplashCallback to the inherited J, and the callback decides what comes next.
 * onSuccess moves on to PDF_Skip_Acitivity and onRetry restarts this activity. onRedirect and
 * onUpdate each show a non-cancelable dialog whose button opens the given link, and onExtraData
 * only logs. The two dialog builders share one layout and differ only in their texts and the
 * hidden description.
 */
package com.fenvolin.videoplayer.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pesonal.adsdk.ADS_SplashActivity;
import com.fenvolin.videoplayer.R;

import org.json.JSONObject;

import unnamed.SplashCallback;

public class Splash_Screen_Activity extends ADS_SplashActivity {

    /**
     * Returns the versionCode of the installed app
     *
     * @return the versionCode
     */
    public int getVersionCode() {
        // Falls back to 0 when the package manager cannot find this app's own package, so callers
        // get 0 instead of an exception.
        PackageManager pm = getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public void showInstallDialog(String url) {
        final Dialog dialog = new Dialog(this);
        // With cancel disabled, neither back nor outside touches close the dialog; the button is
        // the only control, so the user either follows the link or stays here.
        dialog.setCancelable(false);
        View dialogview = getLayoutInflater()
                .inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(dialogview);

        TextView cta = dialogview.findViewById(R.id.update);
        TextView title = dialogview.findViewById(R.id.txt_title);
        TextView desc = dialogview.findViewById(R.id.txt_decription);

        cta.setText("Install Now");
        title.setText("Install our new app now and enjoy");
        desc.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");

        cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ActivityNotFoundException, raised when nothing on the device can view the
                // URI, is swallowed and the dialog stays open.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();

        // This sizing runs after show(). It stretches the dialog to full width with content height
        // and clears the window background so only the inflated layout draws.
        Window window = dialog.getWindow();
        window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    public void showUpdateDialog(String url) {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        View dialogview = getLayoutInflater()
                .inflate(R.layout.installnewappdialog, null);
        dialog.setContentView(dialogview);
        TextView cta = dialogview.findViewById(R.id.update);
        TextView title = dialogview.findViewById(R.id.txt_title);
        TextView desc = dialogview.findViewById(R.id.txt_decription);

        cta.setText("Update Now");
        title.setText("Update our new app now and enjoy");
        // The description is emptied and set to GONE, so it takes no space and the update dialog
        // shows just the title and the button.
        desc.setText("");
        desc.setVisibility(View.GONE);

        cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
        }
        dialog.show();

        Window window = dialog.getWindow();
        window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash__screen_);

        // Both callbacks that leave this screen, onRetry and onSuccess, call finish() after
        // starting the next activity, so the splash does not stay on the back stack.
        J(this, getVersionCode(), new SplashCallback() {
            @Override
            public void onRetry() {
                // A retry starts a fresh instance of this same activity and finishes the current
                // one, so J runs again from the new onCreate with a new callback.
                startActivity(new Intent(Splash_Screen_Activity.this, Splash_Screen_Activity.class));
                finish();
            }

            @Override
            public void onRedirect(String redLink) {
                Log.e("my_log", "onRedirect: "+redLink);
                showInstallDialog(redLink);

            }

            @Override
            public void onUpdate(String link) {
                Log.e("my_log", "onUpdate: "+link);
                showUpdateDialog(link);
            }

            @Override
            public void onExtraData(JSONObject jsonObject) {
                Log.e("my_log", "ongetExtradata: "+jsonObject.toString());
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent(Splash_Screen_Activity.this, PDF_Skip_Acitivity.class);
                startActivity(intent);
                finish();
            }

        });
    }
}
