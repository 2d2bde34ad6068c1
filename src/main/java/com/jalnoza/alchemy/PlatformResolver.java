package com.jalnoza.alchemy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.alchemy.interfaces.IEndEvent;
import com.jalnoza.alchemy.interfaces.IPlatformManager;
import com.jalnoza.alchemy.interfaces.IPlatformResolver;

import java.util.Locale;
import java.util.UUID;

/**
 * The Android platform resolver: device id, language, safe insets, links, the policy consent and
 * the network state. The desktop default is resolvers.PlatformResolver.
 */
public class PlatformResolver implements IPlatformResolver {
    private static final String PREFS_NAME = "PlatformResolver";
    private static final String KEY_ID_DEVICE = "id_device";

    private final Activity activity;
    private final SharedPreferences prefs;
    private final String idDevice;

    public PlatformResolver(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Data keys the hint count and the remove-ads flag to this id, so it is made once and kept.
        if (!prefs.contains(KEY_ID_DEVICE)) {
            prefs.edit().putString(KEY_ID_DEVICE, UUID.randomUUID().toString()).commit();
        }
        idDevice = prefs.getString(KEY_ID_DEVICE, "");
    }

    @Override
    public void setPlatformManager(IPlatformManager platformManager) {
    }

    @Override
    public String getIdDevice() {
        return idDevice;
    }

    @Override
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    // The device's language and country, e.g. "pt_BR"; Language matches it against its own codes.
    @Override
    public String getLanguage() {
        return Locale.getDefault().toString();
    }

    // The app's own texts (the consent popup) follow the language chosen in the game.
    @Override
    public void setLanguage(String lang, String loc) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.setLocale(new Locale(lang, loc));
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }

    // The left and right insets (display cutout) in screen pixels; ScreenManager keeps the larger.
    @Override
    public Vector2 getSafeArea() {
        return new Vector2(Gdx.graphics.getSafeInsetLeft(), Gdx.graphics.getSafeInsetRight());
    }

    @Override
    public boolean getNetworkState(boolean needToCheckAgain) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void openUrl(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // Takes a package name and opens its store page.
    @Override
    public void openAppUrl(String packageName) {
        openUrl("https://play.google.com/store/apps/details?id=" + packageName);
    }

    // The game calls none of these.
    @Override
    public boolean checkInstallApp(String packageName) {
        return false;
    }

    @Override
    public void showProgressDialog(String message) {
    }

    @Override
    public void removeProgressDialog() {
    }

    @Override
    public void systemRating() {
    }

    @Override
    public void sendEmail(String subject, String to, String body) {
    }

    @Override
    public String getVersionName() {
        return "";
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void restart() {
    }

    @Override
    public boolean isAcceptedPolicy() {
        return prefs.getBoolean(AcceptPopup.keyAccept, false);
    }

    /**
     * Shows the consent popup on the UI thread. Accepting it is kept, and the end event then runs on
     * the game thread. The popup has no other way out, so it can't be cancelled.
     */
    @Override
    public void showAcceptPopup(final IEndEvent endEvent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AcceptPopup popup = new AcceptPopup();
                popup.setCancelable(false);
                popup.setListener(new AcceptPopup.IAcceptPopupListener() {
                    @Override
                    public void onPositiveClick() {
                        prefs.edit().putBoolean(AcceptPopup.keyAccept, true).apply();
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                endEvent.onEndEvent();
                            }
                        });
                    }
                });
                popup.show(activity.getFragmentManager(), "AcceptPopup");
            }
        });
    }

    // Nothing here follows the lifecycle: libGDX keeps the immersive mode on focus changes itself.
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onWindowFocusChanged(boolean state) {
    }
}
