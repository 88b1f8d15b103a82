package com.evrirex.common.dialog.grade;

/**
 * Callback for the grade chooser: exactly one of the two methods reports how the chooser ended.
 */
public interface OnGradeSelectedListener {
    /**
     * 点击班级item回调
     *
     * @param gradeId   ID
     * @param gradeName 名称
     */
    void onGradeSelected(int gradeId, String gradeName);

    /**
     * 关闭切换班级界面回调
     */
    void onGradeCancel();
}
