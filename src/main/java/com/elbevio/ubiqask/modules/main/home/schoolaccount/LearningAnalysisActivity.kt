/*
 * Shows one page per class of the current teacher in a ViewPager2 with matching tabs, titled as
 * learning analysis or activity from the "type" extra. onCreate sets the title and the export and
 * time buttons, then asks the view model for the class list by teacher id. The observer builds the
 * pager, tabs and empty state when the list arrives. The chosen time scope lives in
 * viewModel.dayScope: the popup writes it, the observer overwrites it for type 1, and export reads
 * it. The page callback records the selected class, which the export button uses.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.LearnViewPagerAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassOverviewBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SelectTimeEvent
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.ReportExportDialog
import com.elbevio.ubiqask.modules.main.home.schoolaccount.type.SchoolType
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.ClassOverviewViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.widget.DayScopePopupWindow
import com.elbevio.ubiqask.modules.main.widget.PopupMaskViewUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityLearningAnalysisBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.business.UserBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.greenrobot.eventbus.EventBus

/**
 * 学情分析/活跃度
 */
class LearningAnalysisActivity : BaseActivity() {

    private lateinit var binding: ActivityLearningAnalysisBinding
    private val viewModel: ClassOverviewViewModel by viewModels()


    //    0：学情分析  1：活跃度
    private val type by lazy { intent.getIntExtra("type", 0) }

    /**
     * dateScope and position are applied to the scope and pager only when type > 0, but dateScope
     * is passed to every adapter.
     */
    private val dateScope by lazy { intent.getIntExtra("dateScope", 0) }
    private val position by lazy { intent.getIntExtra("position", 0) }
    /**
     * Stays null until the pager reports a selected page; while null, the export click does
     * nothing.
     */
    private var currentClass: ClassOverviewBean? = null
    private val schoolInfo by lazy { UserBll.getInstance().myUserInfoEntity.schoolUserInfo }
    private val maskView by lazy {
        PopupMaskViewUtils(
            R.id.cl_main_content,
            R.id.cl_main_content, R.id.tab_layout,
            R.id.cl_main_content,
            binding.clMainContent
        )
    }

    /**
     * 时间筛选popupwindow
     */
    private val dayScopePopupWindow by lazy {
        object : DayScopePopupWindow(layoutInflater, this) {
            override fun selectDayScope(id: Int) {
                // The popup and the export bundle both read viewModel.dayScope, so the picked
                // scope must be stored there before the event is posted with it and the type.
                viewModel.dayScope = id

                //发送事件 修改当前模块的报告列表时间
                EventBus.getDefault().post(SelectTimeEvent(viewModel.dayScope, type))
            }

            override fun getCurrentDayScopeId(): Int {
                return viewModel.dayScope
            }

            override fun getMaskView(): PopupMaskViewUtils {
                return maskView
            }
        }
    }

    companion object {
        val TAG = LearningAnalysisActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLearningAnalysisBinding.inflate(layoutInflater)
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        setContentView(binding.root)


        val title = when (type) {
            0 -> "学情分析"
            1 -> "活跃度"
            else -> ""
        }
        binding.stbTitle.setCenterTitle(title)

        binding.stbTitle.setLeftClickListener {
            finish()
        }

        if (type == 0) {
            binding.tvExport.visibility = View.VISIBLE
            binding.tvExport.setOnClickListener {
                // Inside run, classId and the other names resolve on the bean, so the activity
                // must be named as this@LearningAnalysisActivity.
                currentClass?.run {
                    val args = Bundle()
                    args.putString("classId", classId)
                    // Grade and class names are joined with no separator.
                    args.putString("className", gradeName + className)
                    args.putString("School", schoolName)
                    args.putInt("dateScope", viewModel.dayScope)

                    // The same bundle goes either to a dialog added over android.R.id.content or
                    // to the router module, depending on whether the page supports pad layout.
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this@LearningAnalysisActivity)) {
                        val report = ReportExportDialog()
                        report.setArguments(args)
                        this@LearningAnalysisActivity.supportFragmentManager.beginTransaction().add(android.R.id.content, report).commitAllowingStateLoss()
                    } else {
                        EvriRexRouter.startModule("/gpthome/learnreportexport/xrsmodule", args);
                    }
                }
            }
        }

        binding.tvTimeFilter.setOnClickListener {
            showPopupWindow(binding.stbTitle)
        }

        // The empty text is set before the list loads so it is ready whenever classIsNull shows
        // the empty page.
        binding.clBaseStatusPage.tvEmpty.text = "暂无班级"

        // The class list is requested once here; the observer registered next receives each list
        // the view model publishes.
        viewModel.getClassList(schoolInfo.getTeacherDetail().teacherId)


        initObserver()
    }

    private fun showPopupWindow(v: View) {
        dayScopePopupWindow.showPopupWindow(v, binding.tvTimeFilter)
    }

    fun classIsNull(list: List<*>) {
        // An empty list shows the empty page and hides the time filter and, for type 0, the export
        // button; a non-empty list does the reverse.
        binding.clBaseStatusPage.ctlDataEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        if (type == 0) {
            binding.tvExport.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        }
        binding.tvTimeFilter.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    fun initObserver() {
        viewModel.classOverviewLivedata.observe(this) { list ->

            classIsNull(list)
            // Each published list builds a new adapter from that list, so tabs and pages always
            // match its size and order.
            val adapter = LearnViewPagerAdapter(this, type, list, dateScope);
            binding.viewPager.adapter = adapter
            // Keeps one page on each side built beyond the visible one.
            binding.viewPager.offscreenPageLimit = 1
            binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // This position is the selected page, not the activity's position field, which
                    // it shadows.
                    currentClass = list[position]
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

            // 将 TabLayout 与 ViewPager2 关联，标签显示为 年级(班级名去掉末字符)末字符
            val tabLayoutMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                val classOverview = list[position]
                val className = classOverview.className
                val endChar = className.last() // 最后一个字符
                // className must not be empty, since last() throws on an empty string; for grade
                // "G7" and class "Class3" the tab reads "G7(Class)3".
                val remainingString = className.substring(0, className.length - 1)
                tab.text = "${classOverview.gradeName}($remainingString)$endChar"
            }
            tabLayoutMediator.attach()

            // For type 1 the scope from the intent replaces the view model's scope, the filter
            // label shows it, and the pager jumps without animation to the intent's position; type
            // 0 keeps the default scope and the first page.
            if (type > 0) {
                viewModel.dayScope = dateScope
                binding.tvTimeFilter.text = SchoolType.getDataScopeStr(dateScope)
                binding.viewPager.setCurrentItem(position, false)
            }
        }
    }
}
