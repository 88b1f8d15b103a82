/*
 * Downloads an image over HTTP and decodes it into a Bitmap in one blocking static call. It
 * returns null instead of throwing when the URL is malformed, the connection or read fails, or the
 * bytes do not decode.
 */
package com.garrora.user.fusion.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garrora.user.fusion.util.TalAccLoggerFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TalAccImageRequest {
    public static Bitmap downloadBitmapFromUrl(String urlString) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(),
                    8 * 1024);
            // BitmapFactory returns null when the stream holds no decodable image, so null reaches
            // the caller here as well.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (final MalformedURLException e) {
            TalAccLoggerFactory.getLogger("TalFusion").i("downImage:"+e);
        } catch (final IOException e) {
            TalAccLoggerFactory.getLogger("TalFusion").i("downImage"+e);
        } finally {
            // The stream is closed before the connection is released, and a close failure is only
            // logged.
            try {
                if (in != null) in.close();
                if (urlConnection != null) urlConnection.disconnect();
            } catch (IOException e) {
                TalAccLoggerFactory.getLogger("TalFusion").i("downImage"+e);
            }
        }
        return bitmap;
    }
}
