/*
 * Keeps the NotificationBinder received when the service connects and passes it to the IConnection
 * callback, if one has been set by then. Disconnection leaves the stored binder in place, since
 * onServiceDisconnected does nothing.
 */
package com.dorvalia.screen.capture.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class NotificationServiceConnection implements ServiceConnection {


    private IConnection iConnection;

    private NotificationService.NotificationBinder binder;

    public NotificationServiceConnection(NotificationService.NotificationBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Only a NotificationService bound in this process delivers a NotificationBinder, so the
        // cast fails for a remote binder.
        binder = (NotificationService.NotificationBinder) iBinder;
        if (iConnection != null) {
            iConnection.onConnect(binder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    public void setIConnection(IConnection iConnection) {
        this.iConnection = iConnection;
    }


    public interface IConnection {

        void onConnect(NotificationService.NotificationBinder notificationBinder);
    }

}
