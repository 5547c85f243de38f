/*
 * Receives the sound service's binder when a bind completes and passes it on to a registered
 * listener. The binder given to the constructor is overwritten by the one that arrives in
 * onServiceConnected. The listener hears only of connections made after setIConnection was called.
 */
package com.dorvalia.screen.capture.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class SoundServiceConnection implements ServiceConnection {


    private IConnection iConnection;

    private SoundService.SoundBinder soundBinder;

    public SoundServiceConnection(SoundService.SoundBinder soundBinder) {
        this.soundBinder = soundBinder;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast needs the bound service to return a SoundBinder; any other binder type throws
        // ClassCastException here.
        soundBinder = (SoundService.SoundBinder) iBinder;
        if (iConnection != null) {
            iConnection.onConnect(soundBinder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    public void setIConnection(IConnection iConnection) {
        this.iConnection = iConnection;
    }


    public interface IConnection {

        void onConnect(SoundService.SoundBinder soundBinder);
    }

}
