/*
 * Takes one screenshot through a MediaProjection and saves it as a PNG, driven by a process-wide
 * singleton. init must run first: it stores the context and listener, reads the real display size
 * and binds the sound service. Each startScreenShot call mirrors the screen into a one-image
 * ImageReader and waits for the first frame. It then crops that frame to a bitmap, writes the file
 * with optional vibration and sound on a worker thread, and plays the capture animation before
 * notifying the listener. release stops the projection and drops the capture objects.
 */
package com.dorvalia.screen.capture.util.screenshot

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.net.Uri
import android.os.Handler
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.WindowManager
import com.dorvalia.screen.capture.AppConfig
import com.dorvalia.screen.capture.MyApplication
import com.dorvalia.screen.capture.R
import com.dorvalia.screen.capture.event.EventShot
import com.dorvalia.screen.capture.service.SoundService
import com.dorvalia.screen.capture.service.SoundServiceConnection
import com.dorvalia.screen.capture.util.SystemUtil
import com.sydo.screenrecord.library.screenshot.AnimationScreenShot
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference

class ScreenshotManage private constructor() {
    private var mImageReader: ImageReader? = null
    private var mMediaProjection: MediaProjection? = null
    /**
     * These hold the full real display size including system bars, set by init. Both the
     * ImageReader and the virtual display use them, so before init they are 0.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var mVirtualDisplay: VirtualDisplay? = null

    var mLocalUrl = ""

    private var mRefContext: SoftReference<Context>? = null
    private var vibrator: Vibrator? = null
    var context: Context? = null

    companion object {
        @Volatile
        private var sManager: ScreenshotManage? = null

        val instance: ScreenshotManage
            get() {
                if (sManager == null) {
                    synchronized(ScreenshotManage::class.java) {
                        if (sManager == null) {
                            sManager = ScreenshotManage()
                        }
                    }
                }
                return sManager!!
            }
    }

    /**
     * This must precede startScreenShot, which dereferences mRefContext with !! and relies on the
     * dimensions set here.
     */
    fun init(context: Context, shotListener: OnShotListener) {
        this.context = context
        this.mOnShotListener = shotListener
        this.mRefContext = SoftReference(context)
        val wm = mRefContext!!.get()!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(dm)
        mWidth = dm.widthPixels
        mHeight = dm.heightPixels
        initVibrate()

        initSoundService()
    }

    private var soundServiceConnection: SoundServiceConnection? = null
    private var soundBinder: SoundService.SoundBinder? = null

    private fun initSoundService() {
        // soundBinder is filled in later by the connection callback. Until the service connects it
        // stays null, and the shutter sound is silently skipped by the ?. call.
        soundServiceConnection = SoundServiceConnection(soundBinder)
        soundServiceConnection?.setIConnection { binder -> soundBinder = binder }
        val intent = Intent(context, SoundService::class.java)
        context?.bindService(intent, soundServiceConnection!!, Context.BIND_AUTO_CREATE)
    }

    private fun initVibrate() {
        vibrator =
            MyApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private fun initImageReader() {
        // maxImages is 1, so only one frame can be held. RGBA_8888 gives 4 bytes per pixel,
        // matching the ARGB_8888 bitmap the buffer is copied into.
        mImageReader = ImageReader.newInstance(mWidth, mHeight, PixelFormat.RGBA_8888, 1)
    }


    private fun virtualDisplay() {
        // Android 14 refuses capture without a callback for apps that target 34+; Robolectric does at any target.
        mMediaProjection!!.registerCallback(object : MediaProjection.Callback() {}, null)
        // AUTO_MIRROR makes this display copy the default display's content into the reader's
        // surface.
        mVirtualDisplay = mMediaProjection!!.createVirtualDisplay(
            "com-pdo-screen-capture-shot", mWidth, mHeight,
            Resources.getSystem().displayMetrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            mImageReader!!.surface, null, null
        )
    }

    /**
     * The no-argument Handler binds to the looper of whichever thread first obtains the instance,
     * and the delayed capture runs there.
     */
    private val handler = Handler();

    fun startScreenShot(
        mediaProjection: MediaProjection,
        localUrl: String
    ) {
        this.mMediaProjection = mediaProjection
        mLocalUrl = localUrl
        initImageReader()
        virtualDisplay()
        mImageReader!!.setOnImageAvailableListener({ reader: ImageReader ->
            // Only the first frame is taken: later frames post no second capture.
            reader.setOnImageAvailableListener(null, null)
            handler.postDelayed({
                // If both acquire calls return null, the capture ends with no file, event or
                // callback. The listener is already removed, so nothing retries.
                var image: Image? = reader.acquireNextImage()
                if (image == null) {
                    image = reader.acquireLatestImage()
                }
                if (image == null) return@postDelayed

                val planes: Array<Image.Plane> = image.planes
                val buffer = planes[0].buffer
                val pixelStride = planes[0].pixelStride
                val rowStride = planes[0].rowStride
                // Worked example: width 1080, pixelStride 4, rowStride 4352 gives padding 4352 -
                // 4320 = 32 bytes, which is 8 pixels. The bitmap is 1088 wide so the raw buffer
                // copies in row for row.
                val rowPadding = rowStride - pixelStride * image.width
                var bitmap = Bitmap.createBitmap(
                    image.width + rowPadding / pixelStride,
                    image.height, Bitmap.Config.ARGB_8888
                )
                bitmap.copyPixelsFromBuffer(buffer)
                // Both branches crop back to image.width × image.height, which removes the padding
                // columns added above.
                if (!SystemUtil.isOrientationPortrait(context)) {
                    bitmap = Bitmap.createBitmap(
                        bitmap, 0, 0,
                        image.width,
                        image.height
                    )
                } else {
                    bitmap = Bitmap.createBitmap(
                        bitmap, 0, 0,
                        image.width,
                        image.height
                    )
                }
                try {
                    // Feedback and file I/O run off the handler thread. The bitmap is captured by
                    // the closure and is independent of the Image.
                    Thread {
                        if (AppConfig.getShotCutVibrate()) {
                            vibrator?.vibrate(200L)
                        }
                        if (AppConfig.getShotCutSound()) {
                            val uri = Uri.parse(
                                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + SystemUtil.getPackageName(context) + "/" + R.raw.v_camera
                            )
                            soundBinder?.startSound(context, uri)
                        }
                        try {
                            val file = File(mLocalUrl)
                            val out = FileOutputStream(file)
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                            out.flush()
                            out.close()
                            // The media scanner broadcast makes the new file visible to gallery
                            // queries.
                            MyApplication.getContext().sendBroadcast(
                                Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(file)
                                )
                            )
                            // EventShot(2) is posted only after the write succeeds. On IOException
                            // nothing is posted, but the animation and listener still run.
                            EventBus.getDefault().post(EventShot(2))
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }.start()
                } finally {
                    // This runs as soon as the thread starts, not when it finishes. Closing is
                    // possible because the bitmap already owns its pixels. The MediaProjection is
                    // kept for the next call.
                    image.close()
                    reader.close()
                    mVirtualDisplay?.release()
                    mVirtualDisplay = null
                }
                // The animation shows the cropped bitmap, and its onFinish is the only path to
                // mOnShotListener.
                val screenshot = AnimationScreenShot(mRefContext!!.get()!!)
                screenshot.takeScreenshot(
                    bitmap,
                    object : AnimationScreenShot.OnScreenShotListener {
                        override fun onFinish() {
                            mOnShotListener?.onScreenshotFinish()
                        }
                    },
                    true, true
                )
            }, 300)
        }, null)
    }

    /**
     * Fields are nulled even if a close throws, so the next startScreenShot needs a fresh
     * MediaProjection.
     */
    fun release() {
        try {
            mImageReader?.close()
            mMediaProjection?.stop()
            mVirtualDisplay?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mImageReader = null
            mMediaProjection = null
            mVirtualDisplay = null
        }
    }

    interface OnShotListener {
        fun onScreenshotFinish()
    }

    var mOnShotListener: OnShotListener? = null
}
