/*
 * Holds the state of one share session: the entity, the last chosen platform and the result
 * listener. setDefaultData decides which panel items appear. share sends a tapped item to WeChat,
 * QQ, an intent, the clipboard or the album, and each outcome reaches the listener through
 * success, failed or unInstall. The constructor registers a broadcast receiver that calls release,
 * which drops both listeners so that later results are not reported. The last platform is
 * remembered because QQ results come back later through onDestroy.
 */
package com.evrirex.lib.share.business;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.share.R;
import com.evrirex.lib.share.ShareRecordManager;
import com.evrirex.lib.share.XesShareConfig;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.event.XesShareEvent;
import com.evrirex.lib.share.iShareRecorder;
import com.evrirex.lib.share.listener.XesShareInterceptorListener;
import com.evrirex.lib.share.listener.XesShareItemClickListener;
import com.evrirex.lib.share.listener.XesShareListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share logic behind the share panels: which platforms an entity offers, and sending it to
 * WeChat, QQ, the clipboard, the album or another app. Results go to the XesShareListener;
 * QQ results arrive later and are passed in through onDestroy.
 */
public class XesShareBll {
    /** Sent when the activity that opened a share panel is destroyed. */
    public static final String ACTION_ACTIVITY_FINISH = "com.evrirex.lib.share.ACTION_ACTIVITY_FINISH";
    /** Asks for the storage permission before images are saved; set by the app at start. */
    public static XesSharePermission sharePermission;
    /**
     * 32 * 1024 = 32768 bytes, the size that compressImageLimitSize tries to get under.
     */
    private static final int THUMB_LIMIT = 32 * 1024;
    /**
     * Request code passed to the permission helper when saving to the album.
     */
    private static final int STORAGE_PERMISSION = 205;

    private final Context mContext;
    private final String wxAppId;
    private final String qqAppId;
    private XesShareListener mXesShareListener;
    private IUiListener mIUiListener;
    private ShareEntity mShareEntity;
    private String businessCardPath;
    /**
     * share sets this before any interceptor runs, and onDestroy reports its results against it.
     */
    private int lastPlatform;
    /**
     * This is null when registration failed or after release, which tells release whether there is
     * anything to unregister.
     */
    private BroadcastReceiver finishReceiver;

    public XesShareBll(Context context, String wxAppId, String qqAppId) {
        this.mContext = context;
        this.wxAppId = wxAppId;
        this.qqAppId = qqAppId;
        // The receiver only calls release. It stays registered until release runs.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                release();
            }
        };
        // A registration failure is swallowed, and the instance then works without the finish
        // broadcast.
        try {
            mContext.registerReceiver(finishReceiver, new IntentFilter(ACTION_ACTIVITY_FINISH));
        } catch (Exception e) {
            finishReceiver = null;
        }
    }

    public void setXesShareListener(XesShareListener listener) {
        mXesShareListener = listener;
    }

    public void setIUiListener(IUiListener listener) {
        mIUiListener = listener;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        mShareEntity = shareEntity;
    }

    /**
     * Uses the app ids given to the constructor.
     */
    public void setDefaultData(ShareEntity shareEntity, List<XesShareEntity> list) {
        setDefaultData(shareEntity, list, qqAppId, wxAppId);
    }

    /**
     * Fills list, in panel order, with one entry per scene bit of the entity; WeChat entries need
     * a WeChat app id and QQ entries a QQ app id.
     */
    public void setDefaultData(ShareEntity shareEntity, List<XesShareEntity> list, String qqAppID, String wxAppID) {
        // Also stores the entity, so toast and insertToAlbum can see it before share is called. A
        // null entity gives scene 0 and adds nothing.
        mShareEntity = shareEntity;
        int scene = shareEntity == null ? 0 : shareEntity.getShareScene();
        // WeChat items need a non-empty WeChat id and QQ items a non-empty QQ id. The other items
        // depend only on scene bits. For example, a scene with the WECHAT and QQ bits set but an
        // empty QQ id yields only the WeChat item.
        boolean wx = !TextUtils.isEmpty(wxAppID);
        boolean qq = !TextUtils.isEmpty(qqAppID);
        add(list, wx && has(scene, XesShareConfig.SHARESCENE_WECHAT), XesShareConfig.TYPE_WECHAT, R.drawable.ic_share_wechat_selector, "微信");
        add(list, wx && has(scene, XesShareConfig.SHARESCENE_MOMENTS), XesShareConfig.TYPE_MOMENTS, R.drawable.ic_share_moment_selector, "朋友圈");
        add(list, qq && has(scene, XesShareConfig.SHARESCENE_QQ), XesShareConfig.TYPE_QQ, R.drawable.ic_share_qq_selector, "QQ");
        add(list, qq && has(scene, XesShareConfig.SHARESCENE_QZONE), XesShareConfig.TYPE_QZONE, R.drawable.ic_share_qzone_selector, "QQ空间");
        add(list, has(scene, XesShareConfig.SHARESCENE_WEIBO), XesShareConfig.TYPE_WEIBO, R.drawable.ic_share_weibo_selector, "微博");
        add(list, has(scene, XesShareConfig.SHARESCENE_WEBVIEW), XesShareConfig.TYPE_PASTE, R.drawable.ic_share_copylink_selector, "复制链接");
        add(list, has(scene, XesShareConfig.SHARESCENE_SAVE_PICTURE), XesShareConfig.TYPE_SAVE_PICTURE, R.drawable.ic_share_save_selector, "保存图片");
        add(list, has(scene, XesShareConfig.SHARESCENE_CREATE_BUSINESS_CARD), XesShareConfig.TYPE_CREATE_BUSINESS_CARD, R.drawable.icon_share_card, "生成名片");
        add(list, has(scene, XesShareConfig.SHARESCENE_DOWNLOAD_BUSINESS_CARD), XesShareConfig.TYPE_SAVE_BUSINESS_CARD, R.drawable.icon_share_download_business_card, "下载名片");
        add(list, has(scene, XesShareConfig.SHARESCENE_CREATE_IMAGE), XesShareConfig.TYPE_CREATE_IMAGE, R.drawable.ic_share_save_selector, "生成大图");
        add(list, has(scene, XesShareConfig.SHARESCENE_OPEN_WITH_EXTRACT_APP), XesShareConfig.TYPE_OPEN_WITH_EXTRACT_APP, R.drawable.ic_share_copylink_selector, "其他应用打开");
        add(list, has(scene, XesShareConfig.SHARESCENE_BROWSER_REFRESH), XesShareConfig.TYPE_BROWSER_REFRESH, R.drawable.ic_share_copylink_selector, "刷新");
        add(list, has(scene, XesShareConfig.SHARESCENE_BROWSER_CLOSE), XesShareConfig.TYPE_BROWSER_CLOSE, R.drawable.ic_share_copylink_selector, "关闭");
    }

    /**
     * True when any bit of the mask is set in scene.
     */
    private static boolean has(int scene, int bit) {
        return (scene & bit) != 0;
    }

    /**
     * Appends at the end, so the order of the calls above is the panel order.
     */
    private static void add(List<XesShareEntity> list, boolean show, int type, int icon, String title) {
        if (show) {
            XesShareEntity entity = new XesShareEntity();
            entity.setType(type);
            entity.setIcon(icon);
            entity.setTitle(title);
            list.add(entity);
        }
    }

    /**
     * Shares straight to the single platform the entity's scene names (lowest bit first).
     */
    public void oneKeyShare(ShareEntity shareEntity) {
        // Builds the full panel list and shares its first entry, the earliest in setDefaultData's
        // order. An empty list is reported as a failure with type 0.
        List<XesShareEntity> list = new ArrayList<>();
        setDefaultData(shareEntity, list);
        if (list.isEmpty()) {
            failed(0);
            return;
        }
        share(list.get(0), shareEntity);
    }

    public void share(XesShareEntity item, ShareEntity shareEntity) {
        if (item == null || shareEntity == null) {
            return;
        }
        // The entity is stored before the interceptor check, so toasts and album titles use this
        // entity.
        mShareEntity = shareEntity;
        int type = item.getType();
        // lastPlatform changes even when the interceptor consumes the tap, so a later onDestroy
        // reports against this type.
        lastPlatform = type;
        // An interceptor returning true stops everything here: no click callback, no share and no
        // result callback.
        if (mXesShareListener instanceof XesShareInterceptorListener
                && ((XesShareInterceptorListener) mXesShareListener).onInterceptor(item, shareEntity)) {
            return;
        }
        if (mXesShareListener instanceof XesShareItemClickListener) {
            ((XesShareItemClickListener) mXesShareListener).onClickAndCanShare(type);
        }
        // Only WeChat, Moments, QQ, QZone and Weibo are counted through record. The other types
        // skip it.
        switch (type) {
            case XesShareConfig.TYPE_WECHAT:
            case XesShareConfig.TYPE_MOMENTS:
                record(item, shareEntity);
                shareToWeChat(shareEntity, type);
                break;
            case XesShareConfig.TYPE_QQ:
            case XesShareConfig.TYPE_QZONE:
                record(item, shareEntity);
                shareToQQ(shareEntity, type);
                break;
            case XesShareConfig.TYPE_WEIBO:
                record(item, shareEntity);
                sendToApp(shareEntity, "com.sina.weibo", type);
                break;
            case XesShareConfig.TYPE_OPEN_WITH_EXTRACT_APP:
                // A null package opens the system chooser instead of targeting one app.
                sendToApp(shareEntity, null, type);
                break;
            case XesShareConfig.TYPE_PASTE:
                // Copies the entity's URL under the label "url" and reports success at once.
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("url", shareEntity.getUrl()));
                toast("复制成功");
                success(type);
                break;
            case XesShareConfig.TYPE_SAVE_PICTURE:
                savePicture(imagePath(shareEntity), type);
                break;
            case XesShareConfig.TYPE_SAVE_BUSINESS_CARD:
                // Uses the file written by loadImageToFileAndSave. If that never ran or failed,
                // the path is null and savePicture reports failure.
                savePicture(businessCardPath, type);
                break;
            default:
                // refresh, close, card and big image are done by the page that opened the panel
                success(type);
                break;
        }
    }

    private void record(XesShareEntity item, ShareEntity shareEntity) {
        // The recorder is optional. Without one, the count is skipped.
        iShareRecorder recorder = ShareRecordManager.getInstance().getShareRecord();
        if (recorder != null) {
            recorder.addShareCount(item, shareEntity);
        }
    }

    private static String imagePath(ShareEntity shareEntity) {
        return shareEntity.getImageLocalPath();
    }

    public boolean isWXAvailable() {
        // An empty app id returns false without touching the SDK. Otherwise a fresh API object is
        // created on each call.
        if (TextUtils.isEmpty(wxAppId)) {
            return false;
        }
        return WXAPIFactory.createWXAPI(mContext, wxAppId, true).isWXAppInstalled();
    }

    private void shareToWeChat(ShareEntity entity, int type) {
        if (!isWXAvailable()) {
            toast("请先安装微信");
            unInstall(type);
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxAppId, true);
        // registerApp runs on every share, with the same id each time.
        api.registerApp(wxAppId);
        WXMediaMessage message = new WXMediaMessage();
        message.title = entity.getTitle();
        message.description = entity.getDescription();
        // The local image is decoded once and reused as both the media object and the thumb.
        Bitmap image = TextUtils.isEmpty(imagePath(entity)) ? null : BitmapFactory.decodeFile(imagePath(entity));
        int shareType = entity.getShareType();
        // The message kind is chosen in this order. Big image or card with a decodable image sends
        // the picture. Mini program or business file sends a mini program, but only to a chat.
        // Anything else sends a web page with the URL. For example, SHARE_WXMINI to Moments
        // becomes a web page.
        if ((shareType == XesShareConfig.SHARE_BIGIMAGE || shareType == XesShareConfig.SHARE_BUSINESS_CARD) && image != null) {
            message.mediaObject = new WXImageObject(image);
        } else if ((shareType == XesShareConfig.SHARE_WXMINI || shareType == XesShareConfig.SHARE_BUSINESS_FILE) && type == XesShareConfig.TYPE_WECHAT) {
            WXMiniProgramObject mini = new WXMiniProgramObject();
            mini.webpageUrl = entity.getUrl();
            mini.userName = entity.getWxMiniId();
            mini.path = entity.getWxMiniPath();
            mini.miniprogramType = entity.getWxMiniProgramType();
            message.mediaObject = mini;
        } else {
            message.mediaObject = new WXWebpageObject(entity.getUrl());
        }
        // Without a local image, a non-zero default drawable supplies the thumb.
        if (image == null && entity.getDefaultThumbDrawableId() != 0) {
            image = BitmapFactory.decodeResource(mContext.getResources(), entity.getDefaultThumbDrawableId());
        }
        if (image != null) {
            message.thumbData = compressImageLimitSize(image);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes the transaction string differ from one request to the next.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = type == XesShareConfig.TYPE_MOMENTS ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Success or failure is decided by sendReq's return value alone. This class handles no
        // later WeChat callback.
        if (api.sendReq(req)) {
            success(type);
        } else {
            failed(type);
        }
    }

    /**
     * Sends the launch request with the entity's id, path and type. No listener callback follows,
     * whatever the outcome.
     */
    public void openWXLaunchMiniProgram(ShareEntity entity) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxAppId, true);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = entity.getWxMiniId();
        req.path = entity.getWxMiniPath();
        req.miniprogramType = entity.getWxMiniProgramType();
        api.sendReq(req);
    }

    private void shareToQQ(ShareEntity entity, int type) {
        // A missing QQ id, QQ not installed, or a non-Activity context are all reported as not
        // installed, since the share calls below need an Activity.
        Tencent tencent = TextUtils.isEmpty(qqAppId) ? null : Tencent.createInstance(qqAppId, mContext.getApplicationContext());
        if (tencent == null || !tencent.isQQInstalled(mContext) || !(mContext instanceof Activity)) {
            toast("请先安装QQ");
            unInstall(type);
            return;
        }
        Bundle params = new Bundle();
        params.putString(Tencent.SHARE_TO_QQ_TITLE, entity.getTitle());
        params.putString(Tencent.SHARE_TO_QQ_SUMMARY, entity.getDescription());
        params.putString(Tencent.SHARE_TO_QQ_TARGET_URL, entity.getUrl());
        // Both the remote image URL and the local image path are set from the entity.
        params.putString(Tencent.SHARE_TO_QQ_IMAGE_URL, entity.getImgUrl());
        params.putString(Tencent.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath(entity));
        // No result is reported here. The outcome goes to mIUiListener and, through the caller,
        // later to onDestroy.
        if (type == XesShareConfig.TYPE_QZONE) {
            tencent.shareToQzone((Activity) mContext, params, mIUiListener);
        } else {
            tencent.shareToQQ((Activity) mContext, params, mIUiListener);
        }
    }

    /**
     * An existing local image is sent as a stream; otherwise the text is the title and the URL, or
     * just the URL when the title is empty. With a package set, a missing handler counts as not
     * installed.
     */
    private void sendToApp(ShareEntity entity, String packageName, int type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String path = imagePath(entity);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            intent.setType("image/*");
            // The authority is the app package name plus ".fileprovider", so the manifest's
            // FileProvider must declare that authority. The read-permission flag lets the
            // receiving app open the URI.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(path)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(entity.getTitle()) ? entity.getUrl() : entity.getTitle() + " " + entity.getUrl());
        }
        if (packageName != null) {
            intent.setPackage(packageName);
            if (intent.resolveActivity(mContext.getPackageManager()) == null) {
                unInstall(type);
                return;
            }
        } else {
            intent = Intent.createChooser(intent, null);
        }
        // Starting an activity from a non-Activity context requires NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        // Success here means the intent was started, not that anything was sent.
        success(type);
    }

    private void savePicture(final String path, final int type) {
        // A missing path or file fails at once with a toast.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            toast("保存失败");
            failed(type);
            return;
        }
        // When no permission helper is set, the image is inserted without asking.
        if (sharePermission == null) {
            insertToAlbum(path, type);
            return;
        }
        sharePermission.checkAndRequestPermission(STORAGE_PERMISSION, new XesSharePermission.PermissionCallback() {
            // onFinished decides alone. The save runs only if onGranted was called before it, and
            // any other sequence counts as failure.
            boolean granted;

            @Override
            public void onGranted() {
                granted = true;
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void onFinished() {
                if (granted) {
                    insertToAlbum(path, type);
                } else {
                    failed(type);
                }
            }
        });
    }

    private void insertToAlbum(String path, int type) {
        try {
            // The title falls back to the file name when there is no entity or no save title.
            String title = mShareEntity == null || TextUtils.isEmpty(mShareEntity.getSaveImageTitle())
                    ? new File(path).getName() : mShareEntity.getSaveImageTitle();
            String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), path, title, null);
            // insertImage returns null on refusal. Throwing sends that case into the same
            // toast-and-failed path as any other error.
            if (url == null) {
                throw new IllegalStateException("album refused " + path);
            }
            toast("已保存到相册");
            success(type);
        } catch (Exception e) {
            toast("保存失败");
            failed(type);
        }
    }

    /**
     * Keeps the loaded business card image as a file, for the "download card" entry.
     */
    public void loadImageToFileAndSave(Context context, String url, Drawable drawable) {
        // Only bitmap drawables with a non-empty URL are kept. Otherwise businessCardPath keeps
        // its earlier value.
        if (!(drawable instanceof BitmapDrawable) || TextUtils.isEmpty(url)) {
            return;
        }
        File dir = XesFileUtils.createOrExistsDirForFile(context.getCacheDir().getAbsolutePath() + File.separator + XesShareConfig.IMAGE_SAVE_DIR);
        if (dir == null) {
            return;
        }
        // The name comes from url.hashCode(), so the same URL overwrites the same file. The bitmap
        // is written as JPEG at quality 100.
        File file = new File(dir, url.hashCode() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
            businessCardPath = file.getAbsolutePath();
        } catch (Exception e) {
            // On a write failure the path is cleared, so the download entry fails rather than
            // using an earlier path.
            businessCardPath = null;
        }
    }

    /**
     * JPEG bytes of the bitmap, lowered in quality until they fit the 32 KB WeChat thumb limit.
     */
    public static byte[] compressImageLimitSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality drops 100, 90, … down to 10 while the output is over the limit. For example, an
        // image at 40 KB at quality 100 and 30 KB at 90 stops at 90.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > THUMB_LIMIT && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // If quality 10 is still too big, the size is halved at that quality: 800x600 becomes
        // 400x300, then 200x150, until it fits or a side reaches 1. The result can still exceed
        // the limit at that point.
        Bitmap scaled = bitmap;
        while (out.size() > THUMB_LIMIT && scaled.getWidth() > 1 && scaled.getHeight() > 1) {
            scaled = Bitmap.createScaledBitmap(scaled, scaled.getWidth() / 2, scaled.getHeight() / 2, true);
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public void umsShareAgent(XesShareEntity item, ShareEntity shareEntity) {
        // Nothing is logged without an agent key.
        if (item == null || shareEntity == null || TextUtils.isEmpty(shareEntity.getAgentKey())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (shareEntity.getMapUmsParam() != null) {
            // The entity's map is copied into a new map. shareType and businessId then replace any
            // keys of the same name.
            map.putAll(shareEntity.getMapUmsParam());
        }
        map.put("shareType", String.valueOf(item.getType()));
        map.put("businessId", String.valueOf(shareEntity.getBusinessId()));
        UmsAgentManager.umsAgentDebug(mContext, shareEntity.getAgentKey(), map);
    }

    /**
     * Ends the last share with a result that arrived later (QQ): 1 success, 2 cancel, 3 error,
     * 4 app missing.
     */
    public void onDestroy(int code) {
        // Success, cancel (listener only) and not-installed map to their callbacks, and any other
        // code is a failure. The finish event is posted afterwards for every code.
        switch (code) {
            case XesShareConfig.SHARE_SUCCESS:
                success(lastPlatform);
                break;
            case XesShareConfig.SHARE_CANCEL:
                if (mXesShareListener != null) {
                    mXesShareListener.onCancel(lastPlatform);
                }
                break;
            case XesShareConfig.UN_INSTALL:
                unInstall(lastPlatform);
                break;
            default:
                failed(lastPlatform);
                break;
        }
        EventBus.getDefault().post(new XesShareEvent.OnShareFinishEvent(code));
    }

    public void release() {
        // The listeners are nulled so that results arriving after release are dropped. The null
        // check on finishReceiver means the receiver is unregistered only once.
        mXesShareListener = null;
        mIUiListener = null;
        if (finishReceiver != null) {
            try {
                mContext.unregisterReceiver(finishReceiver);
            } catch (Exception e) {
                // already gone
            }
            finishReceiver = null;
        }
    }

    private void success(int type) {
        if (mXesShareListener != null) {
            mXesShareListener.onSuccess(type);
        }
    }

    private void failed(int type) {
        if (mXesShareListener != null) {
            mXesShareListener.onFailed(type);
        }
    }

    private void unInstall(int type) {
        if (mXesShareListener != null) {
            mXesShareListener.onUnInstall(type);
        }
    }

    private void toast(String text) {
        // A toast shows when no entity is set or the entity allows toasts.
        if (mShareEntity == null || mShareEntity.isShowToast()) {
            XesToastUtils.showToast(mContext, text);
        }
    }
}
