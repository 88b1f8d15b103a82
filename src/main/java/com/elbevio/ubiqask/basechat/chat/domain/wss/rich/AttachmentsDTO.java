/*
 * Gson model for one rich attachment that also acts as a multi-type list item for the
 * BaseQuickAdapter library. Its view type is derived from the option field.
 */
package com.elbevio.ubiqask.basechat.chat.domain.wss.rich;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class AttachmentsDTO implements MultiItemEntity {

    @SerializedName("option")
    public int option;
    @SerializedName("content")
    public String content;
    @SerializedName("content_type")
    public String contentType;
    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;
    @SerializedName("grade_id")
    public int gradeId;
    @SerializedName("progress")
    public int progress;
    @SerializedName("quick_uuid")
    public String quickId;
    @SerializedName("scene")
    public int imageUse;//图片位置 0：不在语音条下面；1：在语音条下面

    @Override
    public int getItemType() {
        return getOptionItemType();
    }

    /**
     * A nonzero option is returned as it is, so option 3 gives item type 3. An option of 0, which
     * is also Gson's default when the key is missing, becomes 1, so item type 0 is never returned.
     */
    private int getOptionItemType() {
        if (option != 0) {
            return option;
        }
        return 1;
    }

}
