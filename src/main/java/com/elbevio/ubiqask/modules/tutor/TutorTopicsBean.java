/*
 * Topic id and name with getters only; nothing in this class assigns either field.
 */
package com.elbevio.ubiqask.modules.tutor;

/**
 * 话题：编号与名称
 */
public class TutorTopicsBean {
    private int id;
    private String topic_name;

    public int getId() {
        return id;
    }

    public String getTopic_name() {
        return topic_name;
    }
}
