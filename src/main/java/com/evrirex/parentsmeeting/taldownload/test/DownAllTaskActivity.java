/*
 * Debug screen that lists every stored download task. onCreate sets up a vertical RecyclerView
 * with an empty adapter. A background thread then fetches all DownloadEntity records from
 * Downloader and dumps them to downloadlog.txt in the external cache's taldownload/log folder. It
 * then posts back to the UI thread to show the count and refresh the list. The adapter reads the
 * activity's allDownloadEntity field directly, so it shows nothing until that load finishes.
 */
package com.evrirex.parentsmeeting.taldownload.test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;
import com.evrirex.parentsmeeting.taldownload.Downloader;
import com.evrirex.parentsmeeting.taldownload.R;
import com.evrirex.parentsmeeting.taldownload.entity.DownloadEntity;
import com.evrirex.parentsmeeting.taldownload.utils.TalFileUtils;

import java.io.File;
import java.util.List;

public class DownAllTaskActivity extends AppCompatActivity {
    private RecyclerView rvAllTaskList;
    /**
     * Shared between the loader thread, which assigns it, and the adapter. It stays null until the
     * load completes.
     */
    List<DownloadEntity> allDownloadEntity;
    private TextView allTaskNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_all_task);
        allTaskNum = findViewById(R.id.allTaskNum);
        rvAllTaskList = findViewById(R.id.rv_all_download_task);
        // Placeholder text shown until the background load replaces it with the task count.
        allTaskNum.setText("数据加载中......");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAllTaskList.setLayoutManager(linearLayoutManager);
        TaskAdapter taskAdapter = new TaskAdapter();
        rvAllTaskList.setAdapter(taskAdapter);

        // Loading and file writing run off the main thread. Only the view updates are posted back
        // with runOnUiThread, since views may be touched only on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                allDownloadEntity = Downloader.creator(DownAllTaskActivity.this).getAllDownloadEntity();

                String filePathDown = DownloadConfig.getInstance().getExternalCacheDirPath(DownAllTaskActivity.this) + File.separator + "taldownload" + File.separator + "log" + File.separator + "downloadlog.txt";
                // The old log is deleted first so the file holds only this snapshot of all tasks.
                TalFileUtils.deleteFile(filePathDown);
                TalFileUtils.writeObjToFile(filePathDown, allDownloadEntity);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result is shown as 0 tasks, matching getItemCount.
                        allTaskNum.setText("所有任务总数：" + (allDownloadEntity == null ? 0 : allDownloadEntity.size()));
                        // The adapter was attached before any data existed, so a full refresh is
                        // needed once the list is set.
                        taskAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }


    class TaskAdapter extends RecyclerView.Adapter<TaskViewHolder> {

        @NonNull
        @Override
        public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(DownAllTaskActivity.this).inflate(R.layout.item_all_task, parent, false);
            return new TaskViewHolder(inflate);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
            DownloadEntity downloadEntity = allDownloadEntity.get(position);
            holder.downUrl.setText("下载地址 ：" + downloadEntity.getKey());
            holder.downPath.setText("存储路径 ：" + downloadEntity.getFilePath());
            String status = "";
            // Maps each numeric state to a label. A state not listed, such as 6, leaves the label
            // empty, but the raw number is still printed after it.
            switch (downloadEntity.getState()) {
                case 5:
                    status = "预处理";
                    break;
                case 0:
                    status = "失败状态";
                    break;
                case 1:
                    status = "完成";
                    break;
                case 3:
                    status = "等待状态";
                    break;
                case 2:
                    status = "停止状态";
                    break;
                case 4:
                    status = "正在执行";
                    break;
                case 7:
                    status = "删除状态";
                    break;
            }
            holder.downStatus.setText("下载状态 ：" + status + " ---- " + downloadEntity.getState() + ", 任务优先级：" + downloadEntity.getPriority());
            holder.downExceptionMsg.setText("下载错误信息 ：" + downloadEntity.getExceptionMsg());
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the list is still null, so the RecyclerView draws nothing before
            // loading ends and onBindViewHolder never reads the null list.
            return allDownloadEntity == null ? 0 : allDownloadEntity.size();
        }
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView downUrl;
        public TextView downPath;
        public TextView downStatus;
        public TextView downExceptionMsg;
        public TextView downVersion;

        /**
         * Looks up the item's text views once, so each bind only sets text.
         */
        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            downUrl = itemView.findViewById(R.id.downUrl);
            downVersion = itemView.findViewById(R.id.downVersion);
            downPath = itemView.findViewById(R.id.downPath);
            downStatus = itemView.findViewById(R.id.downStatus);
            downExceptionMsg = itemView.findViewById(R.id.downExceptionMsg);
        }
    }
}
