/*
 * Shows the home camera page by hosting an AiAskCameraFragment as a child in fl_preview. It shares
 * the activity's HomeViewModel, so the camera gets the cameraTypeBean the activity filled from its
 * extras. onCreate makes the window draw under a transparent status bar and into the display
 * cutout. onViewCreated registers on EventBus and builds the views, and onDestroyView undoes this
 * by removing the child, clearing the binding and unregistering. Without camera permission a stub
 * with a button is shown instead, and the preview is attached only once a permission check or
 * request succeeds.
 */
package com.elbevio.ubiqask.modules.main.home.home

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.elbevio.ubiqask.base.BaseChatFragment
import com.elbevio.ubiqask.modules.call.main.ui.home.HomeViewModel
import com.elbevio.ubiqask.modules.camera.AiAskCameraFragment
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraPageParamsPresenter
import com.elbevio.ubiqask.modules.main.utils.CameraUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.AskhomeFragmentHomeBinding
import com.elbevio.ubiqask.modules.utils.NormalJumpUtils
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xespermission.PermissionCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 首页普通拍题页
 */
class AskCameraMainPageFragment : BaseChatFragment() {
    companion object {
        private const val TAG = "AskCameraMainPageFragment"
        fun getTAG(): String {
            return TAG
        }
    }

    private var _binding: AskhomeFragmentHomeBinding? = null
    /**
     * The binding is valid only between onCreateView and onDestroyView; reading it outside that
     * window throws a NullPointerException from the !! operator.
     */
    private val binding get() = _binding!!
    /**
     * The same instance is attached later by the permission flow, and it is dropped in
     * onDestroyView.
     */
    private var askCameraFragment: AiAskCameraFragment? = null//单个拍照解析页面

    /**
     * The provider is scoped to the activity, so this is the instance AskCameraActivity filled
     * from its intent, not a fragment-local copy.
     */
    val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(requireActivity())[HomeViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置沉浸式模式
        val window = requireActivity().window
        transparentStatusBar(window)
        // layoutInDisplayCutoutMode exists only from API 28, hence the version check; SHORT_EDGES
        // lets content draw into the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//内容延伸到刘海区域
            val params = requireActivity().window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            requireActivity().window.attributes = params
        }
    }

    /**
     * 设置沉浸式模式
     *
     * @param window
     */
    private fun transparentStatusBar(window: Window) {
        //内容延伸到状态栏下方，状态栏使用深色图标
        var systemUiVisibility: Int = window.decorView.systemUiVisibility
        // Each flag is ORed onto the current value, so flags already set on the decor view are
        // kept. LAYOUT_STABLE keeps the layout from shifting when system bars show or hide.
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = systemUiVisibility
        //透明状态栏
        window.statusBarColor = Color.TRANSPARENT
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Loger.d(TAG, "onCreateView $this")
        _binding = AskhomeFragmentHomeBinding.inflate(inflater, container, false)
        // On pages the pad rules support, the navigation bar is also made transparent.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            val window: Window = requireActivity().window
            UbiqStatusBarUtils.setTransparentNavigationBar(window, true)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Loger.d(TAG, "onViewCreated $this")
        // This registration is paired with the unregister in onDestroyView; EventBus throws if the
        // same subscriber registers twice, so both must stay on the view lifecycle.
        EventBus.getDefault().register(this)
        initConfig()
        initViewAfterCreated()
        initViewModel()
        initData()

        Loger.d(TAG, "是否有相机：" + CameraUtils.hasCamera(requireContext()))
    }

    private fun initConfig() {
        // This runs before initViewAfterCreated, so whatever it writes into cameraTypeBean is
        // already there when the camera fragment is created from that bean.
        CameraPageParamsPresenter.restoreExplainType(homeViewModel.cameraTypeBean, requireActivity())
    }


    override fun onResume() {
        super.onResume()
        requestCourseData()
    }

    private fun initViewAfterCreated() {
        Loger.d(TAG, "initViewAfterCreated $this")

        childFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // The top back-stack entry's name is used as the lookup tag; an empty stack gives
                // a null tag.
                val tag: String? = if (childFragmentManager.backStackEntryCount > 0) {
                    val backStackEntry = childFragmentManager.getBackStackEntryAt(
                        childFragmentManager.backStackEntryCount - 1
                    )
                    backStackEntry.name
                } else {
                    null
                }

                val topFragment = childFragmentManager.findFragmentByTag(tag)
                // The camera's preview views are shown again only when the back stack is empty and
                // no fragment is found, for example after the last child page is popped.
                if (tag == null && topFragment == null) {
                    askCameraFragment?.showPreviewViews()
                }
            }

            override fun onBackStackChangeStarted(fragment: Fragment, pop: Boolean) {
                super.onBackStackChangeStarted(fragment, pop)
            }

            override fun onBackStackChangeCommitted(fragment: Fragment, pop: Boolean) {
                super.onBackStackChangeCommitted(fragment, pop)
            }
        })

        //创建相机fragment
        askCameraFragment =
            childFragmentManager.findFragmentByTag(AiAskCameraFragment.TAG) as AiAskCameraFragment?
        if (askCameraFragment == null) {
            // If no restored child with TAG exists, a new one is built. Its click listener opens
            // the sample page with the camera's current levelType, or 0 if the fragment or bean is
            // null.
            askCameraFragment = AiAskCameraFragment.newInstance(homeViewModel.cameraTypeBean, View.OnClickListener {
                NormalJumpUtils.jumpToSample(
                    requireActivity(),
                    askCameraFragment?.cameraTypeBean?.levelType ?: 0
                )
            })
        }
        // With permission the camera goes straight into fl_preview. Otherwise the ViewStub is
        // inflated on this new binding, and its textView starts the permission flow.
        if (hasCameraPermission()) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_preview, askCameraFragment!!, AiAskCameraFragment.TAG)
                .commit()
        } else {
            val view = binding.stubCameraCenter.inflate()
            binding.stubCameraCenter.visibility = View.VISIBLE
            view.findViewById<View>(R.id.textView).setOnClickListener {
                clickRequestPermission()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        // This clears the HwId that AskCameraActivity copied into the shared bean from its intent.
        homeViewModel.cameraTypeBean.mHwId = null
    }

    private fun clickRequestPermission() {
        // If permission was granted in the meantime, the preview is attached directly. The
        // activity check skips the transaction when the fragment is no longer attached.
        if (hasCameraPermission()) {
            if (askCameraFragment != null) {
                if (activity == null) return
                childFragmentManager.beginTransaction()
                    .replace(R.id.fl_preview, askCameraFragment!!, AiAskCameraFragment.TAG)
                    .commit()
            }
        } else {
            requestCameraPermissions()
        }
    }

    private fun requestCameraPermissions() {
        // onGuarantee attaches the preview the same way clickRequestPermission does. onDeny and
        // onFinish do nothing, so the stub stays on screen.
        requestCameraPermission(object : PermissionCallback() {
            override fun onFinish() {}
            override fun onGuarantee(permission: String?, requestCode: Int) {
                if (askCameraFragment != null) {
                    if (activity == null) return
                    childFragmentManager.beginTransaction()
                        .replace(R.id.fl_preview, askCameraFragment!!, AiAskCameraFragment.TAG)
                        .commit()
                }
            }

            override fun onDeny(permission: String?, requestCode: Int) {}
        })
    }


    private fun initViewModel() {
    }


    private fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (askCameraFragment != null) {
            // commitAllowingStateLoss is used because onDestroyView can run after state is saved,
            // where a plain commit would throw IllegalStateException. Nulling the field lets the
            // next view find or create its own instance.
            childFragmentManager.beginTransaction().remove(askCameraFragment!!)
                .commitAllowingStateLoss()
            askCameraFragment = null
        }
        _binding = null
        EventBus.getDefault().unregister(this)
    }

    private fun requestCourseData() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigationJump2(event: NavigationEvent?) {
        Loger.d(TAG, " onNavigationJump()")
        if (event != null) {
            val type: Int = event.type
            // The sticky NavigationEvent is removed once received, so it is not delivered again to
            // a subscriber that registers later.
            EventBus.getDefault().removeStickyEvent(event)
        }
    }
}
