/*
 * Shows a full-screen, transparent input dialog that raises the keyboard and returns one line of
 * text through onTextConfirmed. The companion factories pack the hint, length cap, Chinese-only
 * flag and initial text into the arguments bundle, and the lazy properties read them back when the
 * view is built. onViewCreated wires the filters, the counter, the confirm button and keyboard
 * focus. onStart sizes the window, and the binding exists only between onCreateView and
 * onDestroyView.
 */
package com.elbevio.studentclaw.profile.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ClawDialogFillInfoInputBinding

/**
 * 填写信息复用弹窗，全屏透明背景并自动弹出键盘输入。
 *
 * 使用方式（链式工厂）：
 *   FillInfoInputDialog.forNickname()
 *       .apply { onTextConfirmed = { text -> ... } }
 *       .show(supportFragmentManager, "fillNickname")
 */
class FillInfoInputDialog : DialogFragment() {

    /** 预设场景 */
    enum class Mode { NICKNAME, SCHOOL, CITY }

    /**
     * Called with the trimmed text only when it is non-empty and, in Chinese-only mode, passes the
     * character check; the dialog then dismisses itself. If this is null, confirm only dismisses.
     */
    var onTextConfirmed: ((String) -> Unit)? = null

    private var _binding: ClawDialogFillInfoInputBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * Matches only a whole string of characters in the CJK Unified Ideographs range, so digits,
     * Latin letters and punctuation all fail.
     */
    private val CHINESE_ONLY_REGEX = Regex("^[\\u4e00-\\u9fa5]+$")

    private val hintText: String by lazy { arguments?.getString(ARG_HINT).orEmpty() }
    /**
     * Falls back to 20 both when the key is absent and when arguments is null.
     */
    private val maxLength: Int by lazy { arguments?.getInt(ARG_MAX_LEN, 20) ?: 20 }
    private val chineseOnly: Boolean by lazy { arguments?.getBoolean(ARG_CHINESE_ONLY, false) ?: false }
    private val initialText: String by lazy { arguments?.getString(ARG_INITIAL).orEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.claw_select_school_dialog_style)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ClawDialogFillInfoInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.etInput.hint = hintText

        // 过滤输入中的空格
        val noSpaceFilter = InputFilter { source, start, end, _, _, _ ->
            if (source.subSequence(start, end).contains(' ')) {
                source.subSequence(start, end).replace(" ".toRegex(), "")
            } else null
        }
        // Filters run in order, so the length cap trims pasted text before spaces are stripped:
        // with maxLength 10, eight characters present and "a b" pasted, LengthFilter keeps "a ",
        // the space filter leaves "a", and the field ends at nine.
        binding.etInput.filters = arrayOf(InputFilter.LengthFilter(maxLength), noSpaceFilter)

        if (initialText.isNotEmpty()) {
            binding.etInput.setText(initialText)
            binding.etInput.setSelection(binding.etInput.text?.length ?: 0)
        }

        binding.viewDismiss.setOnClickListener { dismiss() }

        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshTail(s?.length ?: 0)
            }
        })
        // Run once by hand because the watcher was added after setText, so prefilled text would
        // otherwise leave the counter and confirm button hidden.
        refreshTail(binding.etInput.text?.length ?: 0)

        binding.tvConfirm.setOnClickListener {
            // Trim also drops tabs or line breaks that the space filter lets through; an empty
            // result does nothing and keeps the dialog open.
            val value = binding.etInput.text?.toString()?.trim().orEmpty()
            if (value.isEmpty()) return@setOnClickListener
            // A failed check shows a toast and leaves the dialog open with its text intact.
            if (chineseOnly && !CHINESE_ONLY_REGEX.matches(value)) {
                Toast.makeText(requireContext(), R.string.claw_fill_info_chinese_only_error, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            onTextConfirmed?.invoke(value)
            dismiss()
        }

        binding.etInput.requestFocus()
        // Posted so the keyboard request runs after the view is attached; isAdded skips it if the
        // dialog was already dismissed.
        binding.etInput.post {
            if (!isAdded) return@post
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.etInput, InputMethodManager.SHOW_FORCED)
        }
    }

    private fun refreshTail(len: Int) {
        // The counter and confirm button appear only once there is text, and the counter reads
        // length over cap, e.g. "3/10".
        val show = len > 0
        binding.tvCounter.visibility = if (show) View.VISIBLE else View.GONE
        binding.tvConfirm.visibility = if (show) View.VISIBLE else View.GONE
        binding.tvCounter.text = "$len/$maxLength"
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart; it becomes full-screen with no background or dim, and
        // ADJUST_RESIZE shrinks the layout to fit above the keyboard.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(null)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val attrs = attributes
            attrs.dimAmount = 0f
            attributes = attrs
            setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not held by the fragment.
        _binding = null
    }

    companion object {
        private const val ARG_HINT = "hint"
        private const val ARG_MAX_LEN = "maxLen"
        private const val ARG_CHINESE_ONLY = "chineseOnly"
        private const val ARG_INITIAL = "initial"

        /**
         * Nickname caps at 10 characters, school and city at 20, and only the school preset
         * requires Chinese characters.
         */
        fun forNickname(initialText: String = ""): FillInfoInputDialog =
            newInstance("输入你的昵称，最多10个字", maxLen = 10, chineseOnly = false, initialText = initialText)

        fun forSchool(initialText: String = ""): FillInfoInputDialog =
            newInstance(
                "请填写学校全称，名称必须只能是中文字符，不超过20个字",
                maxLen = 20,
                chineseOnly = true,
                initialText = initialText
            )

        fun forCity(initialText: String = ""): FillInfoInputDialog =
            newInstance("请输入城市名称，不超过20个字", maxLen = 20, chineseOnly = false, initialText = initialText)

        /**
         * Writes literal keys equal to the ARG_ constants, which the lazy properties read back.
         */
        fun newInstance(
            hint: String,
            maxLen: Int = 20,
            chineseOnly: Boolean = false,
            initialText: String = ""
        ): FillInfoInputDialog {
            return FillInfoInputDialog().apply {
                arguments = Bundle().apply {
                    putString("hint", hint)
                    putInt("maxLen", maxLen)
                    putBoolean("chineseOnly", chineseOnly)
                    putString("initial", initialText)
                }
            }
        }
    }
}
