/*
 * Hosts one ReportExportFragment in the fl_main_content container and wires the toolbar's export
 * text to it. On create it either reuses the fragment that the fragment manager has already
 * restored into that container, or builds a new one, copies the classId and dateScope intent
 * extras into its arguments and adds it. The export click then calls startExport on whichever
 * instance was picked.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount

import android.os.Bundle
import android.view.View
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.ReportExportFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityReportExportBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

class ReportExportActivity : BaseActivity() {

    companion object {
        val TAG = LearningAnalysisActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityReportExportBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        binding = ActivityReportExportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.stbTitle.setCenterTitle("学情报告")
        val transaction = supportFragmentManager.beginTransaction()
        // On recreation the fragment manager has already re-added the fragment here, so adding a
        // new one unconditionally would stack a second copy in the container.
        val restored = supportFragmentManager.findFragmentById(R.id.fl_main_content) as? ReportExportFragment
        val fragment = restored ?: ReportExportFragment()
        if (restored == null) {
            val bundle = Bundle()
            bundle.putString("classId", intent.getStringExtra("classId"))
            // A missing dateScope extra becomes 0.
            bundle.putInt("dateScope", intent.getIntExtra("dateScope", 0))
            fragment.arguments = bundle
            transaction.add(
                R.id.fl_main_content,
                fragment
            )
        }
        // When the fragment was restored, nothing was added, so this commits an empty transaction.
        transaction.commitAllowingStateLoss()

        binding.tvExport.text = "保存图片"
        binding.tvExport.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Calls the restored instance if there is one, otherwise the one created above.
                fragment.startExport()
            }
        })
    }
}
