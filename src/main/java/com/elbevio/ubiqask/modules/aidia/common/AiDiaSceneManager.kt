/*
 * Process-wide singleton that maps scene ids to weakly held scenes. BaseAiDiaScene registers in
 * onViewCreated and unregisters in onDestroyView. Messages are routed by DotMsg.scene_type, by an
 * explicit id, or to every registered scene. Each lookup, id listing and broadcast drops entries
 * whose scene has been garbage-collected. Only getInstance uses locking; sceneMap itself is a
 * plain map with no synchronization.
 */
package com.elbevio.ubiqask.modules.aidia.common

import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg
import com.elbevio.ubiqask.modules.aidia.base.IBaseAiDiaScene
import com.evrirex.lib.log.Loger

import java.lang.ref.WeakReference

/**
 * 场景管理器（单例）
 * 
 * 功能：
 * 1. 维护场景ID到场景实例的映射
 * 2. 提供场景注册和查询能力
 * 3. 接收后台消息并转发到对应场景
 * 
 */
class AiDiaSceneManager private constructor() {
    
    companion object {
        private const val TAG = "AiDiaSceneManager"
        
        @Volatile
        private var instance: AiDiaSceneManager? = null
        
        /**
         * 获取单例实例
         */
        fun getInstance(): AiDiaSceneManager {
            return instance ?: synchronized(this) {
                instance ?: AiDiaSceneManager().also { instance = it }
            }
        }
    }
    
    /**
     * 场景映射表：场景ID -> 场景实例（使用弱引用避免内存泄漏）
     */
    private val sceneMap = mutableMapOf<String, WeakReference<IBaseAiDiaScene>>()
    
    /**
     * 注册场景
     * @param sceneId 场景唯一标识
     * @param scene 场景实例
     */
    fun registerScene(sceneId: String, scene: IBaseAiDiaScene) {
        Loger.d(TAG, "registerScene: sceneId=$sceneId, scene=${scene.javaClass.simpleName}")
        // Registering an id that is already present replaces the earlier scene, so the last
        // registration wins.
        sceneMap[sceneId] = WeakReference(scene)
    }
    
    /**
     * 注销场景
     * @param sceneId 场景唯一标识
     */
    fun unregisterScene(sceneId: String) {
        Loger.d(TAG, "unregisterScene: sceneId=$sceneId")
        sceneMap.remove(sceneId)
    }
    
    /**
     * 清除所有场景
     */
    fun clearAllScenes() {
        Loger.d(TAG, "clearAllScenes")
        sceneMap.clear()
    }
    
    /**
     * 获取场景实例
     * @param sceneId 场景唯一标识
     * @return 场景实例，如果不存在或已被回收则返回 null
     */
    fun getScene(sceneId: String): IBaseAiDiaScene? {
        // Besides returning the scene, this removes a stale entry, so hasScene and both
        // sendMessageToScene overloads also prune.
        val weakRef = sceneMap[sceneId]
        val scene = weakRef?.get()
        
        // 如果弱引用已被回收，清理掉
        if (weakRef != null && scene == null) {
            Loger.w(TAG, "getScene: scene has been recycled, sceneId=$sceneId")
            sceneMap.remove(sceneId)
        }
        
        return scene
    }
    
    /**
     * 判断场景是否存在
     * @param sceneId 场景唯一标识
     * @return true-存在，false-不存在
     */
    fun hasScene(sceneId: String): Boolean {
        return getScene(sceneId) != null
    }
    
    /**
     * 获取所有场景ID
     */
    fun getAllSceneIds(): List<String> {
        // 清理已被回收的弱引用
        val iterator = sceneMap.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value.get() == null) {
                Loger.d(TAG, "getAllSceneIds: remove recycled scene, sceneId=${entry.key}")
                iterator.remove()
            }
        }
        return sceneMap.keys.toList()
    }
    
    /**
     * 向指定场景发送消息（核心方法）
     * 
     * 流程：
     * 1. 根据消息中的 scene_type 查找场景ID
     * 2. 根据场景ID获取场景实例
     * 3. 将消息转发给场景处理
     * 
     * @param dotMsg 消息对象
     * @param originalStr 原始消息数据（JSON字符串）
     * @return 是否发送成功（false-场景不存在，其余情况为 true）
     */
    fun sendMessageToScene(dotMsg: DotMsg, originalStr: String?): Boolean {
        // A message without scene_type delivers nothing but still returns true; false means only
        // that a lookup failed.
        val sceneId = dotMsg.scene_type ?: return true
        
        // 根据场景ID获取场景实例
        val scene = getScene(sceneId)
        
        if (scene == null) {
            Loger.w(TAG, "sendMessageToScene failed: scene not found, sceneId=$sceneId data=$originalStr")
            return false
        }
        
        Loger.d(TAG, "sendMessageToScene: sceneId=$sceneId, data=$originalStr")
        // Delivery is synchronous on the caller's thread.
        scene.onRevMessage(dotMsg,originalStr)
        return true
    }
    
    /**
     * 向指定场景发送消息
     * 
     * @param sceneId 场景ID
     * @param dotMsg 消息对象
     * @return 是否发送成功
     */
    fun sendMessageToScene(sceneId: String, dotMsg: DotMsg): Boolean {
        val scene = getScene(sceneId)
        
        if (scene == null) {
            Loger.w(TAG, "sendMessageToScene failed: scene not found, sceneId=$sceneId")
            return false
        }
        
        Loger.d(TAG, "sendMessageToScene: sceneId=$sceneId, msg=$dotMsg")
        // No raw text is available on this path, so the scene receives null for srcJson.
        scene.onRevMessage(dotMsg,null)
        return true
    }
    
    /**
     * 广播消息到所有场景
     * 
     * @param dotMsg 消息对象
     */
    fun broadcastMessage(dotMsg: DotMsg) {
        // The logged count is taken before pruning, so it can include collected scenes.
        Loger.d(TAG, "broadcastMessage: msg=${dotMsg.action}, sceneCount=${sceneMap.size}")
        
        val iterator = sceneMap.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val scene = entry.value.get()
            
            if (scene == null) {
                Loger.d(TAG, "broadcastMessage: remove recycled scene, sceneId=${entry.key}")
                iterator.remove()
                continue
            }
            
            // Because the map is being iterated, a scene that registers or unregisters inside
            // onRevMessage makes the next iterator step throw ConcurrentModificationException.
            scene.onRevMessage(dotMsg,null)
        }
    }
}
