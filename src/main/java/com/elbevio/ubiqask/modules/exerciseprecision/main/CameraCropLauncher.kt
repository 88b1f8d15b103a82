/*
 * Function object that opens the camera-and-crop module through the router, from the fragment's
 * host activity, passing 3001 and an empty Bundle.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.os.Bundle

import com.evrirex.lib.xesrouter.route.EvriRexRouter

/**
 * TrainingFragment相机
 */
internal class CameraCropLauncher(private val trainingFragment: TrainingFragment) :
    () -> Unit {

    override fun invoke() {
        EvriRexRouter.startModuleForResult(
            trainingFragment.requireActivity(),
            "/basechat/cameraandcrop/xrsmodule",
            3001,
            Bundle()
        )
    }
}
