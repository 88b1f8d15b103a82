package standin.api;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import standin.storage.ObjectStorageServer;

/**
 * The app's configuration paths and the recognition of a photo uploaded with it (part of the API stand-in). The
 * storage settings the configurations carry (oss_config: bucket, access_key, access_secret, endpoint, cdn) name an
 * {@link ObjectStorageServer} this class starts at the first request for them, with keys of its own and a
 * public-read bucket, and keeps running.
 * <ul>
 * <li>{@code /precision/mathat/public/config} (the ask home's config): gradeList (the grades, primary 1-6, junior
 * 7-9, senior 10-12), junior_mode_config (teen mode: open 1 while the user of the tal-token header has set a teen
 * mode password, need_init_pwd 1 until then) and oss_config.</li>
 * <li>{@code /shrimp/public/config} (the student home's config) and {@code /api/public/config}:
 * resourceList.introductionList (the function introductions, a tablet's (deviceType 2) and a phone's (1), with
 * their video and voice on this host) and oss_config.</li>
 * <li>{@code /api/v1/app/config}: oss_config.</li>
 * <li>{@code /api/mathat/multimodal/explainConfirm}: a photo imgUrl stored in that storage (under the cdn address) is
 * recognised as a math question (explainStatus 1, its psId and text named after the stored key, the user's grade);
 * an address holding nothing answers explainStatus 2 with the notice to take the photo again; an empty imgUrl is
 * refused.</li>
 * <li>{@code /api/mathat/wrong/question/handwritingErase}: a paper photo imgUrl stored in that storage comes back as
 * its erased and its flattened page (eraseImgUrl, dewarpImgUrl: the stand-in finds no handwriting, so both are the
 * stored photo); an address holding nothing is refused.</li>
 * </ul>
 */
final class ConfigAnswers {

    static final String BUCKET = "meta-app";
    /** resourceType, name, content. */
    private static final String[][] INTRODUCTIONS = {{"question_answering", "拍照答疑", "拍下题目，一步一步讲给你听"},
            {"homework_correction", "作业批改", "拍下作业，马上批改"}, {"precise_practice", "精准练习", "按知识点练习薄弱的地方"}};
    private static JSONObject oss;
    private static ObjectStorageServer storage;

    private ConfigAnswers() {
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> params, String body) throws Exception {
        JSONObject data = new JSONObject();
        switch (path) {
            case "/precision/mathat/public/config":
                JSONArray grades = new JSONArray();
                for (int i = 0; i < SettingsAnswers.GRADES.length; i++) {
                    grades.put(new JSONObject().put("id", i + 1).put("grade", SettingsAnswers.GRADES[i])
                            .put("gradeGroup", i < 6 ? 1 : i < 9 ? 2 : 3));
                }
                String token = ex.getRequestHeaders().getFirst("tal-token");
                boolean teen = MainAnswers.profile(token == null ? "" : token).has("teen_pwd");
                data.put("gradeList", grades).put("junior_mode_config", new JSONObject().put("open", teen ? 1 : 0)
                        .put("need_init_pwd", teen ? 0 : 1));
                break;
            case "/shrimp/public/config":
            case "/api/public/config":
                String host = "https://" + ex.getRequestHeaders().getFirst("Host");
                JSONArray introductions = new JSONArray();
                for (int device = 1; device <= 2; device++) {
                    for (int i = 0; i < INTRODUCTIONS.length; i++) {
                        String[] item = INTRODUCTIONS[i];
                        String file = host + "/resource/introduction/" + item[0] + "-" + device;
                        introductions.put(new JSONObject().put("id", device * 10 + i + 1).put("resourceType", item[0])
                                .put("name", item[1]).put("content", item[2]).put("leadIntroduce", item[2])
                                .put("deviceType", device).put("type", 1).put("status", 1).put("itemType", 0)
                                .put("icon", file + ".png").put("backImg", file + "-back.png").put("videoUrl", file + ".mp4")
                                .put("mp3Url", file + ".mp3").put("updatedAt", "2026-01-01 00:00:00"));
                    }
                }
                data.put("resourceList", new JSONObject().put("introductionList", introductions));
                break;
            case "/api/v1/app/config":
                break;
            case "/api/mathat/multimodal/explainConfirm":
                JSONObject in = body.startsWith("{") ? new JSONObject(body) : new JSONObject(params);
                String url = in.optString("imgUrl");
                if (url.isEmpty()) {
                    return ApiServer.refuse(ex, 40060, "imgUrl empty");
                }
                String cdn = oss().getJSONArray("cdn").getString(0) + "/";
                String key = url.startsWith(cdn) ? url.substring(cdn.length()) : "";
                boolean stored = !key.isEmpty() && storage.getObject(BUCKET, key) != null;
                String owner = ex.getRequestHeaders().getFirst("tal-token");
                data.put("imgUrl", url).put("imgType", "question").put("questionLang", "cn").put("subject", 2)
                        .put("gradeId", MainAnswers.profile(owner == null ? "" : owner).optInt("grade_id"))
                        .put("explainStatus", stored ? 1 : 2).put("ocrText", stored ? "题目 " + key : "")
                        .put("content", stored ? "" : "没有识别到题目，请重新拍照")
                        .put("psId", stored ? "ps-" + Integer.toHexString(key.hashCode()) : "");
                ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                        "application/json; charset=utf-8");
                return true;
            case "/api/mathat/wrong/question/handwritingErase":
                String photo = (body.startsWith("{") ? new JSONObject(body) : new JSONObject(params)).optString("imgUrl");
                String prefix = oss().getJSONArray("cdn").getString(0) + "/";
                if (!photo.startsWith(prefix) || storage.getObject(BUCKET, photo.substring(prefix.length())) == null) {
                    return ApiServer.refuse(ex, 40061, "no stored photo " + photo);
                }
                data.put("eraseImgUrl", photo).put("dewarpImgUrl", photo);
                ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                        "application/json; charset=utf-8");
                return true;
            default:
                return false;
        }
        data.put("oss_config", oss());
        ApiServer.send(ex, 200, new JSONObject().put("stat", 1).put("code", 0).put("msg", "").put("data", data).toString(),
                "application/json; charset=utf-8");
        return true;
    }

    /** The storage the configurations name (its bucket {@link #BUCKET}), started at the first call. */
    static ObjectStorageServer storage() throws Exception {
        oss();
        return storage;
    }

    /** What the storage holds at the address url (as its cdn names it); null when it holds nothing there. */
    static byte[] stored(String url) throws Exception {
        String cdn = oss().getJSONArray("cdn").getString(0) + "/";
        return url.startsWith(cdn) ? storage.getObject(BUCKET, url.substring(cdn.length())) : null;
    }

    /**
     * The address (as its cdn names it) of the picture stored under key; when the storage lacks it, a white page of
     * the given size that draw fills in is put there first, as PNG.
     */
    static String picture(String key, int width, int height, Consumer<Graphics2D> draw) throws Exception {
        if (storage().getObject(BUCKET, key) == null) {
            BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = page.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
            draw.accept(g);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(page, "png", png);
            storage.putObject(BUCKET, key, png.toByteArray());
        }
        return storage.getEndpoint() + "/v3/" + BUCKET + "/" + key;
    }

    /** The storage settings, the storage started at the first call. */
    private static synchronized JSONObject oss() throws Exception {
        if (oss == null) {
            String accessKey = "ak-" + UUID.randomUUID();
            String secret = "sk-" + UUID.randomUUID();
            storage = new ObjectStorageServer(accessKey, secret).start().createBucket(BUCKET, "public-read");
            oss = new JSONObject().put("bucket", BUCKET).put("access_key", accessKey).put("access_secret", secret)
                    .put("endpoint", storage.getEndpoint()).put("cdn", new JSONArray().put(storage.getEndpoint() + "/v3/" + BUCKET));
        }
        return new JSONObject(oss.toString());
    }
}
