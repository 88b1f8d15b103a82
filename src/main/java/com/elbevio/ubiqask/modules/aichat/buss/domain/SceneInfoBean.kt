/*
 * Immutable scene descriptor with an Int icon.
 */
package com.elbevio.ubiqask.modules.aichat.buss.domain

data class SceneInfoBean(
    val sceneId: String,
    val sceneName: String,
    val sceneIcon: Int,
    val sceneDesc: String = ""
) {
    /**
     * The two-argument form sets the icon to 0 and the description to empty.
     */
    constructor(sceneId: String, sceneName: String) : this(sceneId, sceneName, 0, "")
}
