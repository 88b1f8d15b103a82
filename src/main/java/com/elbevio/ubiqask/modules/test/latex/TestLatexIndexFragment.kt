/*
 * Shows a question-check home screen. When the view is created, it fetches counts per status into
 * four number labels. The user can then either search for a question by text or tap one of four
 * status cards. Both paths go through showQuestionDetailPage, which turns the input into
 * queryCheckDetail parameters and, when the response parses, navigates to nav_latex_test_main with
 * either the question's ID or its status. The refresh button reruns the count request, and the
 * toolbar button finishes the host activity.
 */
package com.elbevio.ubiqask.modules.test.latex

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTestLatexIndexBinding
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GSONUtil
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import org.json.JSONObject

class TestLatexIndexFragment : BaseMainFragment() {
    /**
     * Inflated lazily on first access and then reused, so every onCreateView call returns this
     * same root view.
     */
    val viewBinding : FragmentTestLatexIndexBinding by lazy {
        FragmentTestLatexIndexBinding.inflate(layoutInflater)
    }

    private val testLatexHttpManager : TestLatexHttpManager by lazy {
        TestLatexHttpManager(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        // 顶部标题栏
        viewBinding.toolbarMenu.setOnClickListener( object : OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                activity?.finish()
            }
        })

        // Sets the initial enabled state here, because the watcher below reacts only to later
        // edits.
        viewBinding.tvSearch.isEnabled = viewBinding.chatContent.text?.isNotEmpty() ?: false

        // SearchView
        viewBinding.chatContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {

            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            // Keeps the clear icon and the search button in step with the text: both are off for
            // empty text and on otherwise.
            override fun afterTextChanged(text: Editable?) {
                viewBinding.ivClear.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
                viewBinding.tvSearch.isEnabled = !text.isNullOrEmpty()
            }

        })

        // 阻止搜索键盘点击回车之后的换行事件
        viewBinding.chatContent.setOnEditorActionListener() { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 获取 EditText 中的内容
                val searchText = viewBinding.chatContent.text?.takeIf { it.isNotEmpty() }
                // Empty text does nothing, but the event is still consumed below, so the
                // keyboard's search key never inserts a newline.
                if (searchText != null) {
                    showQuestionDetailPage(searchText.toString(),null)
                }
                // 消耗事件，阻止默认换行行为
                true
            } else {
                false
            }
        }

        // 清空内容
        viewBinding.ivClear.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                // Setting null text also triggers afterTextChanged, which hides the clear icon.
                viewBinding.chatContent.setText(null)
                viewBinding.tvSearch.isEnabled = false
            }
        })

        // 搜索按钮
        viewBinding.tvSearch.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                val searchText = viewBinding.chatContent.text?.takeIf { it.isNotEmpty() }
                if (searchText != null) {
                    showQuestionDetailPage(searchText.toString(),null)
                }
            }

        })

        // The four cards query by status using the same codes as the keys read in initData: card 1
        // sends 0, card 2 sends 2, card 3 sends 3 and card 4 sends 1.
        viewBinding.linearLayout1.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                showQuestionDetailPage(null,"0")
            }
        })

        viewBinding.linearLayout2.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                showQuestionDetailPage(null,"2")
            }
        })

        viewBinding.linearLayout3.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                showQuestionDetailPage(null,"3")
            }
        })

        viewBinding.linearLayout4.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                showQuestionDetailPage(null,"1")
            }
        })

        // 刷新按钮
        viewBinding.tvRefresh.setOnClickListener(object :OnUnDoubleClickListener(){
            override fun onUnDoubleClick(v: View) {
                initData()
            }
        })
    }

    /**
     * Requests the counts per status and writes them into the card labels; the response's JSON
     * object is keyed by each status code as a string.
     */
    private fun initData() {
        testLatexHttpManager.checkStatistics(object : HttpCallBack(true){
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus){
                    // optInt yields 0 for a missing or non-numeric key, so a status absent from
                    // the response shows as 0.
                    val value0 = (responseEntity.jsonObject as JSONObject).optInt("0")
                    val value1 = (responseEntity.jsonObject as JSONObject).optInt("2")
                    val value2 = (responseEntity.jsonObject as JSONObject).optInt("3")
                    val value3 = (responseEntity.jsonObject as JSONObject).optInt("1")

                    viewBinding.tvValue.text = value0.toString()
                    viewBinding.tvValue2.text = value1.toString()
                    viewBinding.tvValue3.text = value2.toString()
                    viewBinding.tvValue4.text = value3.toString()

                }
            }

            // Both error paths only defer to the base callback, so the labels keep whatever values
            // they showed before.
            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
            }

        })
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData() {
    }


    /**
     * Turns either search text (questionId) or a status code string (checkStatus) into a detail
     * query. Search text is tried in two ways: as an Int question number, and, when it is longer
     * than 10 characters, as a question ID.
     */
    fun showQuestionDetailPage(questionId: String?,checkStatus: String?){
        if (questionId.isNullOrEmpty() && checkStatus.isNullOrEmpty()) return
        // A non-numeric status such as "x" becomes null and is rejected by the check below.
        val cs : Int?= if (checkStatus.isNullOrEmpty()) null else checkStatus.toIntOrNull()
        // Short numeric text such as "42" gives questionNo 42; text beyond the Int range, such as
        // "12345678901", gives null.
        val questionNo : Int?= if (questionId.isNullOrEmpty()) null else questionId.toIntOrNull()
        // 超过 10 位的输入按题目 ID 查询
        val queryQuestionId : String ?= if (questionId != null && questionId.length > 10) questionId else null
        // Because && binds tighter than ||, this rejects two cases: a status whose code did not
        // parse, and search text that is neither an Int nor longer than 10 characters. For
        // example, "abc" or the 10-digit "3000000000" stops here with a toast, while "12345678901"
        // passes as queryQuestionId.
        if (questionId == null && cs == null || cs ==null && queryQuestionId ==null && questionNo ==null){
            XesToastUtils.showToast("请输入正确的ID或No")
            return
        }

        // operationType is passed as null, the value the manager's doc gives for a first lookup;
        // for search text, either questionNo or the question ID may be null.
        testLatexHttpManager.queryCheckDetail(cs,null,questionNo,queryQuestionId,object : HttpCallBack(true){
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity != null && responseEntity.isStatus){
                    // A missing or empty payload shows a toast and leaves the user on this screen.
                    if (responseEntity.jsonObject == null || TextUtils.isEmpty(responseEntity.jsonObject.toString())) {
                        XesToastUtils.showToast("题目或列表为空")
                        return
                    }
                    try {
                        val bean = GSONUtil.fromJson(responseEntity.jsonObject.toString(), TestLatexBean::class.java)
                        findNavController().navigate(R.id.nav_latex_test_main, Bundle().apply {
                            // The branch follows the caller's input, not the response. A search
                            // forwards the bean's questionId, and a status card forwards the
                            // bean's checkStatus; if that is null, the !! throws and the catch
                            // below shows a toast, so no navigation happens.
                            if (questionId != null) {
                                putString("questionId", bean.questionId)
                            }else{
                                putInt("checkStatus", bean.checkStatus!!)
                            }
                        })
                    }catch (e :Exception){
                        // Parse failures land here as well, so a malformed response gets the same
                        // empty-list toast as an empty one.
                        e.printStackTrace()
                        XesToastUtils.showToast("题目或列表为空")
                    }



                }
            }
        })


    }

}
