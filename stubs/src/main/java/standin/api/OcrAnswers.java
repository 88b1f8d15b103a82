package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The question box of the student home's camera and of the ask camera (part of the API stand-in): {@code /shrimp/ocr/box}
 * and {@code /api/mathat/ocr/box} decode the picture sent in img_base (Base64 of a WebP, as the app compresses it, or a
 * PNG or JPEG) and answer its width and height, rotate 0 and in single[0].item_position the four corners (clockwise from
 * the top left) of the bounds of what differs from the background, the colour of its top left pixel; a picture all of
 * that colour answers no box (an empty single). The ask camera's paper page frame,
 * {@code /api/mathat/wrong/question/mainObjectDetectCorner}, answers those bounds, of the picture sent in imageBase64
 * (the page on what it lies on), as corners of {x, y}, none for a picture all of one colour. A picture that does not
 * decode is refused.
 */
final class OcrAnswers {

    /** How far a colour channel may stray from the background's and still be background (lossy compression). */
    private static final int TOLERANCE = 48;

    private OcrAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        boolean page = "/api/mathat/wrong/question/mainObjectDetectCorner".equals(path);
        if (!page && !"/shrimp/ocr/box".equals(path) && !"/api/mathat/ocr/box".equals(path)) {
            return false;
        }
        JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(in.optString(page ? "imageBase64" : "img_base"))));
        } catch (IllegalArgumentException | IOException e) {
            image = null;
        }
        if (image == null) {
            return ApiServer.refuse(ex, 40070, "picture not readable");
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int background = image.getRGB(0, 0);
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (differs(image.getRGB(x, y), background)) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x + 1);
                    bottom = Math.max(bottom, y + 1);
                }
            }
        }
        int[][] box = right > 0 ? new int[][]{{left, top}, {right, top}, {right, bottom}, {left, bottom}} : new int[0][];
        JSONArray corners = new JSONArray();
        for (int[] corner : box) {
            corners.put(page ? new JSONObject().put("x", corner[0]).put("y", corner[1]) : new JSONArray().put(corner[0]).put(corner[1]));
        }
        JSONArray single = new JSONArray();
        if (box.length > 0) {
            single.put(new JSONObject().put("item_position", corners));
        }
        JSONObject data = page ? new JSONObject().put("corners", corners)
                : new JSONObject().put("width", width).put("height", height).put("rotate", 0).put("single", single);
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    private static boolean differs(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xff) - (b >> shift & 0xff)) > TOLERANCE) {
                return true;
            }
        }
        return false;
    }
}
