/*
 * Platform queries and actions covering device, locale, safe area, network, URLs, dialogs, email,
 * policy consent and lifecycle, with an IPlatformManager set through a setter.
 */
package com.jalnoza.alchemy.interfaces;

import com.badlogic.gdx.math.Vector2;

public interface IPlatformResolver {
    void setPlatformManager(IPlatformManager platformManager);
    String getIdDevice();
    String getCountry();
    String getLanguage();
    void setLanguage(String lang, String loc);
    Vector2 getSafeArea();
    boolean getNetworkState(boolean needToCheckAgain);
    void openUrl(String url);
    void openAppUrl(String url);
    boolean checkInstallApp(String packageName);
    void showProgressDialog(String message);
    void removeProgressDialog();
    void systemRating();
    void sendEmail(String subject, String to, String body);
    String getVersionName();
    boolean isAcceptedPolicy();
    void onPause();
    void onResume();
    void onDestroy();
    void onWindowFocusChanged(boolean state);
    void restart();
    /**
     * Takes an IEndEvent, whose single onEndEvent method is the callback passed in.
     */
    void showAcceptPopup(IEndEvent endEvent);
    void showToast(String message);
}
