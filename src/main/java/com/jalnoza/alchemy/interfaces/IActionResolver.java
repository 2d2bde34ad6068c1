/*
 * Declares the platform services the game core calls. These cover device identity and locale,
 * opening URLs, checking installed packages, progress dialogs and toasts, restart, network state,
 * and analytics. It also defines setters for registering each manager that receives platform
 * callbacks.
 */
package com.jalnoza.alchemy.interfaces;

public interface IActionResolver {
    public String getIdDevice();
    public String getLanguage();
    public String getCountry();
    public void setLanguage(String lang, String country);
    public void openUrl(String url);
    public boolean checkInstallApp(String packageName);
    public void showProgressDialog(String text);
    public void removeProgressDialog();
    public void showToast(String text);
    public void restart();
    /**
     * The flag selects which network check the implementation performs.
     */
    public boolean getNetworkState(boolean isDownload);
    public void setAnalyticsScreen(String screen);
    public void sendAnalyticsEvent(String category, String action, String label, long value);
    public void setAdsManager(IAdsManager pIAdsManager);
    public void setUnityadsManager(IUnityadsManager pIUnityadsManager);
    public void setBillingManager(IBillingManager pIBillingManager);
    public void setGoogleManager(IGoogleManager pIGoogleManager);
    public void setGlobalManager(IGlobalManager pIGlobalManager);
}
