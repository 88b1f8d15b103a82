/*
 * Parses a delimited string into TeacherGroupEntity objects, one per record.
 */
package com.evrirex.parentsmeeting.module.videoplayer.entity;

import java.util.ArrayList;
import java.util.List;

public class CorrectTeacherGroup {
    private static final String tagOne = "<!:!>";
    private static final String tagTwo = "#:#";

    public static List<VideoCourseEntity.TeacherGroupEntity> getlstCorrectTeacherGroup(String s) {
        // Null input gives null, while an empty string gives an empty list.
        if( s == null){
            return null;
        }
        List<VideoCourseEntity.TeacherGroupEntity> lstData = new ArrayList<>();
        String entries[] = s.split(tagOne);
        for(String entry : entries){
            String fields[] = entry.split(tagTwo);
            // Records split by "<!:!>" need at least three "#:#" fields; extras are ignored, so
            // "a#:#b#:#c<!:!>d#:#e" yields one entity.
            if(fields.length >= 3){
                VideoCourseEntity.TeacherGroupEntity group = new VideoCourseEntity.TeacherGroupEntity(fields[0],fields[1],fields[2]);
                lstData.add(group);
            }
        }
        return lstData;
    }

}
