/*
 * Hosts the camera screen. It reads the launch extras into the activity-scoped HomeViewModel's
 * cameraTypeBean, adds AskCameraMainPageFragment once, and turns a successful image-picker result
 * into a sticky EventBus event.
 */
package com.elbevio.ubiqask.modules.main.home.home

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.call.main.ui.home.HomeViewModel
import com.elbevio.ubiqask.modules.camera.view.IAskCameraView
import com.elbevio.ubiqask.modules.main.events.ImageSelectEvent
import com.elbevio.ubiqask.modules.metahome.R
import org.greenrobot.eventbus.EventBus

class AskCameraActivity : BaseActivity() {

    val homeViewModel: HomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)

        window.navigationBarColor = getColor(R.color.nav_bg_night)

        // A missing LevelType extra gives 0. The values are written before the fragment
        // transaction below, and the fragment reads the same activity-scoped view model.
        val levelType = intent.getIntExtra("LevelType", 0)
        homeViewModel.cameraTypeBean.levelType = levelType
        // The HwId and HwExpireTime extras are copied only when levelType is 3. For any other
        // level the bean keeps whatever it already holds.
        if (levelType == 3) {
            homeViewModel.cameraTypeBean.mHwId = intent.getStringExtra("HwId")
            homeViewModel.cameraTypeBean.mHwExpireTime = intent.getStringExtra("HwExpireTime")
        }
        // On recreation the fragment manager restores the existing fragment, so adding only when
        // savedInstanceState is null avoids a second copy in fragment_main.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_main,
                    AskCameraMainPageFragment()
                )
                .commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The album pick goes on as the sticky event AiAskCameraFragment waits for.
        if (resultCode == RESULT_OK && requestCode == IAskCameraView.REQUEST_CODE_IMG_SELECTOR) {
            val event = ImageSelectEvent()
            // data?.extras is null when the result carries no Intent, so the posted event can hold
            // a null bundle.
            event.bundle = data?.extras
            EventBus.getDefault().postSticky(event)
        }
    }
}
