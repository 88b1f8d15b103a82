/*
 * Shows a full-screen transparent dialog that serves as a text input panel over an activity, and
 * passes typed text, keyboard height, send and close events to an InputPanelListener.
 * showInputPanel builds the dialog, calls setData before the layout is set, and calls
 * initInputView after show, so initView can read the params and find the views. A single
 * companion-level reference holds the current panel; hideInputPanel dismisses the panel through
 * that reference and then clears it, along with the listener, params and layout listener. The
 * panel measures keyboard height in a global layout listener: the panel counts as open past 15% of
 * the screen, and the panel closes itself once the keyboard drops after having been open.
 * setFooterPlaceHolder is a separate helper that the host calls with a keyboard height to make
 * room at a RecyclerView's bottom and scroll it.
 */
package com.elbevio.ubiqask.modules.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel
import com.elbevio.ubiqask.modules.feature.widget.TopSpacingDecoration
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.topic.domain.AskTagType
import com.elbevio.widgets.XesRichTextView
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils
import com.evrirex.lib.log.Loger

class SingleInputPanelUtils {

    companion object {

        val TAG = SingleInputPanelUtils::class.java.simpleName

        /**
         * Name given to the TopSpacingDecoration this class adds, so setFooterPlaceHolder can find
         * its own decoration among any others on the list.
         */
        private val KEYBOARD_DECORATION = "keyboard_decoration"

        /**
         * Used only as a prefix in the removal log line.
         */
        private val TAG_DECORATOR = "setFooterPlaceHolder"

        /**
         * Only one panel is tracked; each showInputPanel replaces this reference, and
         * hideInputPanel or the destroy of the panel's activity clears it.
         */
        private var dialog: InputDialogWrapper? = null


        /**
         * Call on the main thread with a live activity; the returned wrapper is also stored in the
         * shared reference, which hideInputPanel relies on.
         */
        @JvmStatic
        fun showInputPanel(
            context: ComponentActivity,
            inputParam: InputParams,
            isChatSendEnableLD: MutableLiveData<Boolean>,
            listener: InputPanelListener
        ): InputDialogWrapper {
            dialog = InputDialogWrapper(context, R.style.TransparentDialog)
            // Params, send-enable LiveData and listener must be set before initInputView, which
            // reads all three while binding views.
            dialog!!.setData(inputParam, isChatSendEnableLD, listener)
            dialog!!.setContentView(R.layout.dialog_land_input_panel)
            dialog!!.window?.run {
                this.decorView.setPadding(0, 0, 0, 0)
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Adjust-resize shrinks the visible frame when the keyboard opens, which is what
                // the layout listener in initView measures.
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setBackgroundDrawableResource(android.R.color.transparent)
                val attributes = this.attributes
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Draws under the hidden navigation bar and full screen, so the root view's height
                // is the whole screen used as the baseline for keyboard height.
                this.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                setAttributes(attributes)
                setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                )
            }
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val decorView = dialog!!.window!!.decorView
            dialog!!.show()
            // Runs after show so the content view is attached; initView finds every child through
            // this decor view.
            dialog!!.initInputView(context, decorView)
            // A panel still open when its activity is destroyed, with no hide call, is dropped
            // then, so the shared reference does not keep that activity. A dismissed panel stops
            // watching the activity.
            val shown = dialog!!
            val release = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && dialog === shown) dialog = null
            }
            context.lifecycle.addObserver(release)
            shown.setOnDismissListener { context.lifecycle.removeObserver(release) }
            return dialog!!
        }

        /**
         * 根据键盘的高度，调整RecyclerView底部占位View
         */
        @JvmStatic
        fun setFooterPlaceHolder(mRv: RecyclerView, offset: Int, isUp: Boolean) {
            // Space to reserve below the list: the keyboard height while it is up, otherwise zero,
            // which later skips adding space and scrolling.
            val mRvTopSpace = if (isUp) offset else 0
            var mGoTopDistance = 0
            //小于键盘高度不滚动
            //获取recycleView最后一个View,它的位置自动决定，即recycleView的Bottom是否低于recycleView的最后一个item的bottom，
            if (offset > 0 && !mRv.canScrollVertically(1) && !mRv.canScrollVertically(-1)) {
                //获取recycleView的bottom
                val bottom: Int = mRv.bottom
                //获取第一条目
                val view = mRv.layoutManager?.findViewByPosition(0)
                //获取第一条目的bottom
                val viewBottom = view?.bottom ?: 0
                //计算recycleView最后一个条目与距离底部的距离
                val lastViewHeightFromBottom = bottom - viewBottom

                //如果recycleView的距离底部高度大于键盘高度，不滚动，反之滚动该高度与键盘高度的差
                if (lastViewHeightFromBottom > offset) {
                    mGoTopDistance = 0
                } else {
                    // Example: list bottom 1000, first item bottom 700, gap 300; with offset 400
                    // the distance is 400 - 300 = 100, while offset 250 takes the branch above and
                    // gives 0.
                    mGoTopDistance = mRvTopSpace - lastViewHeightFromBottom
                }
            } else if (offset > 0 && mRv.canScrollVertically(-1)) {
                mGoTopDistance = offset
            } else if (offset > 0) {
                mGoTopDistance = offset
            } else {
                // No keyboard: the bottom margin is reset at once; any old decoration is handled
                // by the loop below.
                setPaddingBottom(mRv, 0)
            }
            var oldSpace = 0
            // Looks for the decoration this helper added earlier; if it already has the wanted
            // height, the method returns without touching layout or scrolling again.
            for (i in 0 until mRv.itemDecorationCount) {
                if (mRv.getItemDecorationAt(i) is TopSpacingDecoration) {
                    val exist =
                        mRv.getItemDecorationAt(i) as TopSpacingDecoration
                    if (TextUtils.equals(exist.name, KEYBOARD_DECORATION)) {
                        oldSpace = exist.topSpaceHeight
                        if (oldSpace == mRvTopSpace) {
                            return
                        }
                        Loger.d(
                            TAG,
                            "$TAG_DECORATOR $TAG_DECORATOR removeItemDecoration $oldSpace"
                        )
                        // Resetting the margin succeeds only under a ConstraintLayout; the
                        // decoration is removed only when it does not.
                        if (!setPaddingBottom(mRv, 0)) {
                            mRv.removeItemDecoration(exist)
                        }
                        break
                    }
                }
            }
            if (mRvTopSpace > 0) {
                // Space is reserved by a bottom margin when the parent is a ConstraintLayout,
                // otherwise by a named decoration that the loop above can find next time.
                if (!setPaddingBottom(mRv, mRvTopSpace)) {
                    mRv.addItemDecoration(TopSpacingDecoration(mRvTopSpace, KEYBOARD_DECORATION))
                }
                val finalGoTopDistance = mGoTopDistance
                // The 200 ms delay lets the new margin or decoration be laid out before the list
                // jumps to position 0 and scrolls by the computed distance.
                mRv.postDelayed({
                    mRv.scrollToPosition(0)
                    mRv.smoothScrollBy(0, finalGoTopDistance)
                }, 200)
            }


        }

        /**
         * Sets the bottom margin, not padding: left, top and right margins are copied from the
         * view's current padding. Returns false without changes when the parent's params are not
         * ConstraintLayout.LayoutParams, which tells callers to use the decoration instead.
         */
        private fun setPaddingBottom(mRv: RecyclerView, marginBottom: Int): Boolean {
            if (mRv.layoutParams is ConstraintLayout.LayoutParams) {
                val layoutParams = mRv.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(
                    mRv.paddingLeft,
                    mRv.paddingTop,
                    mRv.paddingRight,
                    marginBottom
                )
                mRv.layoutParams = layoutParams
                return true
            }
            return false
        }
    }

    /**
     * Most callbacks are posted through mHandler.postFast; send and the quote cancel button call
     * onSend, closeBottomInput and onKeyboardChange directly.
     */
    interface InputPanelListener {
        /**
         * @param height 输入键盘高度
         */
        fun onKeyboardChange(height: Int, isUp: Boolean)

        /**
         * 文本内容
         */
        fun onTextChange(text: String)

        /**
         * 点击发送
         */
        fun onSend(inputParams: InputParams)

        /**
         * 关闭仿输入布局，放回到正常输入模式下
         */
        fun onClose(inputParams: InputParams)

        /**
         * 点击引用内容的取消按钮
         */
        fun closeBottomInput()
    }

    /**
     * Keeps state between initView and the close paths: the watcher and layout listener are stored
     * so hideInputPanel can remove them, and the observer so it can be detached from the LiveData.
     */
    class InputDialogWrapper : Dialog {
        /**
         * Shared with the caller; text is written back into it on every close. hideInputPanel sets
         * it to null, so the let-blocks in later close paths are skipped.
         */
        private var mInputParam: InputParams? = null
        /**
         * Becomes true the first time the keyboard passes the threshold; layouts without the
         * keyboard close the panel only after this.
         */
        private var hasShowKeyboard = false
        private var textWatcher: TextWatcher? = null
        private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
        private var inputPanelListener: InputPanelListener? = null

        //是否允许发送消息
        private var mChatSendEnableLD: MutableLiveData<Boolean>? = null
        private var mObserver: Observer<Boolean>? = null
        private val mHandler: SyncAppMainHandler = SyncAppMainHandler.createMainHandler()

        constructor(context: Context) : super(context)

        constructor(context: Context, themeResId: Int) : super(context, themeResId)

        /**
         * The hint is also stored in the params; after the panel has been hidden, mInputParam is
         * null and the field is set to a null hint.
         */
        fun setHint(content: String?) {
            mInputParam?.let { it.hint = content }
            findViewById<AppCompatEditText>(R.id.chat_content)?.setHint(mInputParam?.hint)
        }

        private fun initView(context: ComponentActivity, rootView: View) {
            val text = rootView.findViewById<AppCompatEditText>(R.id.chat_content)
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Each change is posted to the listener as the whole current text, not as the
                // changed range.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    mHandler.postFast {
                        inputPanelListener?.onTextChange(s.toString())
                    }
                }

                override fun afterTextChanged(editable: Editable) {}
            }
            text.addTextChangedListener(textWatcher)
            layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                val r = Rect()
                rootView.getWindowVisibleDisplayFrame(r)
                val screenHeight: Int = rootView.rootView.height
                // Example: root height 2000, visible frame bottom 1200, keyboard height 800, which
                // is above 2000 * 0.15 = 300, so the content is padded by 800.
                val keyboardHeight = screenHeight - r.bottom
                val clContent = rootView.findViewById<View>(R.id.cl_content)
                if (keyboardHeight > screenHeight * 0.15) { // 0.15 is just a magic number, you can change it based on your needs
                    hasShowKeyboard = true
                    clContent.setPadding(
                        clContent.paddingLeft,
                        clContent.paddingTop,
                        clContent.paddingRight,
                        keyboardHeight
                    )
                    mHandler.postFast {
                        inputPanelListener?.onKeyboardChange(keyboardHeight, true)
                    }
                } else {
                    // Without this guard, the layouts that run before the keyboard first appears
                    // would close the panel straight away.
                    if (hasShowKeyboard) {
                        clContent.setPadding(
                            clContent.paddingLeft,
                            clContent.paddingTop,
                            clContent.paddingRight,
                            0
                        )
                        hidInputAndNotice(text)
                    }
                    // Reported on every small layout, including when nothing is closed.
                    mHandler.postFast {
                        inputPanelListener?.onKeyboardChange(0, false)
                    }

                }
            }
            rootView.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
            // Restores the draft and hint kept in the params from an earlier session.
            text.setText(mInputParam?.text)
            text.setHint(mInputParam?.hint)
            resetSelection(text)
            val cl_content = rootView.findViewById<ConstraintLayout>(R.id.cl_content)
            val ll_reference = rootView.findViewById<LinearLayout>(R.id.ll_reference)
            val quote = mInputParam?.quoteText
            // A quote shows the reference row and gives the panel a rounded top background;
            // without one, the plain background colour is used.
            if (quote != null) {
                ll_reference.visibility = View.VISIBLE
                val xesRichTextView = ll_reference.findViewById<XesRichTextView>(R.id.tv_reference)
                xesRichTextView.ellipsize = TextUtils.TruncateAt.END
                xesRichTextView.setText(mInputParam!!.quoteText,false)
                val remove = ll_reference.findViewById<ImageView>(R.id.iv_cancel)

                // Unlike hidInputAndNotice, this path calls closeBottomInput instead of onClose,
                // and calls onKeyboardChange synchronously.
                remove.setOnClickListener {
                    inputPanelListener?.closeBottomInput()
                    if (mObserver != null) mChatSendEnableLD?.removeObserver(mObserver!!)

                    mInputParam?.let {
                        it.text = text.text.toString()
                        SoftKeyBoardUtils.hideKeyboard(text)
                        hideInputPanel()
                        hasShowKeyboard = false
                    }
                    inputPanelListener?.onKeyboardChange(0, false)
                }
                cl_content.setBackgroundResource(R.drawable.bg_shape_radius_top_12_f4f4f9)
            } else {
                cl_content.setBackgroundResource(R.color.ubiq_color_background)
            }

            //知识点
            val fl_knowledge = rootView.findViewById<FlexboxLayout>(R.id.fl_knowledge)
            val askLabel = mInputParam?.askLabel
            // Only a label whose tType equals the KNOWLEDGE value is shown; any other label stays
            // in the params but is hidden.
            if (askLabel!=null&&askLabel.tType == AskTagType.KNOWLEDGE.intValue()) {
                fl_knowledge.visibility = View.VISIBLE
                val knowledgeLayout = LayoutInflater.from(context)
                    .inflate(R.layout.item_input_knowledge_land, null)
                knowledgeLayout.findViewById<TextView>(R.id.tv_knowledge).text =
                    askLabel.content
                val iv_remove = knowledgeLayout.findViewById<ImageView>(R.id.iv_remove)
                iv_remove.setOnClickListener {
                    // Clearing the label in the shared params means a later onSend gets no label.
                    mInputParam?.askLabel = null
                    fl_knowledge.visibility = View.GONE
                }
                // Clears the flex row first, so it holds at most one label chip.
                fl_knowledge.removeAllViews()
                fl_knowledge.addView(knowledgeLayout)
            } else {
                fl_knowledge.visibility = View.GONE
            }

            val sendBtn = rootView.findViewById<ImageView>(R.id.chat_send)
            sendBtn?.setOnClickListener {
                rootView.setPadding(
                    rootView.paddingLeft,
                    rootView.paddingTop,
                    rootView.paddingRight,
                    0
                )

                send(text, true)
            }
            // Style 1 takes its icon from the theme, style 2 keeps the icon set in the layout, and
            // every other value gets the default send icon.
            if (mInputParam?.style == 1) {
                // 样式1 使用主题 attr 中的发送图标
                sendBtn.setImageDrawableAttr(R.attr.themePanelIcChatInput)
            } else if (mInputParam?.style != 2) {
                // 样式不为 2 时使用默认发送图标
                sendBtn.setImageResource(R.drawable.ic_chat_input_send)
            }

            // The send button follows the LiveData while the activity is active; send and both
            // close paths detach this observer.
            mObserver = Observer<Boolean> {
                sendBtn.isEnabled = it
            }
            mChatSendEnableLD?.observe(context, mObserver!!)

            // Returns false, so the touch is not consumed and views below still receive it.
            rootView.findViewById<ViewGroup>(R.id.ll_hide_panel)
                .setOnTouchListener { v, event ->
                    hidInputAndNotice(text)
                    false
                }

            val textLength = text.text?.length ?: 0
            text.setSelection(textLength)
            // Focus and the keyboard request wait 50 ms, until the shown dialog's window can take
            // input.
            text.postDelayed({
                text?.requestFocus()
                SoftKeyBoardUtils.showKeyboard(text)
            },50)
        }

        /**
         * Order matters: the text is saved and onSend is called synchronously before
         * hideInputPanel clears mInputParam. The direct onKeyboardChange at the end still reaches
         * the listener, because hideInputPanel clears the listener only in a posted block.
         */
        private fun send(
            editView: AppCompatEditText,
            needSend: Boolean = false
        ) {
            if (mObserver != null) mChatSendEnableLD?.removeObserver(mObserver!!)
            mInputParam?.let {
                it.text = editView.text.toString()
                if (needSend) {
                    inputPanelListener?.onSend(mInputParam!!)
                }
                SoftKeyBoardUtils.hideKeyboard(editView)
                hideInputPanel()
                hasShowKeyboard = false
            }
            inputPanelListener?.onKeyboardChange(0, false)
        }

        /**
         * Every callback here is posted, so it runs after hideInputPanel has cleared mInputParam;
         * onClose still gets the draft text because it captures the params object itself.
         */
        private fun hidInputAndNotice(
            editView: AppCompatEditText,
            needSend: Boolean = false
        ) {
            if (mObserver != null) mChatSendEnableLD?.removeObserver(mObserver!!)
            mInputParam?.let {
                it.text = editView.text.toString()
                mHandler.postFast {
                    inputPanelListener?.onClose(it)
                }
                if (needSend) {
                    mHandler.postFast {
                        inputPanelListener?.onSend(mInputParam!!)

                    }
                }
                SoftKeyBoardUtils.hideKeyboard(editView)
                hideInputPanel()
                hasShowKeyboard = false
            }
            mHandler.postFast {
                inputPanelListener?.onKeyboardChange(0, false)
            }
        }

        private fun resetSelection(appCompatEditText: AppCompatEditText) {
            if (appCompatEditText.text != null && appCompatEditText.isFocused) {
                appCompatEditText.setSelection(appCompatEditText.text!!.length)
            }
        }

        fun setData(
            inputParam: InputParams,
            chatSendEnableLD: MutableLiveData<Boolean>,
            listener: InputPanelListener
        ) {
            mInputParam = inputParam
            inputPanelListener = listener
            mChatSendEnableLD = chatSendEnableLD
        }

        fun initInputView(context: ComponentActivity, rootView: View) {
            initView(context, rootView)
        }

        /**
         * Acts on the shared companion reference, not on this wrapper, and does nothing once that
         * reference is null. The direct onKeyboardChange runs first; the posted one runs later and
         * then drops the listener, so the listener can hear (0, false) more than once.
         */
        private fun hideInputPanel() {
            Loger.d(TAG, "hideInputPanel")
            dialog?.let {
                mHandler.postFast {
                    inputPanelListener?.onKeyboardChange(0, false)
                    inputPanelListener = null
                }
                val rootView = it.window?.decorView
                if (rootView != null) {
                    rootView.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
                    val text = rootView.findViewById<AppCompatEditText>(R.id.chat_content)
                    text.removeTextChangedListener(textWatcher)
                }

                inputPanelListener?.onKeyboardChange(0, false)
                // Dismissing triggers the dismiss listener set in showInputPanel, which stops
                // watching the activity lifecycle.
                it.dismiss()
                hasShowKeyboard = false
                layoutListener = null
                dialog = null
                mInputParam = null
            }
        }


    }

    /**
     * A mutable holder that the caller and the panel share: the panel writes the typed text back
     * into it, and the knowledge chip can clear askLabel. For style, only 1 and 2 have special
     * meaning.
     */
    class InputParams {
        var style: Int = 0

        var text: String? = null
        var hint: String? = null
        var quoteText: String? = null
        var askLabel: AskLabel? = null

    }
}
