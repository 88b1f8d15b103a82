/*
 * Keeps at most one chat scene fragment in a caller-given container and routes incoming messages
 * to it. The single shared instance holds the current scene, its SceneInfoBean and its fragment
 * tag. Only setScene and removeScene change these three, and they always set or clear them
 * together. setScene tears down any current scene, builds a new one from the bean's sceneId, lets
 * the caller configure it, then replaces the container's fragment and calls onSceneAttach.
 */
package com.elbevio.ubiqask.modules.aichat.buss.scenses

import androidx.fragment.app.FragmentManager
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotSceneType
import com.elbevio.ubiqask.modules.aichat.buss.domain.SceneInfoBean
import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg
import com.elbevio.ubiqask.modules.aichat.buss.scenses.cyclopedia.CyclopediaScene
import com.elbevio.ubiqask.modules.aichat.buss.scenses.dictation.DictationScene
import com.elbevio.ubiqask.modules.aichat.buss.scenses.question.QuestionAskScene
import com.elbevio.ubiqask.modules.aichat.buss.scenses.story.StoryScene
import com.evrirex.lib.log.Loger
import com.evrirex.ubiqask.widget.floatmenu.TAG

class SceneManager private constructor() {

    var currentScene: BaseScene? = null
        private set
    var currentSceneType:SceneInfoBean? = null
        private set
    var currentSceneTag: String? = null
        private set

    companion object {
        /**
         * Volatile so that the unsynchronized first read in getInstance sees an instance published
         * by another thread. The second null check inside the lock stops two threads from each
         * creating one.
         */
        @Volatile
        private var instance: SceneManager? = null

        fun getInstance(): SceneManager {
            return instance ?: synchronized(this) {
                instance ?: SceneManager().also { instance = it }
            }
        }
    }

    /**
     * 设置场景
     * @param fragmentManager Fragment管理器
     * @param containerId 容器布局ID
     * @param onSceneCreated 场景创建后的回调（默认null）
     */
    fun setScene(
        sceneType:SceneInfoBean,
        fragmentManager: FragmentManager,
        containerId: Int,
        onSceneCreated: ((BaseScene) -> Unit)? = null,
        tag: String? = null
    ): BaseScene? {
        // 防重复添加：如果已有场景，先移除
        if (currentScene != null) {
            // The old scene is detached and removed before the new one is built. So even when the
            // new sceneId is unknown and null is returned, the manager is left with no scene.
            removeScene(fragmentManager)
        }

        // 创建新场景
        val newScene = createScene(sceneType) ?: return null
        // The default tag is built from the lowercased sceneId; for example, sceneId "ABC" gives
        // "scene_abc".
        val sceneTag = tag ?: "scene_${sceneType.sceneId.lowercase()}"

        // 触发场景创建回调
        onSceneCreated?.let {
            // The callback runs before the transaction, so the caller can configure the fragment
            // before it is added to the container.
            it(newScene)
        }
        // 执行 replace（允许状态丢失）
        fragmentManager.beginTransaction()
            .replace(containerId, newScene, sceneTag)
            .commitAllowingStateLoss()

        // 更新管理器状态
        currentScene = newScene
        currentSceneType = sceneType
        currentSceneTag = sceneTag

        newScene.onSceneAttach()
        return newScene
    }
    fun addScene(
        sceneType:SceneInfoBean,
        fragmentManager: FragmentManager,
        containerId: Int,
        onSceneCreated: ((BaseScene) -> Unit)? = null,
        tag: String? = null
    ): BaseScene? {
        // 防重复添加：如果已有场景
        if (currentScene != null) {
            // An existing scene is returned as is, even if it is of another type than sceneType. A
            // new scene is created only when the manager is empty.
            return currentScene
        }
        return setScene(sceneType, fragmentManager, containerId, onSceneCreated, tag)
    }

    /**
     * 移除当前场景
     * @param fragmentManager Fragment管理器
     */
    fun removeScene(fragmentManager: FragmentManager) {
        currentScene?.let { scene ->
            scene.onSceneDetach()
            fragmentManager.beginTransaction()
                .remove(scene)
                .commitAllowingStateLoss()
            
            // 清除引用
            currentScene = null
            currentSceneType = null
            currentSceneTag = null
        }
    }

    /**
     * 检查当前是否有场景
     */
    fun hasScene(): Boolean = currentScene != null

    /**
     * 发送消息
     * @param dotMsg 消息内容
     */
    fun sendMessage(dotMsg: DotMsg) {
        // 根据消息中的场景类型判断是否应路由到当前场景
        if (currentSceneType?.sceneId == dotMsg.scene_type) {
            currentScene?.onRevMessage(dotMsg)
        }else{
            Loger.d(TAG,"场景不匹配，丢弃消息，当前场景：${currentSceneType?.sceneId}，消息场景：${dotMsg.scene_type}")
        }
    }

    /**
     * 获取当前场景ID
     */
    fun getCurrentSceneId(): String? = currentScene?.getSceneId()

    /**
     * 根据场景类型创建场景实例
     */
    private fun createScene(sceneType: SceneInfoBean): BaseScene? {
        // Maps the four known DotSceneType values to new scene instances. Any other sceneId yields
        // null, which setScene passes back to its caller.
        return when (sceneType.sceneId) {
            DotSceneType.TEACHING.value -> QuestionAskScene()
            DotSceneType.STORY.value -> StoryScene()
            DotSceneType.ENCYCLOPEDIA.value -> CyclopediaScene()
            DotSceneType.DICTATION.value -> DictationScene()
            else -> null
        }
    }
}
