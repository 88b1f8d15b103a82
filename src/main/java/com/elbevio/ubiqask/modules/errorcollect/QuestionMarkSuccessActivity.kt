/*
 * Shows a confirmation after questions have been marked and saved, using the count from the
 * launching intent, and routes the user onward. onCreate draws edge to edge and pads the root view
 * by the system bar insets. initView then fills in the text, wires the three buttons and sends one
 * page-load tracking event. Both the take-question button and the back button go through goHome,
 * which closes this screen and opens the pad or phone home module, depending on the device rules.
 */
package com.elbevio.ubiqask.modules.errorcollect

import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.domain.SubjectReference
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityErrorQuestionMarkSuccessBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.topic.AskLogConstants
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.json.JSONObject

class QuestionMarkSuccessActivity: BaseMainActivity() {

    private lateinit var binding: ActivityErrorQuestionMarkSuccessBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        binding = ActivityErrorQuestionMarkSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The root view's padding follows the system bar insets, so content stays clear of the
        // bars after enableEdgeToEdge.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        initView()
    }

    private fun initView() {
        // Missing extras fall back to a count of 0 and the OTHER subject.
        val count = intent.getIntExtra("count", 0)
        val subjectId = intent.getIntExtra("subjectId", SubjectReference.OTHER.intValue())

        // The count is formatted into the notice string resource.
        binding.includeContent.tvSuccessDesc.text = getString(R.string.desc_error_mark_notice, count)

        // Opens the error history module with showBackImg set, then closes this screen.
        binding.includeContent.tvGotoErrorMark.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("showBackImg", true)
            EvriRexRouter.startModule(this, "/gpthome/newerrorhistory/xrsmodule", bundle)
            finish()
        }
        binding.includeContent.tvTakeQuestion.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                goHome()
            }

        })
        binding.ivBack.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                goHome()
            }

        })

        // Reports the page load once per creation, with the subject mapped from its id.
        val subject = AskLogConstants.getTrackSubject(subjectId)
        val jsonObject = JSONObject()
        jsonObject.put("subject", subject)
        SensorsDataUtils.trackByClick("jz_mc_save_success_pageloading", jsonObject)
    }

    /**
     * This screen is finished before the home module starts, so going back does not return to it;
     * devices the pad rules support get the pad route.
     */
    private fun goHome() {
        finish()
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            EvriRexRouter.startModule(this, "/pad/gpthome/askmain/xrsmodule")
        } else {
            EvriRexRouter.startModule(
                this,
                "/gpthome/askmain/xrsmodule"
            )
        }
    }

    /**
     * Sets this screen's status bar color and turns the status bar on.
     */
    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        statusBarConfig.setStatusBarColor(R.color.COLOR_F8F8FF)
        statusBarConfig.isEnableStatusBar = true
    }

    /**
     * Nothing to retry, since this screen loads no main data.
     */
    override fun retryMainData() {
    }

    /**
     * Returns no page status binding, so none is supplied to the base class.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }
}
