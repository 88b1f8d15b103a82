/*
 * Gson model of a JSON result carrying image size, rotation, two timings and two lists of position
 * entries, each field filled from the key in its annotation.
 */
package com.elbevio.ubiqask.modules.camera.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Boxed fields stay null when their key is missing, so check them before unboxing.
 */
public class OcrBoxBean {

    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;
    @SerializedName("rotate")
    public Integer rotate;
    @SerializedName("process_time")
    public Integer processTime;
    @SerializedName("full_time")
    public Integer fullTime;
    @SerializedName("single")
    public List<SingleDTO> single;
    @SerializedName("data")
    public List<DataDTO> data;
    /**
     * Both nested classes hold the same three fields, each a list of int arrays read from nested
     * JSON arrays.
     */
    public static class SingleDTO {

        @SerializedName("item_position")
        public List<int[]> itemPosition;
        @SerializedName("item_position_show")
        public List<int[]> itemPositionShow;
        @SerializedName("item_position_rotate")
        public List<int[]> itemPositionRotate;

    }

    public static class DataDTO {

        @SerializedName("item_position")
        public List<int[]> itemPosition;
        @SerializedName("item_position_show")
        public List<int[]> itemPositionShow;
        @SerializedName("item_position_rotate")
        public List<int[]> itemPositionRotate;

    }
}
