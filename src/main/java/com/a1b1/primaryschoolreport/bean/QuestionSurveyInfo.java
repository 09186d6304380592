/*
 * Response holding one survey header (list, a single ListBean), one TeacherBean and a list of
 * questions, each with its own list of answers. QuestionAnswerBean adds three display fields on
 * top of its data fields. SurveyAdapter reads them to choose the icon style and the checked state
 * of each answer row.
 */
package com.a1b1.primaryschoolreport.bean;

import java.util.List;

/**
 * Survey detail: its header (list), teacher and questions.
 */
public class QuestionSurveyInfo extends Base {

    public String code;
    public String msg;
    public ListBean list;
    public TeacherBean teacher;
    public List<QuestionBean> question;

    public static class ListBean {
        public String time;
        public String title;
        public String describe;
        public String class_id;
        public String manage_id;
        public String sta_time;
        public String end_time;
        public String survey_id;
    }

    public static class TeacherBean {

        public String manage_id;
        public String manage_username;
        public String manage_pwd;
        public String roleid;
        public String username;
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
    }

    public static class QuestionBean {

        public String question_id;
        public String title;
        public String type;
        public String survey_id;
        public List<QuestionAnswerBean> question_answer;

        /**
         * A new answer starts as single-choice ("1") and unchecked in both modes ("0").
         * SurveyAdapter reads check only when state is "1" and g_check only when state is "2", so
         * the two flags can differ without conflict.
         */
        public static class QuestionAnswerBean {
            public String answer_id;
            public String content;
            public String question_id;

            //用于是否选择的图片显示状态
            public String state="1";        //1使用单选按钮 2使用多选按钮

            //是否选择的状态单选
            public String check="0";

            //是否选择的状态多选
            public String g_check="0";
        }
    }
}
