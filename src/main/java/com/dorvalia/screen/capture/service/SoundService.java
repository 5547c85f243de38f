/*
 * Bound service whose binder plays a sound from a Uri once.
 */
package com.dorvalia.screen.capture.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

/**
 * 播放截图音效
 */
public class SoundService extends Service {

    private final SoundBinder soundBinder = new SoundBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return soundBinder;
    }

    public class SoundBinder extends Binder {

        /**
         * 播放一次uri指向的声音，播完释放
         */
        public void startSound(Context context, Uri uri) {
            // MediaPlayer.create prepares the player synchronously and returns null when the Uri
            // cannot be played, and then nothing is heard.
            MediaPlayer player = MediaPlayer.create(context, uri);
            if (player == null) {
                return;
            }
            // Each call makes its own player, so overlapping sounds play independently and each
            // one is released when it finishes.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }
}
