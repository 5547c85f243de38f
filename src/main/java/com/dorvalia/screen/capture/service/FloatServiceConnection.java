/*
 * Casts the binder received on connection to FloatService.FloatBinder, keeps it, and hands it to
 * the IConnection callback if one is set. The callback must be set before the connection arrives,
 * or that connection is not reported.
 */
package com.dorvalia.screen.capture.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class FloatServiceConnection implements ServiceConnection {


    private IConnection iConnection;

    private FloatService.FloatBinder floatBinder;

    public FloatServiceConnection(FloatService.FloatBinder floatBinder) {
        this.floatBinder = floatBinder;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast holds only for a FloatService bound in this process.
        floatBinder = (FloatService.FloatBinder) iBinder;
        if (iConnection != null) {
            iConnection.onConnect(floatBinder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    public void setIConnection(IConnection iConnection) {
        this.iConnection = iConnection;
    }


    public interface IConnection {

        void onConnect(FloatService.FloatBinder floatBinder);
    }

}
