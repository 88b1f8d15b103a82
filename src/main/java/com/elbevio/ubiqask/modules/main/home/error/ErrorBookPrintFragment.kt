/*
 * Shows a print preview of the error items selected in the activity-shared ErrorViewModel and lets
 * the user tune it before sharing. The loading overlay covers the screen until printView has taken
 * the data and reported a measurement, and only then are the click handlers attached. Medium text
 * size, spacing and answers start selected, and each control passes its new selected state or size
 * mode to printView.
 */
package com.elbevio.ubiqask.modules.main.home.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentErrbookPrintBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ErrorBookPrintFragment : BaseMainFragment() {

    /**
     * Inflated lazily and kept for the fragment's lifetime, so every onCreateView call returns the
     * same root view.
     */
    private val _viewbinding by lazy {
        FragmentErrbookPrintBinding.inflate(layoutInflater)
    }
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return _viewbinding.clBaseStatusPage
    }

    /**
     * Scoped to the activity, so the selected item list is read from state another screen filled
     * in, not from fragment arguments.
     */
    private val activityViewModel: ErrorViewModel by activityViewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Pads the root by the system-bar insets and passes the insets on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(_viewbinding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right, bottom = systemBars.bottom)
            insets
        }
        return  _viewbinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the starting selection before any handler exists; closeAllTextMode and stateChange
        // later read these flags to decide the next state.
        _viewbinding.tvMedium.isSelected = true
        _viewbinding.tvSettingSpace.isSelected = true
        _viewbinding.tvSettingAnswer.isSelected = true


        initView()


    }

    override fun onResume() {
        super.onResume()

    }


    private fun initView() {
        //拦截加载遮罩上的点击
        _viewbinding.clBaseStatusPage.layoutLoadingDialog.setOnClickListener {


        }

        onShowLoadingView()

        // The data is added only after a 350 ms post on printView, and the overlay stays up until
        // its measure callback fires.
        _viewbinding.printView.postDelayed({
            _viewbinding.printView.addData(activityViewModel.errorListSelectedItemList)
            _viewbinding.printView.onMeasureComplete {
                // Waits a further 300 ms before revealing the preview and enabling the controls.
                lifecycleScope.launch {
                    delay(300)
                    onHideLoadingView()
                    initClick()
                }
                // Clears the callback after its first run so a later measurement cannot call
                // initClick again and set the listeners a second time.
                _viewbinding.printView.onMeasureComplete(null)
            }
        }, 350)
    }

    private  fun initClick() {


        _viewbinding.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }

        _viewbinding.tvSettingAnswer.setOnClickListener {
            stateChange(it)
            _viewbinding.printView.answerState(it.isSelected)
        }

        _viewbinding.tvSettingSpace.setOnClickListener {
            stateChange(it)
            _viewbinding.printView.showAnswerScope(it.isSelected)
        }



        // Size modes are 0, 1 and 2 for small, medium and large.
        _viewbinding.tvSmall.setOnClickListener {
            closeAllTextMode(it)
            _viewbinding.printView.setTextSizeMode(0)
        }

        _viewbinding.tvMedium.setOnClickListener {
            closeAllTextMode(it)
            _viewbinding.printView.setTextSizeMode(1)
        }
        _viewbinding.tvLarge.setOnClickListener {
            closeAllTextMode(it)
            _viewbinding.printView.setTextSizeMode(2)
        }

        // Captured by the share listener, this flag blocks a second print while one is running and
        // is cleared only in startPrint's completion callback.
        var isLoad = false
        _viewbinding.tvShare.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {

                if (isLoad) return

                isLoad = true

                SensorsDataUtils.trackByShow("jz_mine_print_share_click")

                onShowLoadingView()
                lifecycleScope.launch {
                    _viewbinding.printView.startPrint({
                        onHideLoadingView()
                        isLoad = false
                    })
                }

            }
        })

    }

    override fun retryMainData() {

    }


    override fun onDestroy() {
        super.onDestroy()

    }



    /**
     * Returns early if the tapped size is already selected, otherwise leaves exactly one size
     * selected; with medium selected, tapping small clears medium and selects small before mode 0
     * is sent.
     */
    private fun closeAllTextMode(view:View) {
        if (view.isSelected) return
        _viewbinding.tvMedium.isSelected = false
        _viewbinding.tvLarge.isSelected = false
        _viewbinding.tvSmall.isSelected = false
        view.isSelected = true
    }

    /**
     * Callers read isSelected after this flip, so with answers initially selected the first tap
     * sends answerState(false).
     */
    private fun stateChange(v:View) {
        v.isSelected = !v.isSelected
    }




}
