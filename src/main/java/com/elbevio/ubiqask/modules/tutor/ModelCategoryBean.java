/*
 * Wraps a list of model-and-skin entries that Gson maps from the JSON key "categories", and
 * provides a fixed JSON sample of that shape. In the sample, each entry carries its layout numbers
 * as a JSON object escaped inside the model_extend_config string. TutorDataUtils parses that
 * string into ModelConfigBean, whose field names match its keys. Exactly one sample entry has
 * is_selected set to true, which is the entry TutorDataUtils.getCurrentModelInfo would pick from
 * such a list.
 */
package com.elbevio.ubiqask.modules.tutor;

import java.util.List;

public class ModelCategoryBean {

    /**
     * Null until set or filled by Gson; entries keep the order they have in the JSON array.
     */
    private List<SkinInfoBean> categories;

    public void setCategories(List<SkinInfoBean> categories) {
        this.categories = categories;
    }

    public List<SkinInfoBean> getCategories() {
        return categories;
    }

    /**
     * Returns two entries, selected first. Both share the same check-number strings. The second
     * entry uses larger scales (2.0 to 3.0) and more negative offsets than the first (1 to 1.2,
     * about -0.25 to -0.65). Neither entry's config string has a modelFooterMargin key, so that
     * value parses as 0.
     */
    public static String getTestData() {
        return "{\n" +
                "\t\"categories\": [{\n" +
                "\t\t\t\"is_selected\": true,\n" +
                "\t\t\t\"live_model_name\": \"xue\",\n" +
                "\t\t\t\"live_model_url\": \"https://static.example/ai-app-log/live2d/model/xue.zip?t=1709202881\",\n" +
                "\t\t\t\"model_check_num\": \"8995693d7956a351ea92704c24855c42\",\n" +
                "\t\t\t\"model_extend_config\": \"{\\n\\t\\\"modelOffsetY\\\": -0.52,\\n\\t\\\"modelScale\\\": 1,\\n\\t\\\"modelDialogOffsetY\\\": -0.65,\\n\\t\\\"modelDialogScale\\\": 1,\\n\\t\\\"modelExerciseOffsetY\\\": -0.65,\\n\\t\\\"modelExerciseScale\\\": 1.2,\\n\\t\\\"modelDragTouchTop\\\": 0.4,\\n\\t\\\"modelScheduleShowRatio\\\": 0.6,\\n\\t\\\"modelScheduleOffsetY\\\": 0,\\n\\t\\\"modelScheduleScale\\\": 1,\\n\\t\\\"modelEvaluateOffsetY\\\": -0.25,\\n\\t\\\"modelEvaluateScale\\\": 1.2\\n}\",\n" +
                "\t\t\t\"model_version\": \"1\",\n" +
                "\t\t\t\"skin_check_num\": \"8995693d7956a351ea92704c24855c42\",\n" +
                "\t\t\t\"skin_id\": \"1709107586913474134\",\n" +
                "\t\t\t\"skin_url\": \"https://static.example/ai-tutor-test/cardSkin/reviewSuccess/2024/2/skin/1709107586913474134.zip?t=1709202881\",\n" +
                "\t\t\t\"tts\": {\n" +
                "\t\t\t\t\"id\": 0,\n" +
                "\t\t\t\t\"name\": \"\",\n" +
                "\t\t\t\t\"pitch\": 1.0,\n" +
                "\t\t\t\t\"speaker\": \"\",\n" +
                "\t\t\t\t\"speed\": 1.0,\n" +
                "\t\t\t\t\"volumn\": 1.0\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"is_selected\": false,\n" +
                "\t\t\t\"live_model_name\": \"xue2\",\n" +
                "\t\t\t\"live_model_url\": \"https://static.example/ai-app-log/live2d/model/xue2.zip?t=2\",\n" +
                "\t\t\t\"model_check_num\": \"8995693d7956a351ea92704c24855c42\",\n" +
                "\t\t\t\"model_extend_config\": \"{\\n\\t\\\"modelOffsetY\\\": -1.05,\\n\\t\\\"modelScale\\\": 2.0,\\n\\t\\\"modelDialogOffsetY\\\": -1.25,\\n\\t\\\"modelDialogScale\\\": 2,\\n\\t\\\"modelExerciseOffsetY\\\": -1.15,\\n\\t\\\"modelExerciseScale\\\": 2.0,\\n\\t\\\"modelDragTouchTop\\\": 0.4,\\n\\t\\\"modelScheduleShowRatio\\\": 0.5,\\n\\t\\\"modelScheduleOffsetY\\\": -0.6,\\n\\t\\\"modelScheduleScale\\\": 2.0,\\n\\t\\\"modelEvaluateOffsetY\\\": -1.25,\\n\\t\\\"modelEvaluateScale\\\": 3.0\\n}\",\n" +
                "\t\t\t\"model_version\": \"1\",\n" +
                "\t\t\t\"skin_check_num\": \"8995693d7956a351ea92704c24855c42\",\n" +
                "\t\t\t\"skin_id\": \"xue2skin\",\n" +
                "\t\t\t\"skin_url\": \"https://static.example/ai-app-log/live2d/model/xue2skin.zip\",\n" +
                "\t\t\t\"tts\": {\n" +
                "\t\t\t\t\"id\": 0,\n" +
                "\t\t\t\t\"name\": \"\",\n" +
                "\t\t\t\t\"pitch\": 1.0,\n" +
                "\t\t\t\t\"speaker\": \"\",\n" +
                "\t\t\t\t\"speed\": 1.0,\n" +
                "\t\t\t\t\"volumn\": 1.0\n" +
                "\t\t\t}\n" +
                "\t\t}\n" +
                "\t]\n" +
                "}";
    }
}
