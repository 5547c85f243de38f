/*
 * A template for screens. onCreate tracks the activity, inflates setLayout(), registers with
 * EventBus, wires an optional ivBack view and the keyboard listener, and only then calls init(),
 * so subclasses can rely on all of that inside init. Services are bound only when a subclass calls
 * initFloatService or initNotificationService. onDestroy removes the keyboard listener, unbinds
 * whichever connections exist and unregisters from EventBus.
 */
package com.dorvalia.screen.capture.view.activity.base;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dorvalia.common.util.BasicPermissionUtil;
import com.dorvalia.common.view.ActivityManager;
import com.dorvalia.screen.capture.Constant;
import com.dorvalia.screen.capture.R;
import com.dorvalia.screen.capture.event.EventEmpty;
import com.dorvalia.screen.capture.service.FloatService;
import com.dorvalia.screen.capture.service.FloatServiceConnection;
import com.dorvalia.screen.capture.service.NotificationService;
import com.dorvalia.screen.capture.service.NotificationServiceConnection;
import com.zenvivel.umlibrary.UMPostUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of every screen: sets the layout, registers on EventBus, wires the title-bar back view,
 * reports the soft keyboard and binds the services a screen asks for.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These stay non-null only after the matching init call, which lets onDestroy unbind only what
     * was bound.
     */
    private FloatServiceConnection floatConnection;
    private NotificationServiceConnection notificationConnection;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * The last reported keyboard state, so each opening or closing is reported once rather than on
     * every layout pass.
     */
    private boolean isKeyboardOpen;

    protected abstract int setLayout();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked from creation, so a permission that init() asks for goes through this screen.
        ActivityManager.getAppManager().addActivity(this);
        setContentView(setLayout());
        // Registered before init() so that events posted during a subclass's setup are delivered.
        EventBus.getDefault().register(this);
        // Layouts without ivBack simply get no back handler.
        View back = findViewById(R.id.ivBack);
        if (back != null) {
            back.setOnClickListener(v -> back());
        }
        initKeyboardListener();
        init();
    }

    private void initKeyboardListener() {
        final View root = getWindow().getDecorView();
        keyboardListener = () -> {
            Rect rect = new Rect();
            root.getWindowVisibleDisplayFrame(rect);
            // The part of the window hidden below the visible frame; for example, a 2000px root
            // with rect.bottom at 1200 gives 800.
            int height = root.getHeight() - rect.bottom;
            // A covered part larger than a quarter of the window is taken as the soft keyboard.
            if (height > root.getHeight() / 4) {
                // In that example the threshold is 500, so 800 counts as open, while a 100px strip
                // would not.
                if (!isKeyboardOpen) {
                    isKeyboardOpen = true;
                    onKeyboardOpen(height);
                }
            } else if (isKeyboardOpen) {
                isKeyboardOpen = false;
                onKeyboardClose();
            }
        };
        // Registered on the decor view, so every layout change in the window runs the check again.
        root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * Hooks for subclasses, where height is the covered pixel count computed in the listener.
     */
    protected void onKeyboardOpen(int height) {
    }

    protected void onKeyboardClose() {
    }

    protected void initFloatService(FloatServiceConnection.IConnection iConnection) {
        floatConnection = new FloatServiceConnection(null);
        floatConnection.setIConnection(iConnection);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(new Intent(this, FloatService.class), floatConnection, BIND_AUTO_CREATE);
    }

    protected void initNotificationService(NotificationServiceConnection.IConnection iConnection) {
        notificationConnection = new NotificationServiceConnection(null);
        notificationConnection.setIConnection(iConnection);
        bindService(new Intent(this, NotificationService.class), notificationConnection, BIND_AUTO_CREATE);
    }

    public void redirectTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void redirectTo(Class<?> cls, boolean finish, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // Targets read their extras from the BUNDLE key, as the screens here do with
        // getBundleExtra.
        intent.putExtra(Constant.IntentKeys.BUNDLE, bundle);
        startActivity(intent);
        // finish runs after startActivity, so this screen leaves the back stack once the new one
        // has been launched.
        if (finish) {
            finish();
        }
    }

    /**
     * Used by the ivBack handler; subclasses can override this to change what back does.
     */
    public void back() {
        finish();
    }

    @Subscribe
    public void onEvent(EventEmpty eventEmpty) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BasicPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so the decor view's observer stops calling into
        // the finished activity.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        if (floatConnection != null) {
            unbindService(floatConnection);
        }
        if (notificationConnection != null) {
            unbindService(notificationConnection);
        }
        // Unregistered so that a destroyed screen receives no more events.
        EventBus.getDefault().unregister(this);
    }
}
