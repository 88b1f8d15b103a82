/*
 * Mutable holder for the data a new-task snackbar shows: task progress, two text/value pairs for
 * rewards and progress rewards, a level label, the mission id and a redirect target. It has no
 * logic, so unset ints stay 0 and unset strings stay null until a caller fills them through the
 * setters.
 */
package com.evrirex.common.toast.entity;

public class NewTaskSnackbarEntity {

    private int progress;

    /**
     * A label and its value are kept apart so the two can be laid out separately, as with
     * progressRewardText and progressRewardValue below.
     */
    private String rewardText;
    private String rewardValue;

    // 等级文本（如 等级 X）
    private String levelText;

    //任务id
    private int missionId;

    //跳转url
    private String redirect;
    //进度奖励文案
    private String progressRewardText;
    //进度奖励文案值
    private String progressRewardValue;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getRewardText() {
        return rewardText;
    }

    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }

    public String getRewardValue() {
        return rewardValue;
    }

    public void setRewardValue(String rewardValue) {
        this.rewardValue = rewardValue;
    }

    public String getLevelText() {
        return levelText;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public int getMissionId() {
        return missionId;
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getProgressRewardText() {
        return progressRewardText;
    }

    public void setProgressRewardText(String progressRewardText) {
        this.progressRewardText = progressRewardText;
    }

    public String getProgressRewardValue() {
        return progressRewardValue;
    }

    public void setProgressRewardValue(String progressRewardValue) {
        this.progressRewardValue = progressRewardValue;
    }
}
