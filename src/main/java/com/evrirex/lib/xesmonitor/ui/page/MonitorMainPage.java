/*
 * Runs the monitor's main control panel: it starts and stops a performance recording, keeps a list
 * of user-defined scene tags, and zips and uploads recorded data. The constructor binds views and
 * click handlers first, then sets the two file paths and loads the saved tags. Recording state is
 * split between isRecording here and the home page's mJSONArray, which stopPerform writes into
 * mFile. Upload zips mFile's directory into mZipFile and posts it, and the network result comes
 * back to the UI thread through uploadSuccess or uploadFail. Closing the panel, starting a
 * recording and clicking a tag all detach vRoot from its parent, which hides the panel.
 */
package com.evrirex.lib.xesmonitor.ui.page;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.monitor.MonitorSpUtils;
import com.evrirex.lib.monitor.R;
import com.evrirex.lib.xesmonitor.ui.FlowLayout;
import com.evrirex.lib.xesmonitor.ui.entity.MonitorSceneTag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitorMainPage extends BaseMonitorPage {
    private MonitorHomePage mHomePage;
    private MonitorSettingPage mSettingPage;
    private View vClose, vSetting, vUpload, vUploadPanel, vUploadCancel;
    private TextView tvUploadSend;
    private TextView tvStart;
    private View vAddTag, vAddTagPanel, vAddTagCancel, vAddTagConfirm;
    private EditText etAddTagId, etAddTagName, etUploadName;
    private FlowLayout flTags;
    /**
     * In-memory copy of the saved tags, kept in step with the children of flTags. addTag and
     * deleteTag change both, then rewrite the stored JSON under the monitor_key_tags key.
     */
    private List<MonitorSceneTag> listTags;
    private View vDialog;
    private TextView tvDialogTitle, tvDialogInfo;
    private View vDialogCancel, vDialogConfirm;
    /**
     * Set in initData. Whether this file exists decides three things: whether starting a recording
     * asks first, whether the upload panel opens, and whether send proceeds.
     */
    public File mFile;
    public File mZipFile;
    public boolean isRecording;

    @Override
    protected int getLayout() {
        return R.layout.page_monitor_main;
    }

    /**
     * initView must run before initData, because initData adds the saved tag views to flTags and
     * initView is where that field is looked up.
     */
    public MonitorMainPage(Context mContext,MonitorHomePage homePage) {
        super(mContext);
        this.mHomePage = homePage;
        initView();
        initData();
    }

    private void initView() {
        initAddTagPanel();
        initUploadPanel();
        vDialog = findViewById(R.id.v_monitor_main_dialog);
        tvDialogTitle = (TextView) findViewById(R.id.tv_monitor_main_dialog_title);
        tvDialogInfo = (TextView) findViewById(R.id.tv_monitor_main_dialog_info);
        vDialogCancel = findViewById(R.id.v_monitor_main_dialog_cancel);
        vDialogConfirm = findViewById(R.id.v_monitor_main_dialog_confirm);
        // The close handler casts vRoot's parent to ViewGroup, so it assumes the panel is attached
        // when clicked. Removing vRoot hides the panel without touching the recording state.
        vClose = vRoot.findViewById(R.id.iv_monitor_main_close);
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup)vRoot.getParent()).removeView(vRoot);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        vSetting = findViewById(R.id.v_monitor_main_setting);
        vSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings page is built on the first click and reused later. Each click adds
                // its root to vRoot, cast to FrameLayout, with match-parent size so it covers the
                // main panel.
                if (mSettingPage == null){
                    mSettingPage = new MonitorSettingPage(mContext, new MonitorSettingPage.SettingListener() {
                        @Override
                        public void switchShowPerform(boolean isShow) {
                            mHomePage.showPerform(isShow);
                        }
                    });
                }
                ((FrameLayout)vRoot).addView(mSettingPage.getvRoot(),new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvStart = vRoot.findViewById(R.id.tv_monitor_main_start);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles: while recording it asks to stop, otherwise it starts.
                if (isRecording){
                    stopPerform();
                }else {
                    startPerform();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        flTags = vRoot.findViewById(R.id.fl_monitor_main_tags);
        flTags.setVerticalSpacing(20);
        flTags.setHorizontalSpacing(20);
    }

    /**
     * When an old log exists, starting only shows a dialog. Its confirm action deletes the file,
     * clears the home page's buffer and calls startPerform again, which now passes the exists
     * check and begins.
     */
    private void startPerform() {
        if (isRecording){
            return;
        }
        if (mFile.exists()){
            showDialog("本地已有性能测试数据，开始后会导致数据覆盖，是否继续", "数据产生时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mFile.lastModified())), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFile.delete();
                    mHomePage.mJSONArray=null;
                    startPerform();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return;
        }
        ((ViewGroup)vRoot.getParent()).removeView(vRoot);
        // Starting only hides the panel, relabels the button and sets the flag. No data is
        // collected in this method.
        tvStart.setText("停止性能测试");
        isRecording = true;
    }

    private void stopPerform() {
        if (!isRecording){
            return;
        }
        // Stopping is deferred to the dialog's confirm button, and cancelling the dialog leaves
        // the recording running.
        showDialog("结束性能测试", "确认结束性能测试吗，确认后点击右上方上传性能数据", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording state only returns to false after the user confirms. The file is
                // written only when mHomePage.mJSONArray is non-null; it is set to null in
                // startPerform and only filled elsewhere.
                if (mHomePage.mJSONArray != null) {
                    XesFileUtils.writeFileFromString(mFile, mHomePage.mJSONArray.toString(), false);
                }
                tvStart.setText("开始性能测试");
                isRecording = false;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initUploadPanel() {
        vUpload =vRoot.findViewById(R.id.tv_monitor_main_upload);
        vUploadCancel = findViewById(R.id.v_monitor_main_upload_cancel);
        vUploadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vUploadPanel.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        vUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the panel requires an existing log, so there is never anything to send
                // before a recording has been stopped and written.
                if (!mFile.exists()){
                    XesToastUtils.showToast("没有性能文件");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                vUploadPanel.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // vUploadPanel is assigned after the listener above is registered. That listener reads the
        // field only on click, which happens after initView has finished.
        vUploadPanel = findViewById(R.id.v_monitor_main_upload_panel);
        tvUploadSend = (TextView) findViewById(R.id.v_monitor_main_upload_send);
        etUploadName = (EditText) findViewById(R.id.et_monitor_main_upload_name);
        tvUploadSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etUploadName.getText())) {
                    XesToastUtils.showToast("名字不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The file is checked again because it may have gone since the panel opened. A
                // successful upload deletes it, and so does confirming a restart.
                if (!mFile.exists()){
                    XesToastUtils.showToast("没有性能文件");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Only exceptions thrown synchronously here, while zipping or building the
                // request, reach uploadFail, which re-enables the buttons. Network errors arrive
                // later through the OkHttp callback.
                try {
                    zipAndUpload(etUploadName.getText().toString());
                } catch (Exception e) {
                    uploadFail(e.toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initAddTagPanel() {
        vAddTag = findViewById(R.id.v_monitor_main_add_tag);
        vAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vAddTagPanel.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        vAddTagPanel = findViewById(R.id.v_monitor_main_add_tag_panel);
        vAddTagCancel = findViewById(R.id.v_monitor_main_add_tag_cancel);
        vAddTagConfirm = findViewById(R.id.v_monitor_main_add_tag_save);
        etAddTagId = (EditText) findViewById(R.id.et_monitor_main_add_tag_id);
        etAddTagName = (EditText) findViewById(R.id.et_monitor_main_add_tag_name);
        vAddTagCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vAddTagPanel.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        vAddTagConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = etAddTagId.getText().toString();
                String name = etAddTagName.getText().toString();
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                    XesToastUtils.showToast("不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // A tag is a duplicate only when both id and name match. For example, id 1 with
                // name A and id 1 with name B are both accepted.
                for (MonitorSceneTag t : listTags) {
                    if (t.name.equals(name) && t.id.equals(id)) {
                        XesToastUtils.showToast("标签已存在");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                }
                addTag(new MonitorSceneTag(id, name));
                vAddTagPanel.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initData() {
        // Both paths sit under the external cache directory. The zip lies one level above
        // perform/, so zipping mFile's parent directory never packs the zip into itself.
        mFile = new File(mContext.getExternalCacheDir()+"/monitor/perform/perform.log");
        mZipFile = new File(mContext.getExternalCacheDir()+"/monitor/perform.zip");
        // Parse failures are only printed. Both an exception and a null result fall back to the
        // empty list below, so listTags is never null afterwards.
        try {
            listTags = JsonUtil.jsonToList(MonitorSpUtils.getInstance().getString2Sp("monitor_key_tags"), MonitorSceneTag.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listTags == null) {
            listTags = new ArrayList<>();
        }
        // Rebuilds the tag views in stored order, each bound to its tag through createTagView.
        for (MonitorSceneTag tag : listTags) {
            flTags.addView(createTagView(tag));
        }
    }

    private View createTagView(MonitorSceneTag tag) {
        TextView tv = new TextView(mContext);
        // The tag keeps a reference to its own TextView, so deleteTag can remove exactly that view
        // later without searching flTags.
        tag.bindingView = tv;
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.parseColor("#f1f1f1"));
        int padding = XesDensityUtils.dp2px(10);
        tv.setPadding(padding, padding, padding, padding);
        tv.setLineSpacing(10, 1);
        tv.setText(tag.id + "\n" + tag.name);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is single-choice. The old state is read first, then every child is
                // cleared. The clicked tag is selected only if it was not selected before, so a
                // second click on a selected tag passes null to the home page.
                boolean isSelect = tv.isSelected();
                for (int i = 0; i < flTags.getChildCount(); i++) {
                    // The cast to TextView holds because every child of flTags is created by
                    // createTagView.
                    flTags.getChildAt(i).setSelected(false);
                    ((TextView)flTags.getChildAt(i)).setTextColor(Color.parseColor("#333333"));
                }
                if (!isSelect) {
                    tv.setSelected(true);
                    tv.setTextColor(Color.parseColor("#f13232"));
                    mHomePage.setTag(tag);
                }else {
                    tv.setSelected(false);
                    tv.setTextColor(Color.parseColor("#333333"));
                    mHomePage.setTag(null);
                }
                ((ViewGroup) (vRoot.getParent())).removeView(vRoot);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Returning true consumes the long press, so a delete request does not also fire the
        // select handler.
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showDialog("删除tag", "确定删除吗", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteTag(tag);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return true;
            }
        });
        return tv;
    }

    /**
     * List, view and storage are updated in this order, so the list and flTags stay parallel and
     * the saved JSON matches the list.
     */
    private void addTag(MonitorSceneTag tag) {
        listTags.add(tag);
        flTags.addView(createTagView(tag));
        MonitorSpUtils.getInstance().saveString("monitor_key_tags", JsonUtil.toJson(listTags));
    }

    /**
     * The tag object is removed from the list, and its bound view is detached through that view's
     * own parent.
     */
    private void deleteTag(MonitorSceneTag tag) {
        listTags.remove(tag);
        ((ViewGroup) (tag.bindingView.getParent())).removeView(tag.bindingView);
        MonitorSpUtils.getInstance().saveString("monitor_key_tags", JsonUtil.toJson(listTags));
    }

    /**
     * One shared dialog serves every confirmation. Each call replaces both button listeners, so
     * confirm runs only the action from the latest call.
     */
    private void showDialog(String title, String info, View.OnClickListener listener) {
        vDialog.setVisibility(View.VISIBLE);
        tvDialogTitle.setText(title);
        tvDialogInfo.setText(info);
        vDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vDialog.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        vDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is hidden before the action runs, so an action that opens the dialog
                // again leaves it visible.
                vDialog.setVisibility(View.GONE);
                listener.onClick(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Zips the whole perform directory at level 9, the maximum deflate compression. Send and
     * cancel stay disabled until uploadSuccess or uploadFail restores them.
     */
    private void zipAndUpload(String name){
        zipFiles(mFile.getParentFile(), mZipFile, 9);
        tvUploadSend.setEnabled(false);
        tvUploadSend.setText("上传中");
        vUploadCancel.setEnabled(false);
            OkHttpClient client = new OkHttpClient();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The zip is sent as one multipart form part named "file", with the zip's own file
            // name.
            builder.addFormDataPart("file", mZipFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), mZipFile));
            MultipartBody multipartBody = builder.build();
            // The user's name is URL-encoded before going into the fileName header, so non-ASCII
            // text fits in a header. For example, a space becomes "+".
            Request.Builder requestBuilder = new Request.Builder()
                    .addHeader("systemName", "Android")
                    .addHeader("appVersion",  AppUtils.getAppVersionName(mContext))
                    .addHeader("systemVersion", "" + DeviceUtils.getAndroidVersion())
                    .addHeader("fileName", URLEncoder.encode(name)+"")
                    .addHeader("appId", "2")
                    .url("https://perf-upload.example/v1/uploadFile")
                    .post(multipartBody);
            Request request = requestBuilder.build();
            Call call = client.newCall(request);
            // OkHttp runs these callbacks on a background thread, which is why both result methods
            // post their work to vUploadPanel.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    uploadFail("上传失败:"+e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Success needs an HTTP 2xx status and a JSON "stat" equal to 1. optInt yields
                    // 0 when "stat" is missing, so such a reply fails and shows the "msg" text,
                    // which is empty if "msg" is absent.
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.optInt("stat") == 1) {
                                uploadSuccess();
                            } else {
                                uploadFail("上传失败:"+jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            uploadFail("上传失败:"+e);
                        }
                    } else {
                        // Reading the body with string() closes the response on the success path,
                        // while this branch closes it explicitly before reporting the status code.
                        response.close();
                        uploadFail("上传失败:"+response.code());
                    }
                }
            });
    }

    /**
     * Deleting both files after success means the next upload click reports that there is no file
     * until a new recording is stopped and written.
     */
    private void uploadSuccess() {
        vUploadPanel.post(new Runnable() {
            @Override
            public void run() {
                XesToastUtils.showToast("上传成功");
                tvUploadSend.setEnabled(true);
                tvUploadSend.setText("上传");
                vUploadCancel.setEnabled(true);
                vUploadPanel.setVisibility(View.GONE);
                mFile.delete();
                mZipFile.delete();
            }
        });
    }

    /**
     * On failure the files and the open panel stay as they are, so the user can press send again
     * with the same name.
     */
    private void uploadFail(final String error) {
        vUploadPanel.post(new Runnable() {
            @Override
            public void run() {
                tvUploadSend.setEnabled(true);
                tvUploadSend.setText("上传");
                vUploadCancel.setEnabled(true);
                XesToastUtils.showToast(error);
            }
        });
    }

    /**
     * Writes every regular file found at sourcePath into one flat zip at targetPath, using the
     * file name alone as the entry name. Directories are skipped, and a single file as sourcePath
     * is zipped on its own.
     */
    public void zipFiles(File sourcePath, File targetPath, int compressionLevel) {
        CheckedOutputStream checkedOutputStream = null;
        ZipOutputStream zipOutputStream = null;
        FileOutputStream fileOutputStream = null;

        // all failures, including a missing source, are only logged
        try {
            if (!sourcePath.exists()) {
                throw new RuntimeException("source file not exists");
            }
            // FileOutputStream below creates or truncates the target anyway, so an old zip is
            // always overwritten, never appended to.
            if (!targetPath.exists()) {
                targetPath.createNewFile();
            }
            byte[] buffer = new byte[4096];

            fileOutputStream = new FileOutputStream(targetPath);
            checkedOutputStream = new CheckedOutputStream(fileOutputStream, new CRC32());
            zipOutputStream = new ZipOutputStream(checkedOutputStream);
            zipOutputStream.setLevel(compressionLevel);

            List<File> sourceFileList;
            // Directory entries in the returned list are skipped by the loop, so only plain files
            // become entries.
            if (sourcePath.isDirectory()) {
                sourceFileList = XesFileUtils.listFilesInDir(sourcePath);
            } else {
                sourceFileList = new ArrayList<>();
                sourceFileList.add(sourcePath);
            }

            String entryName = null;
            int singleFileLength = 0;
            for (File file : sourceFileList) {
                if (file.isDirectory()) {
                    continue;
                }
                // putNextEntry throws on a repeated entry name. Two files with the same name from
                // different folders therefore end the loop through the outer catch, leaving a
                // partial zip.
                entryName = file.getName();
                ZipEntry zipEntry = new ZipEntry(entryName);
                zipOutputStream.putNextEntry(zipEntry);
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file.getAbsolutePath());
                    while ((singleFileLength = fileInputStream.read(buffer)) != -1) {
                        zipOutputStream.write(buffer, 0, singleFileLength);
                    }
                } catch (Exception e) {
                    XesLog.dt("ZipUtils", e.getMessage());
                } finally {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                }
                zipOutputStream.flush();
            }
        } catch (Exception e) {
            XesLog.dt("ZipUtils", e.getMessage());
        } finally {
            // Closing the zip stream writes the archive's central directory and also closes the
            // streams it wraps, so the later closes repeat an already finished close.
            try {
                if (zipOutputStream != null) {
                    zipOutputStream.close();
                }
                if (checkedOutputStream != null) {
                    checkedOutputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                XesLog.dt("ZipUtils", e.getMessage());
            }
        }
    }
}
