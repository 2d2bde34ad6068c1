/*
 * A platform resolver in which only URL opening does real work, through libGDX's Gdx.net.openURI,
 * while other platform features are empty or return fixed values. Locale queries report language
 * "by" with an empty country, and the device id and version name are empty. The network is
 * reported down, the safe area is a zero vector and the policy is never accepted, while
 * showAcceptPopup completes at once by calling its listener.
 */
package com.jalnoza.alchemy.resolvers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.jalnoza.alchemy.interfaces.IEndEvent;
import com.jalnoza.alchemy.interfaces.IPlatformManager;
import com.jalnoza.alchemy.interfaces.IPlatformResolver;

public class PlatformResolver implements IPlatformResolver {

    @Override
    public void setPlatformManager(IPlatformManager platformManager) {
    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void openAppUrl(String url) {
        // The argument is treated as an app id and appended to the Play Store details address, so
        // a full URL passed here would produce a broken address.
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + url);
    }

    @Override
    public void openUrl(String url) {
        Gdx.net.openURI(url);
    }

    @Override
    public void sendEmail(String to, String subject, String text) {
    }

    @Override
    public void systemRating() {
    }

    @Override
    public void showProgressDialog(String message) {
    }

    @Override
    public void removeProgressDialog() {
    }

    @Override
    public void setLanguage(String language, String country) {
    }

    @Override
    public String getLanguage() {
        return "by";
    }

    @Override
    public String getCountry() {
        return "";
    }

    @Override
    public String getIdDevice() {
        return "";
    }

    @Override
    public String getVersionName() {
        return "";
    }

    @Override
    public void restart() {
    }

    @Override
    public boolean getNetworkState(boolean showPopup) {
        // Reports no network whatever showPopup is, and shows nothing.
        return false;
    }

    @Override
    public Vector2 getSafeArea() {
        // Returns a new zero vector on each call, so a caller changing it does not affect later
        // results.
        return new Vector2();
    }

    @Override
    public void showAcceptPopup(IEndEvent listener) {
        // Calls the listener synchronously with no popup shown, so a null listener throws
        // NullPointerException.
        listener.onEndEvent();
    }

    @Override
    public boolean isAcceptedPolicy() {
        // Always false, even after showAcceptPopup has completed.
        return false;
    }

    @Override
    public boolean checkInstallApp(String packageName) {
        return false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
