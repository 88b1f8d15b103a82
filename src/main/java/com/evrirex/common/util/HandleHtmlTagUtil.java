/*
 * Turns post text into styled, clickable Android text. handle prepares each plain stretch of text
 * for Html.fromHtml. createBuilder and createBuilder2 cut the content around #title# topic markers
 * and render the text between markers through handle and Html.fromHtml. Each marker is appended as
 * a gold, non-underlined ClickableSpan that opens the topic's jumpUrl through StartPath.
 */
package com.evrirex.common.util;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evrirex.common.entity.MomentEntity;
import com.evrirex.lib.xesrouter.route.StartPath;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理Html字符串的工具类
 */
public class HandleHtmlTagUtil {

    private HandleHtmlTagUtil() {
    }

    /**
     * Escapes every tag not in SUPPORT_TAGS as &lt; and &gt; so Html.fromHtml shows it as text,
     * and turns line breaks into br tags first.
     */
    public static String handle(String target) {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(target)) {
            return stringBuilder.toString();
        }
        // 表情符合和富文本标签融合
        Pattern pattern = Pattern.compile("<.*?>");
        // 匹配html标签的正则表达式
        String replaceResult = target.replaceAll("\n", "<br/>");
        // 过滤\n
        Matcher matcher = pattern.matcher(replaceResult);
        // 匹配bean里面的字符串
        int start = -1;
        int end = -1;

        // end holds the previous tag's end. Text between two tags is copied only when they are not
        // adjacent, and text before the first tag is copied once, while start is still -1.
        while (matcher.find()) {

            if (end != matcher.start()) {
                if (end > -1) {
                    stringBuilder.append(replaceResult, end, matcher.start());
                }
            }

            if (start < 0) {
                if (matcher.start() != 0) {
                    // 上一次没找到，则将索引开始为0，结束为开始的replace
                    stringBuilder.append(replaceResult, 0, matcher.start());
                }
            }

            start = matcher.start();

            end = matcher.end();
            String originHtmlTag = matcher.group();
            // length is the index of '>' inside the tag, minus one more for a self-closing tag, so
            // the name runs from after '<' or '</' up to it. For example, <br/> gives 4-1=3 and
            // substring(1,3) is "br"; </b> gives 3 and substring(2,3) is "b".
            int length = end - start - 1;
            if (originHtmlTag.contains("/>")) {
                length--;
            }

            // 需要支持的标签
            // 起始标签<
            int startIndex = originHtmlTag.startsWith("</") ? 2 : 1;
            // 结束标签>
            String actualHtmlTag = originHtmlTag.substring(startIndex, Math.max(startIndex, length));
            // The tag text is split on spaces, and any one token that is a supported name keeps
            // the whole tag; <font color=red> is kept because of "font".
            String[] tagSplits = actualHtmlTag.split(" ");
            boolean supportTag = false;
            for (String tagSplit : tagSplits) {
                if (Arrays.asList(SUPPORT_TAGS.split(",")).contains(tagSplit)) {
                    supportTag = true;
                    break;
                }
            }
            if (!supportTag) {
                String result = matcher.group().replace("<", "&lt;").replace(">", "&gt;");
                stringBuilder.append(result);
            } else {
                stringBuilder.append(matcher.group());
            }
        }
        // Copies the tail after the last tag, or the whole string when no tag was found. For
        // example, "a<b>x</b><q>" becomes "a<b>x</b>&lt;q&gt;".
        stringBuilder.append(replaceResult.substring(end == -1 ? 0 : end));

        return stringBuilder.toString();
    }


    public static SpannableStringBuilder createBuilder(String content, List<MomentEntity.Topic> topics, OnTopicClick onTopicClick) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();


        String str = content;
        // Scans for '#' and, at each one, looks for a topic whose #title# first occurs exactly at
        // that index; the first such topic in list order wins. For example, "hi #A# there" with
        // topic A matches at 3: "hi " is appended as HTML, then the span, and scanning continues
        // on " there".
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '#') {
                for (int j = 0; j < topics.size(); j++) {
                    MomentEntity.Topic topic = topics.get(j);
                    String title = "#" + topic.title + "#";
                    boolean isContains = str.indexOf(title) == i;
                    if (isContains) {
                        SpannableString spannableString = new SpannableString(title);
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                // The cast fails at click time if the TextView's context is not an
                                // Activity.
                                StartPath.start(((Activity) view.getContext()), topic.jumpUrl);
                                // The optional callback runs after navigation has been started.
                                if (onTopicClick != null)
                                    onTopicClick.onClick(topic);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(0xffcba05d);
                                ds.setUnderlineText(false);
                            }
                        };
                        String temp = str.substring(0, i);
                        if (i > 0) {
                            Spanned spanned = Html.fromHtml(handle(temp));
                            if (temp.startsWith(" ")) {//Html.fromHtml 默认过滤掉开头空格
                                spannableStringBuilder.append(" ");
                            }
                            spannableStringBuilder.append(spanned);
                        }
                        spannableString.setSpan(clickableSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(spannableString);

                        str = str.substring(i + title.length());
                        // 从剩余字符串的开头重新查找（循环结束时会自增到0）
                        i = -1;
                        break;
                    }
                }
            }
        }
        if (str.length() > 0) {
            Spanned spanned = Html.fromHtml(handle(str));
            if (str.startsWith(" ")) {//Html.fromHtml 默认过滤掉开头空格
                spannableStringBuilder.append(" ");
            }
            spannableStringBuilder.append(spanned);
        }
        // Logs whether the built text reads the same as the input; it differs whenever handle or
        // Html.fromHtml changed the markup.
        Log.d("HandleHtmlTagUtil", "createBuilder:equals=" + spannableStringBuilder.toString().equals(content));
        return spannableStringBuilder;
    }

    /**
     * Matches topics in list order; a title found before an earlier topic's position is lost.
     * Text after the last matched topic, or the whole content when none matches, is added at the end.
     */
    public static SpannableStringBuilder createBuilder2(String content, List<MomentEntity.Topic> topics) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < topics.size(); i++) {
            MomentEntity.Topic topic = topics.get(i);
            String title = "#" + topic.title + "#";
            // indexOf searches only what remains after the previous match. With topics [A, B] and
            // content "#B# x #A#", A matches at 6, "#B# x " is rendered as plain HTML, and B is
            // then never found.
            int index = content.indexOf(title);
            if (index != -1) {
                spannableStringBuilder.append(Html.fromHtml(handle(content.substring(0, index))));
                SpannableString spannableString = new SpannableString(title);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        StartPath.start(((Activity) view.getContext()), topic.jumpUrl);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xffcba05d);
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(clickableSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableStringBuilder.append(spannableString);

                content = content.substring(index + title.length());
            }
        }
        if (content.length() != 0) {
            spannableStringBuilder.append(Html.fromHtml(handle(content)));
        }
        return spannableStringBuilder;
    }

    /**
     * Passed to createBuilder and called with the clicked topic; createBuilder2 has no such hook.
     */
    public interface OnTopicClick {
        void onClick(MomentEntity.Topic topic);
    }

    /**
     * Comma-joined list of tag names; only a whole name counts as supported.
     */
    private static final String SUPPORT_TAGS = "p,ul,li,div,span,strong,b,em," + "cite,dfn,i,big,small,font,blockquote,tt,a,u,del,s,strike,"
            + "sup,h1,h2,h3,h4,h5,h6,img,br";
}
