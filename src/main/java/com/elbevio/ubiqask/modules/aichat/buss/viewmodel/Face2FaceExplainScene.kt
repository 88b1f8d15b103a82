/*
 * Declares a memberless class that, unlike ChatDotScene, does not extend BaseScene.
 */
package com.elbevio.ubiqask.modules.aichat.buss.viewmodel

class Face2FaceExplainScene
