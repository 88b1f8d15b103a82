/*
 * Turns flat grade lists into lists of header rows and item rows for a sectioned list. Each method
 * walks its input once, in order. The first time a group key appears, it adds a header row titled
 * for that key (primary, middle or high school, otherwise "other") ahead of that entity's item
 * row. Later entities of the same group get only an item row. Input order is kept, so a group
 * stays in one block only if the input is already grouped.
 */
package com.evrirex.common.dialog.grade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GradeDataParser {

    /**
     * 解析班级数据
     */
    public static List<GradeSection> parseGradeData(List<GradeEntity> gradeEntities) {
        List<GradeSection> sections = new ArrayList<>();
        //标题分组
        Map<String, GradeEntity> gradeEntityMap = new HashMap<>();
        // An empty input gives an empty list; a null list fails at size().
        for (int i = 0; i < gradeEntities.size(); i++) {
            String title;
            GradeEntity gradeEntity = gradeEntities.get(i);
            title = gradeEntity.getStage();
            // The map only records which stages already have a header. For example, stages
            // [primary_school, primary_school, high_school] give [小学, e1, e2, 高中, e3], while
            // [primary_school, high_school, primary_school] give [小学, e1, 高中, e2, e3].
            if (!gradeEntityMap.containsKey(title)) {
                gradeEntityMap.put(title, gradeEntity);
                // Each distinct stage outside the three known strings gets its own 其他 header. If
                // getStage() returns null, equals throws NullPointerException.
                if (gradeEntity.getStage().equals("primary_school")) {
                    title = "小学";
                } else if (gradeEntity.getStage().equals("middle_school")) {
                    title = "初中";
                } else if (gradeEntity.getStage().equals("high_school")) {
                    title = "高中";
                } else {
                    title = "其他";
                }
                sections.add(new GradeSection(true, title));
            }
            sections.add(new GradeSection(gradeEntity));
        }
        return sections;

    }

    /**
     * 解析班级数据
     */
    public static List<AskGradeSection<AskGradeEntity>> parseGradeBean(List<AskGradeEntity> gradeEntities) {
        List<AskGradeSection<AskGradeEntity>> sections = new ArrayList<>();
        //标题分组
        Map<Integer, AskGradeEntity> gradeEntityMap = new HashMap<>();
        for (int i = 0; i < gradeEntities.size(); i++) {
            String title;
            AskGradeEntity gradeEntity = gradeEntities.get(i);
            int gradeGroup = gradeEntity.getGradeGroup();
            // Keyed by the int group. For example, groups [1, 1, 4, 5] give [小学, a, b, 其他, c, 其他,
            // d], because 4 and 5 are separate keys that both map to 其他.
            if (!gradeEntityMap.containsKey(gradeGroup)) {
                gradeEntityMap.put(gradeGroup, gradeEntity);
                if (gradeEntity.getGradeGroup() == 1) {
                    title = "小学";
                    sections.add(new AskGradeSection<>(true, title));
                } else if (gradeEntity.getGradeGroup() == 2) {
                    title = "初中";
                    sections.add(new AskGradeSection<>(true, title));
                } else if (gradeEntity.getGradeGroup() == 3) {
                    title = "高中";
                    sections.add(new AskGradeSection<>(true, title));
                } else {
                    title = "其他";
                    sections.add(new AskGradeSection<>(true, title));
                }

            }
            sections.add(new AskGradeSection<>(gradeEntity));
        }
        return sections;

    }

    /**
     * 解析班级数据
     */
    public static List<AskGradeSection<AskGradeEntity>> parseGradeBean2(List<AskGradeEntity> gradeEntities) {
        // Follows the same steps as parseGradeBean, so equal input gives equal sections.
        List<AskGradeSection<AskGradeEntity>> sections = new ArrayList<>();
        //标题分组
        Map<Integer, AskGradeEntity> gradeEntityMap = new HashMap<>();
        for (int i = 0; i < gradeEntities.size(); i++) {
            String title;
            AskGradeEntity gradeEntity = gradeEntities.get(i);
            int gradeGroup = gradeEntity.getGradeGroup();
            if (!gradeEntityMap.containsKey(gradeGroup)) {
                gradeEntityMap.put(gradeGroup, gradeEntity);
                if (gradeEntity.getGradeGroup() == 1) {
                    title = "小学";
                    sections.add(new AskGradeSection<>(true, title));
                } else if (gradeEntity.getGradeGroup() == 2) {
                    title = "初中";
                    sections.add(new AskGradeSection<>(true, title));
                } else if (gradeEntity.getGradeGroup() == 3) {
                    title = "高中";
                    sections.add(new AskGradeSection<>(true, title));
                } else {
                    title = "其他";
                    sections.add(new AskGradeSection<>(true, title));
                }

            }
            sections.add(new AskGradeSection<>(gradeEntity));
        }
        return sections;

    }
}
