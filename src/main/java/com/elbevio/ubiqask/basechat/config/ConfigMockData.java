/*
 * Returns a fixed JSON string holding an attachments list in the shape of prompt configuration
 * data.
 */
package com.elbevio.ubiqask.basechat.config;

public class ConfigMockData {

    /**
     * 获取配置模拟数据
     */
    public static String getPromptConfigData() {
        // Built from literals, so every call returns the same text: four option entries, two with
        // type 1 and two with type 2, each repeating its title as its content and carrying its own
        // quick_uuid; the tab and newline escapes only format the JSON.
        String data = "{\n" +
                "\t\"attachments\": [{\n" +
                "\t\t\"type\": 1,\n" +
                "\t\t\"content_type\": \"option\",\n" +
                "\t\t\"title\": \"我想获得写作灵感\",\n" +
                "\t\t\"content\": \"我想获得写作灵感\",\n" +
                "\t\t\"quick_uuid\": \"10259f87-0d26-47e7-a50f-ccbff4468b53\"\n" +
                "\t}, {\n" +
                "\t\t\"type\": 1,\n" +
                "\t\t\"content_type\": \"option\",\n" +
                "\t\t\"title\": \"我想从范文入手写作\",\n" +
                "\t\t\"content\": \"我想从范文入手写作\",\n" +
                "\t\t\"quick_uuid\": \"2eb5ac07-3bb9-43ad-a0c2-02aa2507e1c6\"\n" +
                "\t}, {\n" +
                "\t\t\"type\": 2,\n" +
                "\t\t\"content_type\": \"option\",\n" +
                "\t\t\"title\": \"我要批改作文\",\n" +
                "\t\t\"content\": \"我要批改作文\",\n" +
                "\t\t\"quick_uuid\": \"f74a0856-3eca-4cb7-84f5-1a6a608503c7\"\n" +
                "\t}, {\n" +
                "\t\t\"type\": 2,\n" +
                "\t\t\"content_type\": \"option\",\n" +
                "\t\t\"title\": \"我们随便聊聊吧\",\n" +
                "\t\t\"content\": \"我们随便聊聊吧\",\n" +
                "\t\t\"quick_uuid\": \"a2100758-7d29-45b8-8e1b-6bb71497c547\"\n" +
                "\t}]\n" +
                "}";
        return data;
    }

}
