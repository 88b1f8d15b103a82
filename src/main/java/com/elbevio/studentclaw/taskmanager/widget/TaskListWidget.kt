/*
 * Shows the server's minimized tasks in a vertical list and keeps it in step with add, minimize
 * and remove events from TaskListSyncCallback. refreshList replaces the list from the server,
 * while the sync callbacks add or remove single items by taskId. Taps go to the action callback,
 * and deletion tells the server, drops the row and notifies the delete listener.
 */
package com.elbevio.studentclaw.taskmanager.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.studentclaw.taskmanager.callback.TaskActionCallback
import com.elbevio.studentclaw.taskmanager.callback.TaskListSyncCallback
import com.elbevio.studentclaw.taskmanager.http.TaskHttpManager
import com.elbevio.studentclaw.taskmanager.model.PlanTaskBean
import com.elbevio.studentclaw.taskmanager.model.TaskItemBean
import com.elbevio.ubiqask.modules.metahome.databinding.WidgetTaskListBinding
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.log.Loger
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * 主页任务列表：展示服务端的最小化任务，并与内页的新增 / 最小化 / 关闭同步。
 * 点击任务交给 [TaskActionCallback] 打开，删除先通知服务端清除再从列表移除。
 */
class TaskListWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), TaskListSyncCallback {

    companion object {
        private const val TAG = "TaskListWidget"
    }

    /**
     * Inflated into this layout on construction, so the list exists before any call.
     */
    private val binding = WidgetTaskListBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = TaskListAdapter()
    /**
     * Created on first use, when a refresh or deletion first needs it.
     */
    private val httpManager by lazy { TaskHttpManager(context) }

    private var actionCallback: TaskActionCallback? = null
    private var onItemDeleteListener: ((TaskItemBean) -> Unit)? = null

    init {
        binding.rvTaskList.layoutManager = LinearLayoutManager(context)
        binding.rvTaskList.adapter = adapter
        adapter.callback = object : TaskItemCallback {
            override fun onItemClick(task: TaskItemBean?) {
                task?.let { actionCallback?.onOpenTask(it) }
            }

            override fun onDeleteClick(task: TaskItemBean?) {
                task ?: return
                // The server call has no callback, so the row is removed at once whatever the
                // result.
                httpManager.deleteMinimizedTask(task.taskId, task.taskType, null)
                removeTask(task.taskId)
                onItemDeleteListener?.invoke(task)
            }
        }
    }

    fun setActionCallback(callback: TaskActionCallback?) {
        actionCallback = callback
    }

    fun setOnItemDeleteListener(listener: ((TaskItemBean) -> Unit)?) {
        onItemDeleteListener = listener
    }

    /**
     * 拉取服务端最小化任务列表；失败时保留当前列表。
     */
    fun refreshList() {
        httpManager.requestMinimizedTaskList(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                val data = responseEntity?.jsonObject
                // The payload may be a bare array or an object holding it under "list"; anything
                // else leaves the list unchanged.
                val array = when (data) {
                    is JSONArray -> data
                    is JSONObject -> data.optJSONArray("list")
                    else -> null
                } ?: return
                val list: List<PlanTaskBean> = try {
                    GsonUtils.fromJson(array.toString(), object : TypeToken<List<PlanTaskBean>>() {}.type)
                } catch (e: Exception) {
                    Loger.e(TAG, "parse task list error", e)
                    // Returning here keeps the current list on a parse failure.
                    return
                } ?: return
                // Tasks with an empty interactionId are left out, and the result replaces the
                // whole list.
                adapter.setList(list.filter { it.interactionId.isNotEmpty() }.map { it.toTaskItemBean() })
            }
        })
    }

    override fun onTaskAdded(task: TaskItemBean) {
        // A task already listed with the same taskId is not added again.
        if (adapter.data.none { it.taskId == task.taskId }) {
            adapter.addData(task)
        }
    }

    override fun onTaskMinimized(task: TaskItemBean) {
        // A minimized task is shown the same way as an added one, with the same duplicate check.
        onTaskAdded(task)
    }

    override fun onTaskRemoved(task: TaskItemBean) {
        removeTask(task.taskId)
    }

    private fun removeTask(taskId: String) {
        // Only the first row with a matching taskId is removed; no match does nothing.
        val index = adapter.data.indexOfFirst { it.taskId == taskId }
        if (index >= 0) {
            adapter.removeAt(index)
        }
    }
}
