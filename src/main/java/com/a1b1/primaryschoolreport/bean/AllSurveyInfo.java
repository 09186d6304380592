/*
 * List response whose rows combine a survey header (id, title, describe, sta_time, end_time,
 * survey_id, class_id, manage_id) with a nested ManageBean. The nested bean has the same profile
 * fields as QuestionSurveyInfo.TeacherBean in a different order. All fields are Strings that start
 * null, with no defaults.
 */
package com.a1b1.primaryschoolreport.bean;

import java.util.List;

/**
 * Survey list (also the assessment periods list).
 */
public class AllSurveyInfo extends Base {

    public String code;
    public String msg;
    public List<ListBean> list;

    public static class ListBean {
        public String id;
        public String time;
        public String title;
        public String describe;
        public ManageBean manage;
        public String sta_time;
        public String end_time;
        public String survey_id;
        public String class_id;
        public String manage_id;

        public static class ManageBean {

            public String manage_id;
            public String manage_username;
            public String manage_pwd;
            public String roleid;
            public String name;
            public String sex;
            public String age;
            public String idnumber;
            public String face;
            public String grade;
            public String seniority;
            public String subject_id;
            public String phone;
            public String email;
            public String time;
            public String state;
            public String username;
        }
    }
}
