/*
 * Holds a school user's identity as a student record, a teacher record or both, plus a
 * transfer-popup flag, and implements Serializable so it can be written with Java serialization.
 * The student and teacher records are separate nested types. A teacher carries its subjects as
 * SubjectEntity items and its classes as StudentDetail items, so the student shape is reused for
 * class entries. Every nested type implements Serializable, which Java serialization requires of
 * the types of these fields. Neither detail is created by default, so either getter can return
 * null.
 */
package com.evrirex.common.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 校园用户信息：学生身份（studentDetail）或老师身份（teacherDetail），以及转校弹窗标记
 */
public class SchoolUserInfoEntity implements Serializable {

    /**
     * Null until set; callers must check before use, and the same holds for teacherDetail.
     */
    private StudentDetail studentDetail;
    private TeacherDetail teacherDetail;
    /**
     * Raw int with no named values here; it is 0 when never set.
     */
    private int transferPopupFlag;

    public StudentDetail getStudentDetail() {
        return studentDetail;
    }

    public void setStudentDetail(StudentDetail studentDetail) {
        this.studentDetail = studentDetail;
    }

    public TeacherDetail getTeacherDetail() {
        return teacherDetail;
    }

    public void setTeacherDetail(TeacherDetail teacherDetail) {
        this.teacherDetail = teacherDetail;
    }

    public int getTransferPopupFlag() {
        return transferPopupFlag;
    }

    public void setTransferPopupFlag(int transferPopupFlag) {
        this.transferPopupFlag = transferPopupFlag;
    }

    /**
     * Student identity: ids for the record, student, user, school and class, display names, grade
     * group and number, a selection flag and a logo URL. The same type is also used for each class
     * entry in TeacherDetail's classInfoList.
     */
    public static class StudentDetail implements Serializable {
        /**
         * Numeric record id, kept separate from the string studentId and userId.
         */
        private int id;
        private String studentId;
        private String userId;
        private String studentName;
        private String schoolId;
        private String schoolName;
        /**
         * gradeGroup and gradeNumber are raw ints, while gradeName holds the display text for the
         * grade.
         */
        private int gradeGroup;
        private int gradeNumber;
        private String gradeName;
        private String classId;
        private String className;
        /**
         * Plain per-record flag, false on a new object; it is read through getSelected.
         */
        private boolean selected;
        private String logoUrl;

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public int getGradeGroup() {
            return gradeGroup;
        }

        public void setGradeGroup(int gradeGroup) {
            this.gradeGroup = gradeGroup;
        }

        public int getGradeNumber() {
            return gradeNumber;
        }

        public void setGradeNumber(int gradeNumber) {
            this.gradeNumber = gradeNumber;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }

    /**
     * Teacher identity with ids, names and a grade group, plus the subjects taught and the
     * classes, where each class is given as a StudentDetail.
     */
    public static class TeacherDetail implements Serializable {
        private int id;
        private String teacherId;
        private String userId;
        private String teacherName;
        private String schoolId;
        private String schoolName;
        private int gradeGroup;
        /**
         * Both lists start empty rather than null, so a new object can be iterated without a null
         * check; setSubjectList can still replace this list with null.
         */
        private ArrayList<SubjectEntity> subjectList = new ArrayList<>();
        /**
         * No setter exists for this list; callers change it through the reference returned by
         * getClassInfoList.
         */
        private ArrayList<StudentDetail> classInfoList = new ArrayList<>();

        /**
         * Returns the live list, not a copy, so additions or removals made by the caller show up
         * in this object.
         */
        public ArrayList<StudentDetail> getClassInfoList() {
            return classInfoList;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public int getGradeGroup() {
            return gradeGroup;
        }

        public void setGradeGroup(int gradeGroup) {
            this.gradeGroup = gradeGroup;
        }

        /**
         * Returns the live list, so edits by the caller change this object's subjects.
         */
        public ArrayList<SubjectEntity> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(ArrayList<SubjectEntity> subjectList) {
            this.subjectList = subjectList;
        }

    }

    /**
     * A subject with an id, name, code and int type; it implements Cloneable so that clone can
     * copy it.
     */
    public static class SubjectEntity implements Serializable, Cloneable {
        private String subjectId;
        private String subjectName;
        private String subjectCode;
        private int subjectType;

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public int getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(int subjectType) {
            this.subjectType = subjectType;
        }

        /**
         * Made public so code outside the class can call it. Object.clone gives a shallow copy,
         * and since the fields are Strings and an int, the copy shares no mutable state with the
         * original. The checked CloneNotSupportedException stays in the signature even though
         * Cloneable is implemented, so callers must still catch or declare it.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
