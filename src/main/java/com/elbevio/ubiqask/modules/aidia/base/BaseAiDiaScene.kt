/*
 * Abstract fragment base for the module's scenes. When its view is created, it sets margins on the
 * main content container, calls onSceneAttach, and then registers itself with AiDiaSceneManager
 * under getSceneId(). When the view is destroyed, it calls onSceneDetach and unregisters that id,
 * so messages can reach a scene only while its view exists. Subclasses supply getSceneId and
 * onRevMessage; the default start, stop, attach and detach hooks only log.
 */
package com.elbevio.ubiqask.modules.aidia.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.webkit.WebView

import com.elbevio.ubiqask.modules.aichat.buss.scenses.IChatControlView
import com.elbevio.ubiqask.modules.aidia.common.AiDiaSceneManager
import com.elbevio.ubiqask.modules.base.BaseContentFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.screen.XesBarUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger

abstract class BaseAiDiaScene : BaseContentFragment(), IBaseAiDiaScene {

    companion object {
        val TAG = BaseAiDiaScene::class.java.simpleName
    }

    /**
     * Stays null until init is called.
     */
    private var mFrameworkFragment: IChatControlView? = null

    internal var mWebView: WebView? = null

    /**
     * Pad layouts get 255dp side margins, a top margin equal to the status bar height and a 107dp
     * bottom margin. Phone layouts get no side margins, a top margin of 52dp plus the status bar
     * height and a 97dp bottom margin. If the view is null or has no view with this id, the safe
     * calls skip every step.
     */
    fun fitMainContentArea(id: Int) {
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            // 平板布局的边距
            val flMain = view?.findViewById<ViewGroup>(id)
            val params = flMain?.layoutParams as? MarginLayoutParams
            params?.setMargins(
                XesDensityUtils.dp2px(255f),
                XesBarUtils.getStatusBarHeight(
                    requireActivity()
                ),
                XesDensityUtils.dp2px(255f),
                XesDensityUtils.dp2px(107f)
            )
            flMain?.setLayoutParams(params)
        } else {
            val flMain = view?.findViewById<ViewGroup>(id)
            val params = flMain?.layoutParams as? MarginLayoutParams
            params?.setMargins(0, XesDensityUtils.dp2px(52f) + XesBarUtils.getStatusBarHeight(requireActivity()), 0, XesDensityUtils.dp2px(97f))
            flMain?.setLayoutParams(params)
        }
    }

    fun fitMainContentArea() {
        fitMainContentArea(R.id.mainSceneLayout)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fitMainContentArea()

        // The scene is attached before it is registered, so setup in onSceneAttach happens before
        // the manager can route messages to this scene.
        onSceneAttach()
        AiDiaSceneManager.getInstance().registerScene(getSceneId(), this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onSceneDetach()
        // Removes whatever entry holds this id, even if another instance registered the same id
        // later.
        AiDiaSceneManager.getInstance().unregisterScene(getSceneId())
    }

    fun init(frameworkFragment: IChatControlView) {
        mFrameworkFragment = frameworkFragment
    }

    override fun onSceneDetach() {
        Loger.d(TAG, "onSceneDetach: ${getSceneId()} ")
    }

    override fun onSceneAttach() {
        Loger.d(TAG, "onSceneAttach: ${getSceneId()} ")
    }

    override fun onSceneStart() {
        Loger.d(TAG, "$this onSceneStart")
    }

    override fun onSceneStop() {
        Loger.d(TAG, "$this onSceneStop")
    }

}
