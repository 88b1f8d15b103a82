/*
 * Serializable model of one rich-text segment. Its type code and text are joined by image size,
 * zoom and local-path data, blank-filling answers, a hint flag and a blank id. Besides plain
 * accessors, it creates the answer list lazily and checks an answer: first against every stored
 * right answer, then against the segment's own text.
 */
package com.evrirex.parentsmeeting.widget.richtext.entity;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The fields are plain storage; only getRightAnswers and checkAnswer add logic.
 */
public class MutuallyTextEntity implements Serializable {
    private String text;
    private int type;
    private int sourceWhere;
    private String textSize;
    /**
     * 图片宽度
     */
    private int width;
    /**
     * 图片高度
     */
    private int height;
    /**
     * 图片是否需要放大
     */
    private boolean enableZoom;
    /**
     * 是否是本地图片
     */
    private boolean local;
    /**
     * 图片本地路径
     */
    private String loaclPath;

    /**
     * 图片填空和文字填空的正确答案
     */
    private ArrayList<String> rightAnswers;

    /**
     * 图片填空中是否是一个提示文字
     */
    private boolean isHintText;

    /**
     * 图片填空当前点击的是哪一个blank
     */
    private int mutuallyId;

    /**
     * Creates the list on first access and returns that same instance afterwards, so callers can
     * add answers straight into it.
     */
    public ArrayList<String> getRightAnswers() {
        if (rightAnswers == null) {
            rightAnswers = new ArrayList<>();
        }
        return rightAnswers;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSourceWhere() {
        return sourceWhere;
    }

    public void setSourceWhere(int sourceWhere) {
        this.sourceWhere = sourceWhere;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isEnableZoom() {
        return enableZoom;
    }

    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getLoaclPath() {
        return loaclPath;
    }

    public void setLoaclPath(String loaclPath) {
        this.loaclPath = loaclPath;
    }

    public boolean isHintText() {
        return isHintText;
    }

    public void setHintText(boolean hintText) {
        isHintText = hintText;
    }

    public int getMutuallyId() {
        return mutuallyId;
    }

    public void setMutuallyId(int mutuallyId) {
        this.mutuallyId = mutuallyId;
    }

    /**
     * Returns false for a null answer. A stored answer matches when both sides are equal after
     * trimming. Example: rightAnswers ["5 "] with answer " 5" gives true.
     */
    public boolean checkAnswer(String answer) {
        if (answer == null) {
            return false;
        }
        if (XesEmptyUtils.isNotEmpty(rightAnswers)) {
            for (String s : rightAnswers) {
                if (answer.trim().equals(s.trim())) {
                    return true;
                }
            }
        }
        // Fallback when no stored answer matched: only the text is trimmed here, not the answer.
        // Example: text " 5 " with answer "5" gives true, but with answer " 5" gives false.
        if (text == null) {
            return false;
        }
        return answer.equals(text.trim());
    }
}
