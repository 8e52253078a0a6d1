/*
 * The Android application object. At process start it initializes shared setup and queues two
 * background jobs. It also holds an app-wide component and init info that other code sets and
 * reads through its accessors.
 */
package se.solvetec.android;

import android.app.Application;
import android.content.Intent;

import se.solvetec.android.api.AppBootstrap;
import se.solvetec.android.api.AppInitializer;
import se.solvetec.android.model.AppComponent;
import se.solvetec.android.model.InitInfoModel;
import se.solvetec.android.service.GoodbyeIntentService;
import se.solvetec.android.service.VersionCheckIntentService;

public class FKApplication extends Application {

    private static final String TAG = FKApplication.class.getSimpleName();
    private AppComponent component;

    private InitInfoModel initInfo;

    /**
     * Null until setComponent has been called.
     */
    public AppComponent getComponent() {
        return component;
    }

    public void setComponent(AppComponent component) {
        this.component = component;
    }

    public void setInitInfo(InitInfoModel initInfo) {
        this.initInfo = initInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The initializer runs before the bootstrap setup, and both finish before either job is
        // queued.
        AppInitializer.init(getApplicationContext());
        AppBootstrap.setup();

        // Each job is queued with an empty intent, so it gets no extras from here.
        VersionCheckIntentService.enqueueWork(getApplicationContext(), new Intent());
        GoodbyeIntentService.enqueueWork(getApplicationContext(), new Intent());
    }
}
