package com.dorvalia.screen.capture;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.dorvalia.screen.capture.service.FloatService;
import com.dorvalia.screen.capture.service.NotificationService;
import com.dorvalia.screen.capture.service.SoundService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric creates no service on bindService: this creates the app's own services and hands their
 * real binders to every bindService, as Android does. Call it before the first activity starts.
 */
public final class TestServices {

    public static FloatService floatService;
    public static NotificationService notificationService;

    private TestServices() {
    }

    public static void bindAll() {
        Application app = RuntimeEnvironment.getApplication();
        floatService = register(app, FloatService.class);
        register(app, SoundService.class);
        notificationService = register(app, NotificationService.class);
    }

    private static <T extends Service> T register(Application app, Class<T> type) {
        T service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.onBind(null));
        return service;
    }
}
