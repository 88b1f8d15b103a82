/*
 * Holds the layout numbers for one live model: an offsetY and scale pair for each of the home,
 * dialog, exercise, schedule and evaluate views, plus a drag-touch ratio, a schedule show ratio
 * and a footer margin. TutorDataUtils fills it by running Gson over the selected entry's
 * model_extend_config string. No field has @SerializedName, so each JSON key must spell the field
 * name exactly. A key missing from the JSON leaves its field at 0f.
 */
package com.elbevio.ubiqask.modules.tutor;

import java.io.Serializable;

/**
 * Every field is a primitive float, so Java serialization needs nothing extra. With no
 * serialVersionUID declared, the JVM derives one from the class shape, so adding or removing a
 * field changes it.
 */
public class ModelConfigBean implements Serializable {


    /**
     * 主页模型的 offsetY
     */
    private float modelOffsetY;
    /**
     * 主页模型的缩放比例 scale
     */
    private float modelScale;

    /**
     * 对话模式下模型的offsetY
     */
    private float modelDialogOffsetY;

    /**
     * 对话模式下模型的缩放比例 scale
     */
    private float modelDialogScale;

    /**
     * 练习模式下模型的offsetY
     */
    private float modelExerciseOffsetY;

    /**
     * 练习模式下模型的缩放比例
     */
    private float modelExerciseScale;

    /**
     * 从练习模式拖到对话模式的触摸点的高度和模型控件高度的比例，
     * 由模型控件顶部算起
     */
    private float modelDragTouchTop;


    /**
     * 点击日程一半时模型的可见比例
     */
    private float modelScheduleShowRatio;

    /**
     * 日程中模型的 OffsetY
     */
    private float modelScheduleOffsetY;

    /**
     * 日程中模型的 scale
     */

    private float modelScheduleScale;

    /**
     * 点评页里模型的 OffsetY
     */

    private float modelEvaluateOffsetY;

    /**
     * 点评页里模型的 scale
     */

    private float modelEvaluateScale;


    /**
     * 主页模型底部偏移（占模型总高度的百分比）
     */

    private float modelFooterMargin;

    /**
     * In the sample configs this is -0.52 and -1.05. Negative values are normal here.
     */
    public float getModelOffsetY() {
        return modelOffsetY;
    }

    public void setModelOffsetY(float modelOffsetY) {
        this.modelOffsetY = modelOffsetY;
    }

    /**
     * A missing key gives 0, not 1, so a config without modelScale yields a zero scale.
     */
    public float getModelScale() {
        return modelScale;
    }

    public void setModelScale(float modelScale) {
        this.modelScale = modelScale;
    }

    public float getModelDialogOffsetY() {
        return modelDialogOffsetY;
    }

    public void setModelDialogOffsetY(float modelDialogOffsetY) {
        this.modelDialogOffsetY = modelDialogOffsetY;
    }

    public float getModelDialogScale() {
        return modelDialogScale;
    }

    public void setModelDialogScale(float modelDialogScale) {
        this.modelDialogScale = modelDialogScale;
    }

    public float getModelExerciseOffsetY() {
        return modelExerciseOffsetY;
    }

    public void setModelExerciseOffsetY(float modelExerciseOffsetY) {
        this.modelExerciseOffsetY = modelExerciseOffsetY;
    }

    /**
     * The sample configs use 1.2 and 2.0, larger than the matching home scales of 1 and 2.0.
     */
    public float getModelExerciseScale() {
        return modelExerciseScale;
    }

    public void setModelExerciseScale(float modelExerciseScale) {
        this.modelExerciseScale = modelExerciseScale;
    }

    /**
     * Both sample configs use 0.4.
     */
    public float getModelDragTouchTop() {
        return modelDragTouchTop;
    }

    public void setModelDragTouchTop(float modelDragTouchTop) {
        this.modelDragTouchTop = modelDragTouchTop;
    }

    /**
     * The sample configs use 0.6 and 0.5, which are fractions rather than percentages.
     */
    public float getModelScheduleShowRatio() {
        return modelScheduleShowRatio;
    }

    public void setModelScheduleShowRatio(float modelScheduleShowRatio) {
        this.modelScheduleShowRatio = modelScheduleShowRatio;
    }

    public float getModelScheduleOffsetY() {
        return modelScheduleOffsetY;
    }

    public void setModelScheduleOffsetY(float modelScheduleOffsetY) {
        this.modelScheduleOffsetY = modelScheduleOffsetY;
    }

    public float getModelScheduleScale() {
        return modelScheduleScale;
    }

    public void setModelScheduleScale(float modelScheduleScale) {
        this.modelScheduleScale = modelScheduleScale;
    }

    public float getModelEvaluateOffsetY() {
        return modelEvaluateOffsetY;
    }

    public void setModelEvaluateOffsetY(float modelEvaluateOffsetY) {
        this.modelEvaluateOffsetY = modelEvaluateOffsetY;
    }

    /**
     * The sample configs use 1.2 and 3.0, the largest scales in each sample.
     */
    public float getModelEvaluateScale() {
        return modelEvaluateScale;
    }

    public void setModelEvaluateScale(float modelEvaluateScale) {
        this.modelEvaluateScale = modelEvaluateScale;
    }

    /**
     * Neither sample config has this key, so it reads 0 unless the server supplies it.
     */
    public float getModelFooterMargin() {
        return modelFooterMargin;
    }

    public void setModelFooterMargin(float modelFooterMargin) {
        this.modelFooterMargin = modelFooterMargin;
    }
}
