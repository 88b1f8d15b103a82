/*
 * Uploads a captured avatar image and hands the resulting remote URL to the rest of the app.
 * requestOcrResult shows the view's loading state, wraps the file path in a one-item list and
 * passes it to uploadImg, which drives a MultiFileUploader. The uploader's callbacks hide the
 * loading state, close the page and post the first URL as a sticky PadUploadAvatarBean on
 * EventBus. The view reference is shared by these callbacks and is cleared by onDestroy, so each
 * view call is null-checked. setView also builds the AiHttpManager from the view's context.
 */
package com.elbevio.ubiqask.modules.camera.avatar.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.elbevio.studentclaw.camera.widget.AvatarUploadImageListener;
import com.elbevio.ubiqask.modules.camera.avatar.bean.PadUploadAvatarBean;
import com.elbevio.ubiqask.modules.camera.buss.AiHttpManager;
import com.elbevio.ubiqask.modules.camera.view.IAskCameraView;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.MultiFileUploader;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class AvatarCameraPresenter {
    private static final String TAG = "AvatarCameraPresenter";
    private Context context;

    private IAskCameraView mView;
    /**
     * Produces year, month and day path segments with a slash on both sides, so the result can sit
     * between two path parts without extra separators.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("/yyyy/MM/dd/", Locale.getDefault());

    AiHttpManager aiHttpManager = null;
    /**
     * Holds the first URL of the most recent successful upload and stays null until one succeeds.
     */
    public String imageUrl;
    private int mTakePicOrientationParam;

    public AvatarCameraPresenter(Context context) {
        this.context = context;
    }

    /**
     * The view is dereferenced at once to get its context, so a null view throws here.
     */
    public void setView(IAskCameraView view) {
        this.mView = view;
        aiHttpManager = new AiHttpManager(mView.getContext());
    }

    private AvatarUploadImageListener mUploadImageListener;

    /**
     * Keeps the text from the last dot inclusive, e.g. "a.b.jpg" gives ".jpg"; a name with no dot,
     * such as "photo", is returned whole.
     */
    public static String getFileSuffix(String fileName) {
        return fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : fileName;
    }

    public void requestOcrResult(File file) {
        if (mView != null) {
            mView.showLoadingView();
        }
        // A random UUID plus the original suffix gives a name that differs on each call but keeps
        // the file extension.
        String imageName = UUID.randomUUID().toString() + getFileSuffix(file.getName());
        String remoteLocalImagePath = "/app/images/" + timeFormat.format(new Date()) + imageName;

        //添加要上传的文件的本地路径
        List<String> filesToUpload = new ArrayList<>();
        filesToUpload.add(file.getAbsolutePath());
        //同时上传多个文件
        uploadImg(filesToUpload);
    }

    private void uploadImg(List<String> filesToUpload) {
        //同时上传多个文件
        MultiFileUploader mFileUploader = new MultiFileUploader();
        mFileUploader.addAllFileToUpload(filesToUpload);
        mFileUploader.setFilesUploadedListener(new MultiFileUploader.OnFilesUploadedListener() {
            //上传开始
            @Override
            public void onFilesUploadStart() {
                Log.d(TAG, "Upload started.");
            }

            //上传失败
            @Override
            public void onFilesUploadFail(String msg) {
                XesToastUtils.showToast(ResUtils.getString(R.string.change_avatar_error));
                Log.d(TAG, "Upload failed: " + msg);
                if (mView != null) {
                    mView.hideLoadingView();
                }
            }

            //上传成功
            @Override
            public void onFilesUploadSuccess(List<String> listUrl) {

                // With no list or a null first entry, the callback returns before touching the
                // view or posting any event.
                if (listUrl == null || listUrl.get(0) == null) {
                    return;
                }
                imageUrl = listUrl.get(0);

                // The view is hidden and the page exited only while the presenter is still
                // attached; after onDestroy the view is null and this is skipped.
                if (mView != null) {
                    mView.hideLoadingView();
                    mView.exitPage();
                }

                if (context != null) {
                    PadUploadAvatarBean bean = new PadUploadAvatarBean();
                    bean.url = listUrl.get(0);
                    // A sticky post is kept by EventBus, so a subscriber that registers after this
                    // page exits still receives the URL.
                    EventBus.getDefault().postSticky(bean);
                }
            }
        });
        mFileUploader.startUpload();
    }

    public void setUploadImageListener(AvatarUploadImageListener uploadImageListener) {
        this.mUploadImageListener = uploadImageListener;
    }

    public static byte[] getBytesByBitmaps(Bitmap bitmap) {
        // The raw pixel size is used as the starting capacity; the compressed output is normally
        // smaller, so the buffer rarely has to grow.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getByteCount());
        // From API 30 (R) the plain WEBP format is deprecated and WEBP_LOSSY is used instead;
        // older versions only have WEBP.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 60, baos);//压缩成质量为60%的webp格式
        }else{
            bitmap.compress(Bitmap.CompressFormat.WEBP, 60, baos);//压缩成质量为60%的webp格式
        }
        return baos.toByteArray();
    }

    /**
     * 销毁资源
     */
    public void onDestroy() {
        // Dropping the view makes late upload callbacks skip their view calls through the null
        // checks.
        mView = null;
    }

    public void setTakePicOrientationParam(int takePicOrientationParam) {
        this.mTakePicOrientationParam = takePicOrientationParam;
    }
}
