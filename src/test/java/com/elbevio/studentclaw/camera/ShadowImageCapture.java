package com.elbevio.studentclaw.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.camera.core.ImageCapture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * The device's camera for CameraX (Robolectric has no camera to bind, so a real capture only reports "Not bound"):
 * a picture taken is what the lens sees, a 600x800 dark grey page, written as JPEG to the file the app asked for and
 * reported saved on the app's executor, as CameraX reports a picture a bound camera took. Needs
 * {@code androidx.camera.core.ImageCapture} among the test's instrumentedPackages.
 */
@Implements(value = ImageCapture.class, isInAndroidSdk = false)
public class ShadowImageCapture {

    @Implementation
    protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
            ImageCapture.OnImageSavedCallback callback) {
        Bitmap page = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(options.getFile())) {
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(options.getFile()))));
    }
}
