/*
 * Renders an ask message's text into its card and adds the long-press menu. setContentByView
 * writes the content either to a plain TextView or to a LaTeX-capable XesRichTextView. While a
 * stream is still arriving, it appends one placeholder character that can carry a cursor image.
 * onContentLongClick installs a touch listener that records the press height in downY, plus a
 * long-press listener that builds a popup with copy, report and helpful or not-helpful buttons.
 * That popup is kept in popupWindow for dismissPopupMenu and showPlayStopPopupMenu and is passed
 * with downY to mListener. Votes are written back to the message's voteType and sent as
 * EvaluateParams.
 */
package com.elbevio.ubiqask.basechat.chat.viewprovider.askProvider;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bridato.flexiblerichtextview.LaTeXtView;
import com.elbevio.ubiqask.basechat.chat.domain.AskLabel;
import com.elbevio.ubiqask.basechat.domain.ref.MsgToolbarStatus;
import com.elbevio.ubiqask.basechat.domain.ref.StreamContentStatus;
import com.elbevio.ubiqask.basechat.utils.LatexTextUtils;
import com.elbevio.ubiqask.basechat.utils.PopupWindowUtils;
import com.elbevio.ubiqask.basechat.utils.TextCopyUtils;
import com.elbevio.ubiqask.modules.dialog.EvaluateParams;
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper;
import com.elbevio.ubiqask.modules.metahome.R;
import com.elbevio.ubiqask.modules.topic.domain.AskMessage;
import com.elbevio.ubiqask.modules.topic.domain.AskTagType;
import com.elbevio.ubiqask.modules.utils.VibratorUtils;
import com.elbevio.widgets.XesRichTextView;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.util.ResUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;

import org.scilab.forge.jlatexmath.core.AjLatexMath;

public abstract class BaseAskTextMessageProvider<T extends AskMessage> extends BaseAskMessageProvider<T> {
    public static final String TAG = "BaseAskTextMessageProvider";
    /**
     * Single placeholder character appended to streaming text, so the cursor span has a character
     * of its own to cover.
     */
    public static final String APPEND_END_STR = "\0";
    /**
     * Popup from the most recent long press; each press replaces it, so dismiss and update calls
     * act only on the latest one.
     */
    private PopupWindow popupWindow;
    private String copyText = "";
    /**
     * Raw screen Y of the latest touch on the content view, written by the touch listener before a
     * long press fires.
     */
    int downY;

    /**
     * Wraps the base binding so that any exception is reported through logConvertException instead
     * of reaching the adapter.
     */
    @Override
    public void convert(BaseViewHolder helper, T data) {
        try {
            super.convert(helper, data);
        } catch (Exception e) {
            logConvertException(TAG, e);
        }

    }


    protected void setContentByView(View view, AskMessage data, String content, boolean isStreaming, int width) {
        // 替换掉首位的空格
        if (!XesStringUtils.isEmpty(content) && content.startsWith(" ")) {
            content = content.replaceFirst(" ", "");
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Status 769 marks streaming still in progress. The cursor image sits on an appended
            // placeholder, not on the last real character of the content.
            if (isStreaming && !TextUtils.isEmpty(content) && StreamContentStatus.STREAM_STATUS_RECEIVERING == data.uiExt.streamContentStatus) {
                SpannableString spannableString = new SpannableString(content + APPEND_END_STR);
                // The span runs from length−1 to length and so covers only the placeholder. For
                // example, "abc" becomes four characters with the cursor on index 3.
                spannableString.setSpan(getCursorArticleImageSpan(), spannableString.length() - 1, spannableString.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } else {
                textView.setText(content);
            }
            // Passing false makes the copy action use data.content rather than the displayed text.
            onContentLongClick(data, textView, textView, false);
        } else if (view instanceof XesRichTextView) {


            XesRichTextView richTextView = (XesRichTextView) view;

            try {
                // The LaTeX renderer is initialised once, on first use. Its colour is global and
                // is reset to dark grey on every bind.
                if (AjLatexMath.getPaint() == null) {
                    AjLatexMath.init(BaseApplication.getContext());
                }
                AjLatexMath.setColor(0xff1a1a1a);
                richTextView.setFitWidthUpper(1f);
                // The width caps how wide formulas and tables may grow inside the card.
                richTextView.setMaxContentWidth(width);
                richTextView.setTableViewCreator(XesRichTextViewHelper.INSTANCE.getTableCreator());
                if (content == null) {
                    content = "";
                }
                if (isStreaming && !TextUtils.isEmpty(content) && StreamContentStatus.STREAM_STATUS_RECEIVERING == data.uiExt.streamContentStatus) {
                    content = content + APPEND_END_STR;
                    LaTeXtView text = null;
                    // When the view already holds exactly one LaTeXtView, the new text goes
                    // through setLatexText; otherwise it goes through setText. getCursorImageSpan
                    // returns null in this class, so any cursor image depends on a subclass
                    // override.
                    if (richTextView.getChildCount() == 1 && richTextView.getChildAt(0) instanceof LaTeXtView) {
                        text = (LaTeXtView) richTextView.getChildAt(0);
                    }
                    if (text != null) {
                        SpannableString spannableString = new SpannableString(content);
                        spannableString.setSpan(getCursorImageSpan(), spannableString.length() - 1, spannableString.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        richTextView.setLatexText(content, true);
                    } else {
                        richTextView.setText(content, true);
                    }
                } else {
                    // Finished or non-streaming text passes through the shared LaTeX pre-handler
                    // before rendering.
                    richTextView.setText(content, false, LatexTextUtils.preLatexHandlerFunc);
                }

            } catch (Exception e) {
                // Render errors are logged at info level and not rethrown.
                Loger.i("LatexView", "setLatexText error: " + e.getMessage());
            }

            // The listeners attach only when rendering produced a LaTeXtView as the first child.
            // The long press goes on that child, and the rich view is passed as the item view.
            if (richTextView.getChildCount() > 0 && richTextView.getChildAt(0) instanceof LaTeXtView) {
                onContentLongClick(data, (LaTeXtView) richTextView.getChildAt(0), richTextView, false);
                onContentPartClick(data, richTextView, false);
            }
        }

    }


    /**
     * 设置反馈文本的内容
     */
    protected void setContentByView(View view, AskMessage data, String content, boolean isStreaming) {
        // Uses getMaxLatexWidth, which returns the portrait MAX_CARD_WIDTH even in landscape hosts
        // unless a subclass overrides it.
        setContentByView(view, data, content, isStreaming, getMaxLatexWidth());
    }


    protected int getMaxLatexWidth() {
        return MAX_CARD_WIDTH;
    }

    private void onContentPartClick(AskMessage data, XesRichTextView itemView, boolean isTranslate) {
        // A tapped text part becomes a knowledge label: type 1, the KNOWLEDGE tag, the tapped text
        // and the message mid. It is forwarded as action_knowledge together with the part type.
        itemView.setOnPartTextClickListener((i, v, partType, label) -> {
            if (mListener != null) {
                AskLabel askLabel = new AskLabel();
                askLabel.type = 1;
                askLabel.tType = AskTagType.KNOWLEDGE.intValue();
                askLabel.content = v;
                askLabel.fromMid = data.mid;
                mListener.onItemChildClickListener("action_knowledge", (T) data, partType, askLabel);
            }
        });
    }

    protected void setContentText(BaseViewHolder helper, AskMessage data, String content, boolean isStreaming) {
        // Subclass layouts need a view with id tv_content, of either view type handled in
        // setContentByView.
        View contentView = helper.getView(R.id.tv_content);
        setContentByView(contentView, data, content, isStreaming);
    }

    /**
     * 隐藏长按弹出信息
     */
    protected void dismissPopupMenu() {
        // Only the most recent popup is dismissed.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * Subclasses return false to disable the menu, and the long press is then not consumed.
     */
    protected boolean isSupportMenu() {
        return true;
    }


    /**
     * 处理TTS 长按弹出信息
     */
    protected void showPlayStopPopupMenu() {
        // Resets the TTS button of the current popup to its idle label and unselected state, then
        // re-lays out and updates the popup in place. It does nothing before the first long press.
        if (popupWindow != null && popupWindow.getContentView() != null) {
            TextView tvTTS = popupWindow.getContentView().findViewById(R.id.tv_tts);
            tvTTS.setText("播放");
            tvTTS.setSelected(false);
            popupWindow.getContentView().requestLayout();
            popupWindow.update();
        }
    }


    /**
     * 长按监听
     *
     * @param data 数据
     */
    protected void onContentLongClick(AskMessage data, View v, View itemView, boolean isTranslate) {
        // Only messages with mType 1 get a menu. Other types clear the listener, so a recycled
        // view does not keep one from an earlier message.
        if (data.mType == null || data.mType.intValue() != 1) {
            v.setOnLongClickListener(null);
            return;
        }
        v.setOnLongClickListener(longV -> {
            if (!isSupportMenu()) {
                return false;
            }

            boolean showReport = false;
            // A fresh popup view is inflated on each press, so the button states come from the
            // message fields, not from an earlier popup.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_chat_list_popup_option, null, false);

            // Reporting and voting need an id, so either mid or messageId must be non-empty.
            if (TextUtils.isEmpty(data.mid) && TextUtils.isEmpty(data.messageId)) {
                showReport = false;
            } else {
                showReport = true;
            }

            popupWindow = PopupWindowUtils.getPopupWindow(view);
            VibratorUtils.vibrateFeedback(getContext());
            View report = view.findViewById(R.id.tv_report);
            if (showReport) {
                report.setVisibility(View.VISIBLE);
                report.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        mListener.onItemChildClickListener("feedback_illegal_message", (T) data);
                        dismissPopupMenu();
                    }
                });
            } else {
                report.setVisibility(View.GONE);
            }

            // This hook runs after the report button is set up and before the copy and vote
            // buttons are wired.
            onItemPopupShow(view, data);

            view.findViewById(R.id.tv_copy).setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    // In translate mode the copied text comes from itemView, which must then be a
                    // TextView.
                    if (isTranslate) {
                        TextView transteView = (TextView) itemView;
                        copyText = transteView.getText().toString();
                    } else {
                        copyText = data.content;
                    }
                    TextCopyUtils.copy(context, copyText);
                    XesToastUtils.showToast(ResUtils.getString(R.string.text_copy_success));
                    dismissPopupMenu();
                }
            });

            // 图文，帮助与无帮助评价 - start ----------------------------------------------------------

            if (!showReport || data.uiExt.bottomToolbarStatus == MsgToolbarStatus.TOOLBAR_ONLY_FEEDBACK || data.uiExt.bottomToolbarStatus == MsgToolbarStatus.TOOLBAR_CONTINUE_AND_FEEDBACK) {
                view.findViewById(R.id.tv_help).setVisibility(View.GONE);
                view.findViewById(R.id.tv_nohelp).setVisibility((View.GONE));
            } else {
                view.findViewById(R.id.tv_help).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_nohelp).setVisibility((View.VISIBLE));
                // voteType 1 marks helpful and 2 marks not helpful. Any other value shows neither
                // as selected, since showHelpSelected(false) clears both buttons.
                switch (data.voteType) {
                    case 1:
                        showHelpSelected(view, true);
                        break;
                    case 2:
                        showNoHelpSelected(view, true);
                        break;
                    case OPTION_NONE:
                    default:
                        showHelpSelected(view, false);
                        break;
                }

                view.findViewById(R.id.tv_help).setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        if (mListener != null) {
                            EvaluateParams evaluateParams = getEvaluateParams(data);
                            // Acts as a toggle: the first tap selects helpful and sends evaluation
                            // 3, and a second tap clears it and sends 0. voteType is changed on
                            // the message itself, so the next popup shows the new state.
                            if (data.voteType != 1) {
                                showHelpSelected(view, true);
                                evaluateParams.setEvaluation(3);
                                data.voteType = 1;
                            } else {
                                data.voteType = OPTION_NONE;
                                evaluateParams.setEvaluation(0);
                                showHelpSelected(view, false);
                            }
                            mListener.onEvaluateOptionClick(evaluateParams);
                        }
                    }
                });
                view.findViewById(R.id.tv_nohelp).setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        if (mListener != null) {
                            EvaluateParams evaluateParams = getEvaluateParams(data);
                            // Choosing not helpful sends evaluation 1 and closes the popup at
                            // once. Tapping it when it is already chosen clears the vote and sends
                            // 0.
                            if (data.voteType != 2) {
                                showNoHelpSelected(view, true);
                                data.voteType = 2;
                                evaluateParams.setEvaluation(1);
                                popupWindow.dismiss();
                            } else {
                                data.voteType = OPTION_NONE;
                                evaluateParams.setEvaluation(0);
                                showNoHelpSelected(view, false);
                            }
                            mListener.onEvaluateOptionClick(evaluateParams);
                        }
                    }
                });
            }
            // 图文，帮助与无帮助评价 - end ----------------------------------------------------------

            if (mListener != null) {
                // The listener receives the item view, the new popup and the recorded touch Y.
                mListener.onItemLongClickListener(itemView, popupWindow, downY, (T) data);
            }

            // Returning true consumes the long press, so no click follows it.
            return true;
        });

        // Records each touch's raw Y and returns false, so normal touch handling, including
        // long-press detection, still runs.
        v.setOnTouchListener((v1, event) -> {
            downY = (int) event.getRawY();
            return false;
        });
    }


    // 图文，帮助选中
    private void showHelpSelected(View view, boolean selected) {
        // Setting either button always clears the other, so the two stay mutually exclusive.
        view.findViewById(R.id.tv_help).setSelected(selected);
        view.findViewById(R.id.tv_nohelp).setSelected(false);
    }

    // 图文，无帮助选中
    private void showNoHelpSelected(View view, boolean selected) {
        view.findViewById(R.id.tv_nohelp).setSelected(selected);
        view.findViewById(R.id.tv_help).setSelected(false);
    }

    /**
     * 图文，点击"帮助"、"无帮助"评价参数：
     */
    protected EvaluateParams getEvaluateParams(AskMessage data) {
        // A null message yields empty params. Otherwise messageId serves as both the object id and
        // the source uuid, with evaluation object type 1.
        EvaluateParams eval = new EvaluateParams();
        if (null != data) {
            eval.setChatMessage(data);
            eval.setObjectId(data.messageId);
            eval.setEvaObj(1);
            eval.setSrcMessageUuid(data.messageId);
        }
        return eval;
    }

    /**
     * Empty hook that lets subclasses adjust the popup view for each message.
     */
    protected void onItemPopupShow(View view, AskMessage data) {

    }

    /**
     * 仅支持文本类型的支持闪动光标打字机效果
     */
    private ImageSpan getCursorArticleImageSpan() {
        // ImageSpan takes its size from the drawable's bounds, so these are set to the intrinsic
        // dimensions; the image sits on the text baseline.
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_stream_cursor_article);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
    }

    /**
     * 仅支持文本类型的支持闪动光标打字机效果
     */
    protected ImageSpan getCursorImageSpan() {
        // By default there is no cursor for rich text; subclasses may return a span here.
        return null;
    }

    @Override
    protected boolean isSupportEmptyContent() {
        // Text cards do not render an empty-content placeholder by default.
        return false;
    }
}
