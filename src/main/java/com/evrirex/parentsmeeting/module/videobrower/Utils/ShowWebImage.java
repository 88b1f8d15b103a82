package com.evrirex.parentsmeeting.module.videobrower.Utils;

import android.content.Context;

import com.evrirex.parentsmeeting.module.videobrower.activity.ImageDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the images of a web page in the image gallery.
 */
public class ShowWebImage {

    /**
     * json is the page's image list: either an array of urls, or {"urls": [...], "index": n} with
     * the image to show first. Nothing opens when it holds no url.
     */
    public static void showImages(Context context, String json) {
        List<String> urls = new ArrayList<>();
        int index = 0;
        try {
            JSONArray array;
            String text = json == null ? "" : json.trim();
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                JSONObject object = new JSONObject(text);
                array = object.optJSONArray("urls");
                index = object.optInt("index");
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                urls.add(array.optString(i));
            }
        } catch (Exception e) {
            return;
        }
        if (!urls.isEmpty()) {
            openHomeWorkPaperTestImageDetailActivity(context, urls, Math.max(0, Math.min(index, urls.size() - 1)));
        }
    }

    public static void openHomeWorkPaperTestImageDetailActivity(Context context, List<String> urls, int index) {
        ImageDetailActivity.openHomeWorkPaperTestImageDetailActivity(context, urls, index);
    }
}
