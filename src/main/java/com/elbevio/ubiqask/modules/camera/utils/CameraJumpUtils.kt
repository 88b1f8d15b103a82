/*
 * Decides how the camera is opened. If the current user's schoolUserStatus is 3, the router starts
 * the module at a fixed path with a bundle of arguments. Otherwise the caller's next callback runs
 * and the bundle is unused. A navigation event can also be posted to return to the main page.
 */
package com.elbevio.ubiqask.modules.camera.utils

import android.os.Bundle
import com.evrirex.common.business.UserBll
import com.evrirex.common.event.NavigationEvent
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.greenrobot.eventbus.EventBus

class CameraJumpUtils{

    companion object{

        /**
         * Ignores type and always defers to next.
         */
        fun jumpToCamera(type: Int,next: () -> Unit){
            next()
        }

        fun jumToCameraHomeWork(hwId: String, hwExpireTime: String, next: () -> Unit) {
            // Inside apply, this is the new Bundle that the router receives.
            Bundle().apply {
                putString("HwId", hwId)
                putString("HwExpireTime", hwExpireTime)
                putInt("LevelType", 3)
                if (UserBll.getInstance().myUserInfoEntity.schoolUserStatus == 3){
                    EvriRexRouter.startModule("/gpthome/askcamera/xrsmodule",this)
                }else{
                    next()
                }
            }
        }

        fun baseJumpToCamera(bundle: Bundle,next: () -> Unit){
            if (UserBll.getInstance().myUserInfoEntity.schoolUserStatus == 3){
                EvriRexRouter.startModule("/gpthome/askcamera/xrsmodule",bundle)
            }else{
                next()
            }
        }
    
        /** Hands the navigation to the main page (AskMainActivity.onNavigationJump, which removes the sticky copy). */
        fun exit2Main(event: NavigationEvent) {
            // Sticky, so a subscriber that registers after this post still receives the event.
            EventBus.getDefault().postSticky(event)
        }
    }
}
