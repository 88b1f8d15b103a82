package com.elbevio.ubiqask.modules.topic.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level search response; each entry in results is one candidate question with its solution.
 */
public class QuestionDTO {
    @SerializedName("esHit")
    public Integer esHit = null;
    @SerializedName("psId")
    public String psId = null;
    @SerializedName("questionVariant")
    public Integer questionVariant = null;
    @SerializedName("requestToken")
    public String requestToken = null;
    @SerializedName("results")
    public List<QuestionSolutionDTO> results = null;
    @SerializedName("scoreType")
    public String scoreType = null;

}
