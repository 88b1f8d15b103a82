package com.evrirex.parentsmeeting.module.metalogin.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages a new account goes through after login, in order (password, invite, phone).
 */
public class ProcessEntity {
    public List<String> pageList = new ArrayList<>();
}
