/*
 * Checks that ImageSVGLoader.convertToBitmap draws a PictureDrawable at the picture's own size and
 * returns null for null input.
 */
package com.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSVGLoaderTest {

    @Test
    public void svgPictureIsDrawnAtItsIntrinsicSize() {
        Picture picture = new Picture();
        // The 40x30 recording size becomes the drawable's intrinsic width and height, which the
        // bitmap must match.
        picture.beginRecording(40, 30).drawColor(0xff00ff00);
        picture.endRecording();
        Bitmap bitmap = ImageSVGLoader.convertToBitmap(new PictureDrawable(picture));
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
        assertNull(ImageSVGLoader.convertToBitmap(null));
    }
}
