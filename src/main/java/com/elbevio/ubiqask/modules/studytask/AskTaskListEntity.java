/*
 * A page of ask tasks parsed from JSON: the server's paging counts plus the rows. The rows arrive
 * under the userMessageList key and are read through getList.
 */
package com.elbevio.ubiqask.modules.studytask;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AskTaskListEntity {
    @SerializedName("pageSize")
    public Integer pageSize;
    @SerializedName("totalNum")
    public Integer totalNum;
    @SerializedName("totalPages")
    public Integer totalPages;
    @SerializedName("userMessageList")
    private List<AskTaskInfo> list;

    public List<AskTaskInfo> getList() {
        return list;
    }

    public void setList(List<AskTaskInfo> list) {
        this.list = list;
    }
}
