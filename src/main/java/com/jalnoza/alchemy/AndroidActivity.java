/*
 * Entry activity that sets up a fullscreen, immersive window and creates the platform, billing,
 * ads, game-services, Firebase, notification, AppMetrica and Facebook resolvers. It hands most of
 * them to the libGDX GameManager before the game view is created. The game view is placed in a
 * RelativeLayout that is shared with the ads and game-services resolvers. The activity's
 * lifecycle, activity-result and focus events are passed on to the matching resolvers. Each
 * resolver is paused or stopped before the super call and resumed or started after it.
 */
package com.jalnoza.alchemy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalnoza.alchemy.interfaces.IAdsResolver;
import com.jalnoza.alchemy.interfaces.IAppMetricaResolver;
import com.jalnoza.alchemy.interfaces.IBillingResolver;
import com.jalnoza.alchemy.interfaces.IFirebaseResolver;
import com.jalnoza.alchemy.interfaces.IGameServicesResolver;
import com.jalnoza.alchemy.interfaces.INotificationResolver;
import com.jalnoza.alchemy.interfaces.IPlatformResolver;

public class AndroidActivity extends AndroidApplication {

    private RelativeLayout layout;
    private GameManager gm;
    private IPlatformResolver mPlatformResolver;
    private IBillingResolver mBillingResolver;
    private IAdsResolver mAdsResolver;
    private IGameServicesResolver mGameServicesResolver;
    private IAppMetricaResolver mAppMetricaResolver;
    private IFirebaseResolver mFirebaseResolver;
    private INotificationResolver mNotificationResolver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The same layout is given to AdsResolver and GameServicesResolver and later holds the
        // libGDX view.
        layout = new RelativeLayout(this);

        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useImmersiveMode = true;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Display-cutout mode exists from Android P; the short-edges mode lets content draw into
        // the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getApplicationWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // The resolvers are built before GameManager so that each setter below receives a non-null
        // object.
        mPlatformResolver = new PlatformResolver(this);
        mBillingResolver = new BillingResolverV6(this);
        mAdsResolver = new AdsResolver(this, layout);
        mGameServicesResolver = new GameServicesResolver(this, layout);
        mFirebaseResolver = new FirebaseResolver(this);
        mNotificationResolver = new NotificationResolver(this);
        mAppMetricaResolver = new AppMetricaResolver(this);
        new FacebookResolver(this);

        gm = new GameManager();
        gm.setPlatformResolver(mPlatformResolver);
        gm.setBillingResolver(mBillingResolver);
        gm.setAdsResolver(mAdsResolver);
        gm.setGameServicesResolver(mGameServicesResolver);
        gm.setFirebaseResolver(mFirebaseResolver);
        gm.setNotificationResolver(mNotificationResolver);

        // initializeForView builds the libGDX surface view that runs gm. It is added to the shared
        // layout before setContentView shows it.
        View libgdxView = initializeForView(gm, cfg);
        layout.addView(libgdxView);
        setContentView(layout);

        sendAnalyticsData();
    }

    public void sendAnalyticsData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // An "analyticsData" extra in the launch intent marks a launch from a notification;
            // its value is not read, only whether it is present.
            String analyticsData = intent.getStringExtra("analyticsData");
            if (analyticsData != null) {
                mFirebaseResolver.logCustomEvent("open_with_notification");
            }
        }
    }

    @Override
    protected void onPause() {
        // Resolvers pause before super.onPause() here. In onResume they resume after
        // super.onResume(), reversing the order.
        mAdsResolver.onPause();
        mPlatformResolver.onPause();
        mGameServicesResolver.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdsResolver.onResume();
        mGameServicesResolver.onResume();
        mBillingResolver.onResume();
        mPlatformResolver.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen is kept on only between onStart and onStop, where the flag is cleared again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAdsResolver.onStart();
        mGameServicesResolver.onStart();
    }

    @Override
    public void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mAdsResolver.onStop();
        mGameServicesResolver.onStop();
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Resolvers are torn down before super.onDestroy() while the activity is still valid.
        mPlatformResolver.onDestroy();
        mBillingResolver.onDestroy();
        mAdsResolver.onDestroy();
        mGameServicesResolver.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started by GameServicesResolver come back here and are passed on
        // to it.
        mGameServicesResolver.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The platform resolver sees the focus change before the libGDX backend does.
        mPlatformResolver.onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Returning true consumes a long press of the search key, so the default handling does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }

        return super.onKeyLongPress(keyCode, event);
    }
}
