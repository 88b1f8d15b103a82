/*
 * Shows the learning analysis for a list of classes as one swipeable page per class, with tabs
 * titled from each class's names and a filter that changes the date scope. onCreate runs initView,
 * which reads the intent extras, then initObserver, which registers the class-list observer, then
 * initData, which asks the view model for the list. When the list arrives, the observer builds the
 * pager and tabs and jumps to the default position. Picking a date scope in the popup stores it in
 * the view model and rebuilds the pages while keeping the selected tab.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.KnowledgeViewPagerAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.type.SchoolType
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.LearningDetailViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.widget.DayScopePopupWindow
import com.elbevio.ubiqask.modules.main.widget.PopupMaskViewUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityLearningAnalysisDetailBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils

class LearningAnalysisDetailActivity : BaseActivity() {
    companion object {
        val TAG = "LearningAnalysisDetailActivity"
    }

    val mViewmodel: LearningDetailViewModel by viewModels()
    val mViewBinding: ActivityLearningAnalysisDetailBinding by lazy {
        ActivityLearningAnalysisDetailBinding.inflate(layoutInflater)
    }

    /**
     * Created on first use and shared with the popup through getMaskView.
     */
    internal val maskView: PopupMaskViewUtils by lazy {
        PopupMaskViewUtils(
            R.id.cl_main_content,
            R.id.cl_main_content,
            R.id.tab_layout,
            R.id.cl_main_content, mViewBinding.clMainContent
        )
    }

    private val dayScopePopupWindow by lazy {
        // Selecting a scope stores it before notifyDataScope rebuilds the pages, so the new pages
        // see the new scope; getCurrentDayScopeId reports 0 while no scope is stored.
        object : DayScopePopupWindow(layoutInflater, this@LearningAnalysisDetailActivity) {
            override fun selectDayScope(id: Int) {
                mViewmodel.setDateScope(id)
                notifyDataScope()
            }

            override fun getCurrentDayScopeId(): Int {
                return mViewmodel._mDateScope.value ?: 0
            }

            override fun getMaskView(): PopupMaskViewUtils {
                return maskView
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        setContentView(mViewBinding.root)
        initView()
        initObserver()
        initData()
    }

    fun initView() {
        mViewBinding.tvTimeFilter.setOnClickListener {
            showPopupWindow(mViewBinding.stbTitle)
        }

        // Type defaults to 1; any other value chooses the second title.
        val type = intent.getIntExtra("type", 1)
        mViewmodel.defClassPostion = intent.getIntExtra("position", 0)
        // Runs before the label at the end of initView reads the scope; the 2 there is used only
        // if the scope LiveData still has no value.
        mViewmodel.setDateScope(intent.getIntExtra("DateScope", 1))
        if (type == 1) {
            mViewBinding.stbTitle.setCenterTitle("\u9ad8\u9891\u7ec3\u4e60\u77e5\u8bc6\u70b9")
        } else {
            mViewBinding.stbTitle.setCenterTitle("\u9ad8\u9891\u7b54\u7591\u9898\u76ee")
        }
        mViewBinding.tvTimeFilter.text = SchoolType.getDataScopeStr(
            mViewmodel._mDateScope.value
                ?: 2
        )
    }

    fun initObserver() {
        mViewmodel._classOverviewLivedata.observe(this) {
            val pagerAdapter = KnowledgeViewPagerAdapter(this, it)
            mViewBinding.viewPager.setAdapter(pagerAdapter)
            mViewBinding.viewPager.setOffscreenPageLimit(1)
            // Maps the selected tab's position to its class id; a null tab falls back to the first
            // class.
            mViewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    mViewmodel.setClassId(it[tab?.position ?: 0].classId)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })

            TabLayoutMediator(
                mViewBinding.tabLayout,
                mViewBinding.viewPager
            ) { tab: TabLayout.Tab, position: Int ->
                // Title: grade name, then the class name without its last character in brackets, then that character
                val bean = it[position]
                // className must be non-empty, because last() throws on an empty string. For
                // example, gradeName "G" and className "ABC1" give the tab text "G(ABC)1".
                val grade = bean.className.last()
                val subjectName = bean.className.substring(0, bean.className.length - 1)
                tab.text = bean.gradeName + "(" + subjectName + ")" + grade
            }.attach()
            // Called after attach so the default page and its tab are selected together; false
            // jumps straight there without scrolling.
            mViewBinding.viewPager.setCurrentItem(mViewmodel.defClassPostion, false)
        }
    }

    fun initData() {
        // Loads the intent configuration into the view model before the class list is requested.
        mViewmodel.setDefConfig(intent)
        mViewmodel.getClassList()
    }


    private fun showPopupWindow(anchorView: View) {
        dayScopePopupWindow.showPopupWindow(anchorView, mViewBinding.tvTimeFilter)
    }

    fun notifyDataScope() {
        // Read before the adapter is swapped, since setting a new adapter moves the pager back to
        // its first page; restoring it keeps the user on the same class.
        val position = mViewBinding.tabLayout.selectedTabPosition
        // Before the class list has loaded there is nothing to rebuild; the observer builds the
        // pages with the stored scope once it arrives.
        val it = mViewmodel._classOverviewLivedata.value ?: return
        val pagerAdapter = KnowledgeViewPagerAdapter(this, it)
        mViewBinding.viewPager.setAdapter(pagerAdapter)
        mViewBinding.viewPager.setCurrentItem(position, false)
    }
}
