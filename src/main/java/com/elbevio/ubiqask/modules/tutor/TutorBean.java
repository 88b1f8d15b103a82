package com.elbevio.ubiqask.modules.tutor;

/**
 * 角色信息：名字与头像，存储后按 TutorEntity 读回
 */
public class TutorBean {
    private String name;
    private String avatar;
}
