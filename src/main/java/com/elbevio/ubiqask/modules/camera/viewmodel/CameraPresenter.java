/*
 * Drives the camera screen's network work: it uploads a photo, then asks the AI service either to
 * recognize a question or to record an error mark, and passes the outcome to the view. Instance
 * methods need setView or setLoadingView first, because both create aiHttpManager and the
 * callbacks use mLoadingView directly. Upload paths join a prefix, a date folder and a random UUID
 * name. The static box-detection requests run on a worker pool, report a rectangle through a
 * listener, and store any server clock offset in a static buffer that each upload reads.
 */
package com.elbevio.ubiqask.modules.camera.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cloud.storage.utils.DateUtils;
import com.garrora.smart.lib.utils.ImageUtils;
import com.elbevio.ubiqask.modules.camera.buss.AiHttpManager;
import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams;
import com.elbevio.ubiqask.modules.camera.domain.CameraQuestionInfo;
import com.elbevio.ubiqask.modules.camera.domain.Corner;
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarksResponseBean;
import com.elbevio.ubiqask.modules.camera.domain.OcrBoxBean;
import com.elbevio.ubiqask.modules.camera.domain.QuestionBodyBoxBean;
import com.elbevio.ubiqask.modules.camera.view.IAskCameraView;
import com.elbevio.ubiqask.modules.camera.view.ICameraLoadingView;
import com.elbevio.ubiqask.modules.camera.view.TopicBoardDetectListener;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.utils.AskJumpUtils;
import com.elbevio.ubiqask.modules.utils.FileCompressUtils;
import com.elbevio.ubiqask.modules.utils.FileUploadHelp;
import com.elbevio.ubiqask.modules.utils.MultiFileCompress;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sensor.SensorsDataUtils;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CameraPresenter {
    private final static String TAG = "CameraPresenter";
    /**
     * Produces a segment such as "/yyyy/MM/dd/" with slashes on both ends, placed between an
     * upload prefix and a file name; SimpleDateFormat is not thread-safe, and this instance is
     * shared by every upload this presenter starts.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("/yyyy/MM/dd/", Locale.getDefault());

    /**
     * setView stores the same object here and in mLoadingView; onDestroy clears only this one, so
     * view updates that check it stop while loading-view calls continue.
     */
    private IAskCameraView mView;
    private ICameraLoadingView mLoadingView;
    /**
     * 照片拍摄角度参数
     */
    private int mTakePicOrientationParam;

    /**
     * Null until setView or setLoadingView runs, and replaced with a new manager built from the
     * new context on each call to either.
     */
    AiHttpManager aiHttpManager = null;

    /**
     * Written by the confirm callback on every parsed response, successful or not, and read by
     * submitSuccess for the psId and subject.
     */
    private CameraQuestionInfo cameraQuestionInfo = null;
    //识题图片文件
    private File localPhotoFile = null;
    //服务器时间与本地时间的偏差（毫秒），为空表示无偏差
    private static final StringBuffer timetampStringBuffer = new StringBuffer();

    /**
     * One view fills both roles, so the loading view, the camera view and the manager's context
     * all come from the same object.
     */
    public void setView(IAskCameraView view) {
        this.mView = view;
        mLoadingView = view;
        aiHttpManager = new AiHttpManager(mView.getContext());
    }

    /**
     * Prefers the camera view, falls back to the loading view, and returns null when neither is
     * set; after onDestroy the loading view's context is used.
     */
    private Context getContext(){
        if(mView != null){
            return mView.getContext();
        }
        if(mLoadingView != null){
            return mLoadingView.getContext();
        }

        return null;
    }

    /**
     * Replaces only the loading view and the manager; mView keeps whatever setView gave it.
     */
    public void setLoadingView(ICameraLoadingView loadingView) {
        this.mLoadingView = loadingView;
        aiHttpManager = new AiHttpManager(loadingView.getContext());
    }

    /**
     * Returns everything from the last dot, so "a.b.png" gives ".png" and "photo.jpg" gives
     * ".jpg"; a name without a dot comes back whole, so "photo" would be appended to the UUID as
     * is.
     */
    public static String getFileSuffix(String str) {
        if (str.contains(".")) {
            return str.substring(str.lastIndexOf("."));
        }
        return str;
    }

    /**
     * Registers the uploaded image URL with the service. On a status response it opens the error
     * review page only when the result list is non-empty, then always hides loading, resets the
     * page params and leaves the page if the camera view is still attached. Every other outcome
     * goes to addErrorMarkFailure.
     */
    private void submitErrorMarkRecord(String url, CameraPageParams cameraPageParams) {
        aiHttpManager.getErrorMarkUseNetUri(url,false, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if(responseEntity != null && responseEntity.isStatus()){
                    ErrorMarksResponseBean errorMarksResponseBean = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), ErrorMarksResponseBean.class);

                    //进入错题回顾，详细结果页面
                    if(errorMarksResponseBean.getResult() != null &&
                            !errorMarksResponseBean.getResult().isEmpty()){
                        AskJumpUtils.jumpToCollectErrorQuestionPage(getContext(),errorMarksResponseBean.getResult(),false);
                    }
                    mLoadingView.hideLoadingView();
                    // Reset before leaving so the shared params do not carry this capture into the
                    // next one.
                    cameraPageParams.reset();
                    if (mView != null) {
                        mView.resetTakePhoto();
                        mView.exitPage();
                    }
                }else {
                    addErrorMarkFailure(responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                addErrorMarkFailure(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                addErrorMarkFailure(msg);
            }

            @Override
            public void onFailure(String url, Exception error, String msg) {
                super.onFailure(url, error, msg);
                addErrorMarkFailure(null);
            }
        });


    }

    /**
     * Shows loading, saves the bitmap under a random ".jpg" name in the app cache image folder,
     * compresses it, uploads the compressed copy under "/app/ai_images/" plus the date segment,
     * and then registers the returned URL. Each failure along this chain ends in
     * addErrorMarkFailure, which hides loading again.
     */
    public void requestErrorMark(Bitmap bitmap, CameraPageParams cameraPageParams) {
        mLoadingView.showLoadingView();
        File photoDirImgFile = XesFileUtils.createOrExistsDirForFile(FileCompressUtils.getInternalAppCacheDirPath() + File.separator + FileConfig.savePathImageDir);
        photoDirImgFile = new File(photoDirImgFile, UUID.randomUUID().toString() + ".jpg");
        ImageUtils.saveBitmap(bitmap, photoDirImgFile.getAbsolutePath());

        // A second UUID is used, so the uploaded name differs from the local file name; only the
        // ".jpg" suffix is carried over.
        String uuid = UUID.randomUUID().toString() + getFileSuffix(photoDirImgFile.getName());
        String tempUploadPath = "/app/ai_images/" + timeFormat.format(new Date()) + uuid;

        MultiFileCompress multiFileCompress = new MultiFileCompress();
        multiFileCompress.clear();
        multiFileCompress.addFile(photoDirImgFile.getAbsolutePath());
        // Only one file was added, so only the first compressed path is used; a null list counts
        // as failure.
        multiFileCompress.setFilesCompressListener(compressUrls -> {
            if (compressUrls != null) {
                File compressFile = new File(compressUrls.get(0));
                FileUploadHelp fileUploadHelp = new FileUploadHelp();

                // The buffer holds the server-minus-local offset in milliseconds as text, written
                // by the detection requests; for example "600000" means the server is ten minutes
                // ahead, and an empty buffer means no correction.
                if (timetampStringBuffer != null && timetampStringBuffer.length() > 0) {
                    Loger.d(TAG, "timetampStringBuffer:" + timetampStringBuffer);
                    fileUploadHelp.setTimeDeviation(Long.parseLong(timetampStringBuffer.toString()));
                } else {
                    fileUploadHelp.setTimeDeviation(0);
                }
                fileUploadHelp.uploadFileAsync(compressFile
                        , tempUploadPath
                        , new FileUploadHelp.UploadCallback() {
                            @Override
                            public void onUploadStarted() {
                            }

                            @Override
                            public void onUploadCompleted(String downloadUrl) {
                                Loger.d(TAG, "onUploadCompleted:" + downloadUrl);
                                submitErrorMarkRecord(downloadUrl, cameraPageParams);
                            }

                            @Override
                            public void onUploadFailed(String errorMessage) {
                                Loger.d(TAG, "onUploadFailed:" + errorMessage);
                                addErrorMarkFailure(errorMessage);
                            }
                        });
            } else {
                addErrorMarkFailure("");
            }
        });
        multiFileCompress.startCompress();
    }

    /**
     * Resets the camera if the view is still attached, then shows one fixed localized error toast
     * and hides loading; mLoadingView must be set, or this throws.
     */
    private void addErrorMarkFailure(String errorMsg) {
        if (mView != null) {
            mView.resetTakePhoto();
        }
        mLoadingView.showErrorToast(BaseApplication.getContext().getString(R.string.notice_ai_occur_error));
        mLoadingView.hideLoadingView();
    }

    public boolean requestErrorMark(String uri,CameraPageParams cameraPageParams) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888, which is
        // enough for a photo sent for recognition.
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        if (uri.startsWith("content://")) {
            try (InputStream inputStream = BaseApplication.getContext().getContentResolver().openInputStream(Uri.parse(uri))) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, option);
                if (bitmap != null) {
                    requestErrorMark(bitmap,cameraPageParams);
                    return true;
                }
            } catch (IOException | SecurityException e) {
                // A missing or unreadable content URI returns false.
                return false;
            }
        } else {
            String localUri = uri;
            if (uri.startsWith("file://")) {
                localUri = uri.substring(7);
            }
            File fileFrom = new File(localUri);
            if (fileFrom.exists()) {
                // As in the content branch, the result of decodeFile is null-checked before
                // use.
                Bitmap bitmap = BitmapFactory.decodeFile(fileFrom.getAbsolutePath(), option);
                if (bitmap != null) {
                    requestErrorMark(bitmap,cameraPageParams);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uploads the file as is, without compression, under "/app/images/" plus the date segment. A
     * returned URL goes to requestConfirm, and a failed upload shows error state 2. Loading is
     * shown only while the camera view is attached, though it is shown through the loading view.
     */
    public void requestOcrResult(File bitmapPath, CameraPageParams cameraPageParams) {
        if (mView != null) {
            mLoadingView.showLoadingView();
        }
        // Stored before the upload so that submitSuccess, reached two callbacks later, can pass
        // this local path to the topic page.
        localPhotoFile = bitmapPath;
        String uuid = UUID.randomUUID().toString() + getFileSuffix(bitmapPath.getName());
        String tempUploadPath = "/app/images/" + timeFormat.format(new Date()) + uuid;
        FileUploadHelp fileUploadHelp = new FileUploadHelp();
        if (timetampStringBuffer != null && timetampStringBuffer.length() > 0) {
            Loger.d(TAG, "timetampStringBuffer:" + timetampStringBuffer);
            fileUploadHelp.setTimeDeviation(Long.parseLong(timetampStringBuffer.toString()));
        } else {
            fileUploadHelp.setTimeDeviation(0);
        }
        fileUploadHelp.uploadFileAsync(bitmapPath
                , tempUploadPath
                , new FileUploadHelp.UploadCallback() {
                    @Override
                    public void onUploadStarted() {
                    }

                    @Override
                    public void onUploadCompleted(String downloadUrl) {
                        Loger.d(TAG, "onUploadCompleted:" + downloadUrl);
                        // Resets the deviation only on this helper; the shared static offset is
                        // left for later uploads.
                        fileUploadHelp.setTimeDeviation(0);
                        // A null URL starts no confirmation, but the upload-success event is still
                        // tracked.
                        if (downloadUrl != null) {
                            requestConfirm(downloadUrl);
                        }

                        SensorsDataUtils.trackByClick("img_edit_upload_success", new JSONObject());
                    }

                    @Override
                    public void onUploadFailed(String errorMessage) {
                        Loger.d(TAG, "onUploadFailed:" + errorMessage);
                        fileUploadHelp.setTimeDeviation(0);
                        // Uses state 2, the same state handleError uses when the service read no
                        // text.
                        submitError(2, ResUtils.getString(R.string.notice_ocr_error));

                    }
                });
    }

    /**
     * Asks the service to check the uploaded image. An explainStatus of 1 leads to submitSuccess,
     * and any other result goes to handleError. The callback keeps the OCR text and message of the
     * last parsed response in fields so that handleError, which the error callbacks also call, can
     * use them; when no response was parsed, both stay null.
     */
    private void requestConfirm(String imagePath) {
        if (imagePath == null) {
            return;
        }
        aiHttpManager.explainConfirm(imagePath, new HttpCallBack(false) {
            String ocrContent = null;
            private String errorContent = null;

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                boolean success = false;
                if (responseEntity != null && responseEntity.isStatus()) {
                    try {
                        // Assigned to the presenter field before the status check, so a failed
                        // confirmation also replaces the previous info.
                        cameraQuestionInfo = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), CameraQuestionInfo.class);
                        if (cameraQuestionInfo != null) {
                            success = cameraQuestionInfo.getExplainStatus() == 1;
                            ocrContent = cameraQuestionInfo.getOcrText();
                            errorContent = cameraQuestionInfo.getContent();
                            if(success){
                                submitSuccess();
                                return;
                            }
                        }
                    } catch (Exception ex) {
                        // A parse failure is only logged and then falls through to handleError
                        // with whatever fields were already set.
                        Loger.w(TAG, ex);
                    }
                }
                handleError();
            }

            // With no OCR text the view gets state 2 and the service message, or the photo-error
            // string. With OCR text but no success it gets state 3 and the service message, or the
            // empty-or-not-math string; for example, OCR text "x+1" with an empty message gives
            // state 3 and that notice.
            private void handleError()  {
                if (TextUtils.isEmpty(ocrContent)) {
                    submitError(2, TextUtils.isEmpty(errorContent) ? ResUtils.getString(R.string.notice_photo_error) : errorContent);
                } else {
                    submitError(3, TextUtils.isEmpty(errorContent) ? ResUtils.getString(R.string.notice_ocr_empty_or_not_math) : errorContent);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                handleError();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                handleError();
            }
        });
    }

    /**
     * Does nothing once the camera view is detached, so after onDestroy loading is not hidden here
     * either; sourceState is passed through to the view unchanged.
     */
    private void submitError(int sourceState, String errorMsg) {
        if (mView != null) {
            mLoadingView.hideLoadingView();
            mView.showImgError(sourceState, errorMsg);
            mView.resetTakePhoto();
        }
    }

    /**
     * Depends on localPhotoFile and cameraQuestionInfo from requestOcrResult and requestConfirm.
     * It opens topic creation with the local path, psId and subject, then resets the camera and
     * leaves the page.
     */
    private void submitSuccess() {
        if (mView != null) {
            mView.hideLoadingView();
            AskJumpUtils.jumpToCreateTopic(mView.getContext(), localPhotoFile.getAbsolutePath(), cameraQuestionInfo.getPsId(), cameraQuestionInfo.getSubject());
            mView.resetTakePhoto();
            mView.exitPage();

            SensorsDataUtils.trackByClick("img_edit_success", new JSONObject());
        }
    }

    /**
     * Encodes at quality 60; from API 30 the lossy WEBP constant is used, and older levels use the
     * plain WEBP format. The buffer is sized to the raw pixel byte count, which a quality-60
     * encoding is unlikely to exceed.
     */
    public static byte[] getBytesByBitmaps(Bitmap bitmaps) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmaps.getByteCount());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bitmaps.compress(Bitmap.CompressFormat.WEBP_LOSSY, 60, baos);
        } else {
            bitmaps.compress(Bitmap.CompressFormat.WEBP, 60, baos);
        }

        return baos.toByteArray();
    }

    /**
     * Encodes the bitmap on the weight pool and asks the service for the question body's corners.
     * The result is an axis-aligned RectF reported with rotation 0, and each success also
     * refreshes the shared clock offset. Encoding errors are posted to the listener on the main
     * thread.
     */
    public static void requestMainBodyRect(Context context, Bitmap bitmap, Rect rect, TopicBoardDetectListener topicBoardDetectListener) {
        AiHttpManager aiHttpManager = new AiHttpManager(context);
        ThreadPoolExecutorUtil.getWeightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] imageBitmap = getBytesByBitmaps(bitmap);
                    // java.util.Base64 is available only from API level 26.
                    String base64Str = Base64.getEncoder().encodeToString(imageBitmap);
                    aiHttpManager.requestMainBodyBox(base64Str, new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            if (responseEntity != null && responseEntity.isStatus()) {
                                try {
                                    QuestionBodyBoxBean questionBodyBoxBean = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), QuestionBodyBoxBean.class);
                                    List<Corner> itemPosition = questionBodyBoxBean.getCorners();
                                    // At least four corners are required, but only index 0 and
                                    // index 2 are read, so a tilted quadrilateral becomes the box
                                    // spanned by those two points.
                                    if (itemPosition != null && itemPosition.size() >= 4) {
                                        //左上角    右下角
                                        RectF rectF = new RectF(itemPosition.get(0).getX(), itemPosition.get(0).getY(), itemPosition.get(2).getX(), itemPosition.get(2).getY());
                                        topicBoardDetectListener.onSuccess(rectF, 0);
                                        long currentTime = DateUtils.getCurrentTimeEasternEightTimeZone();
                                        long fiveMinuteMillis = TimeUnit.MINUTES.toMillis(5);
                                        // An offset is stored only for a positive server timestamp
                                        // more than five minutes (300000 ms) from local time. For
                                        // example, server 1000600000 and local 1000000000 differ
                                        // by 600000, so "600000" is stored, while a difference of
                                        // 120000 clears the buffer.
                                        if (responseEntity.getTimestamp() > 0 && Math.abs(responseEntity.getTimestamp() - currentTime) > fiveMinuteMillis) {
                                            Loger.d(TAG, "timestamp:" + responseEntity.getTimestamp());
                                            // Cleared before appending, so the buffer holds
                                            // exactly one number for Long.parseLong to read during
                                            // uploads.
                                            timetampStringBuffer.setLength(0);
                                            timetampStringBuffer.append(responseEntity.getTimestamp() - currentTime);
                                        } else {
                                            timetampStringBuffer.setLength(0);
                                        }
                                    } else {
                                        topicBoardDetectListener.onFail("location数据为空", responseEntity.getBusinessCode());
                                    }
                                } catch (Exception ex) {
                                    topicBoardDetectListener.onFail("解析错误", responseEntity.getBusinessCode());
                                }
                            }
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            topicBoardDetectListener.onFail(responseEntity.getErrorMsg(), responseEntity.getBusinessCode());
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            topicBoardDetectListener.onFail(msg, 0);
                        }
                    });
                } catch (Exception ex) {
                    // Encoding failures are logged and reported to the listener on the main thread.
                    Loger.d(TAG, ex.getMessage());
                    // Posted to the main thread because this catch runs on the pool thread.
                    AppMainHandler.post(() -> topicBoardDetectListener.onFail(ex.getMessage(), 0));
                }
            }
        });
    }

    /**
     * Encodes an RGB_565 copy of the bitmap and asks the OCR board service for a box. The box is
     * read from the first and third points of the first item, moved by the crop origin in rect,
     * corrected for the reported rotation, and passed on with that rotation. Any index or parse
     * error is reported as a failure.
     */
    public static void requestOcrRect(Context context, Bitmap bitmap, Rect rect, TopicBoardDetectListener topicBoardDetectListener) {
        AiHttpManager aiHttpManager = new AiHttpManager(context);
        ThreadPoolExecutorUtil.getWeightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap imgBit = null;
                try {
                    // The copy is what gets recycled in finally, so the caller's bitmap stays
                    // usable; a null copy makes the encoder throw, which the outer catch reports.
                    imgBit = bitmap.copy(Bitmap.Config.RGB_565, false);

                    byte[] imageBitmap = getBytesByBitmaps(imgBit);
                    String base64Str = Base64.getEncoder().encodeToString(imageBitmap);

                    aiHttpManager.requestOcrBoard(base64Str, new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            if (responseEntity != null && responseEntity.isStatus()) {
                                try {
                                    OcrBoxBean ocrBox = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), OcrBoxBean.class);
                                    List<int[]> itemPosition = ocrBox.single.get(0).itemPosition;
                                    //左上角    右下角
                                    RectF rectF = new RectF(itemPosition.get(0)[0], itemPosition.get(0)[1], itemPosition.get(2)[0], itemPosition.get(2)[1]);
                                    // A zero-width or zero-height box, or a null rect, keeps its
                                    // coordinates relative to the image that was sent.
                                    if (rectF.width() == 0 || rectF.height() == 0 || rect == null) {
                                        //do nothing

                                    } else {
                                        // Moves the box into full-image coordinates; for example,
                                        // left 10 top 20 with rect left 100 top 50 becomes left
                                        // 110 top 70.
                                        rectF.top = rectF.top + rect.top;
                                        rectF.bottom = rectF.bottom + rect.top;
                                        rectF.left = rectF.left + rect.left;
                                        rectF.right = rectF.right + rect.left;
                                    }

                                    // For 270 the box is transposed, then mirrored across
                                    // ocrBox.width. For example, left 10 top 20 right 30 bottom 60
                                    // with width 100 becomes left 20 top 10 right 60 bottom 30,
                                    // then left 40 right 80.
                                    if (ocrBox.rotate != null && ocrBox.rotate == 270) {
                                        float ackTop = rectF.top;
                                        rectF.top = rectF.left;
                                        rectF.left = ackTop;
                                        ackTop = rectF.bottom;
                                        rectF.bottom = rectF.right;
                                        rectF.right = ackTop;
                                        ackTop = rectF.right;
                                        rectF.right = ocrBox.width - rectF.left;
                                        rectF.left = ocrBox.width - ackTop;
                                    } else if (ocrBox.rotate != null && ocrBox.rotate == 90) {
                                        float ackTop = rectF.top;
                                        rectF.top = rectF.left;
                                        rectF.left = ackTop;
                                        ackTop = rectF.bottom;
                                        rectF.bottom = rectF.right;
                                        rectF.right = ackTop;
                                        Matrix matrix = new Matrix();
                                        matrix.setRotate(180, ocrBox.width / 2, ocrBox.height / 2);
                                        RectF newRectF = new RectF();
                                        matrix.mapRect(newRectF, rectF);
                                        ackTop = newRectF.right;
                                        newRectF.right = ocrBox.width - newRectF.left;
                                        newRectF.left = ocrBox.width - ackTop;
                                        rectF = newRectF;
                                    }

                                    // A missing rotation is reported as 0.
                                    topicBoardDetectListener.onSuccess(rectF, ocrBox.rotate == null ? 0 : ocrBox.rotate);
                                    long currentTime = DateUtils.getCurrentTimeEasternEightTimeZone();
                                    long fiveMinuteMillis = TimeUnit.MINUTES.toMillis(5);
                                    if (responseEntity.getTimestamp() > 0 && Math.abs(responseEntity.getTimestamp() - currentTime) > fiveMinuteMillis) {
                                        Loger.d(TAG, "timestamp:" + responseEntity.getTimestamp());
                                        timetampStringBuffer.setLength(0);
                                        timetampStringBuffer.append(responseEntity.getTimestamp() - currentTime);
                                    } else {
                                        timetampStringBuffer.setLength(0);
                                    }
                                } catch (Exception ex) {
                                    topicBoardDetectListener.onFail("解析错误", responseEntity.getBusinessCode());
                                }
                            }
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            topicBoardDetectListener.onFail(responseEntity.getErrorMsg(), responseEntity.getBusinessCode());
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            topicBoardDetectListener.onFail(msg, 0);
                        }
                    });
                } catch (Exception ex) {
                    Loger.d(TAG, ex.getMessage());
                    AppMainHandler.post(() -> topicBoardDetectListener.onFail(ex.getMessage(), 0));
                } finally {
                    // Recycling here is safe because the pixels were already encoded into
                    // base64Str before the request was sent.
                    if (imgBit != null) {
                        imgBit.recycle();
                    }
                }
            }
        });
    }

    /**
     * Only the camera view is dropped; pending error-mark callbacks still reach mLoadingView.
     */
    public void onDestroy() {
        mView = null;
    }

    public void setTakePicOrientationParam(int mTakePicOrientationParam) {
        this.mTakePicOrientationParam = mTakePicOrientationParam;
    }
}
