/*
 * Gson target for one page of history: paging counters plus the entries, whose JSON key
 * conversationsList is mapped onto the private list field.
 */
package com.elbevio.ubiqask.modules.studyhistory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 学习记录
 *
 */
public class StudyHistoryEntity  {

    @SerializedName("totalNum")
    public Integer totalNum;
    @SerializedName("page")
    public Integer page;
    @SerializedName("pageSize")
    public Integer pageSize;
    @SerializedName("totalPages")
    public Integer totalPages;


    @SerializedName("conversationsList")
    private List<AskSimpleConvInfo> list;

    public List<AskSimpleConvInfo> getList() {
        return list;
    }

    public void setList(List<AskSimpleConvInfo> list) {
        this.list = list;
    }

}
