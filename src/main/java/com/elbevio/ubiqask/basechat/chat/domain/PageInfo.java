/*
 * Paging data that Gson reads into private fields, exposed through getters; page maps under its
 * own name, and a missing key yields 0.
 */
package com.elbevio.ubiqask.basechat.chat.domain;

import com.google.gson.annotations.SerializedName;

public class PageInfo {
    private int page;

    @SerializedName("page_size")
    private int pageSize;

    @SerializedName("items_total")
    private int itemsTotal;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getItemsTotal() {
        return itemsTotal;
    }
}
