package com.a1b1.primaryschoolreport.bean;

import java.util.List;

/**
 * List response. Which ListBean fields matter depends on train_id, as mapped column by column in
 * TableAdapter.
 */
public class AllClassroomInfo extends Base {

    public String code;
    public String msg;
    public List<ListBean> list;

    public static class ListBean {
        public String curriculum_id;
        public String manage_id;
        public String id;
        public String name;
        public String time;
        public String content;
        public String describe;
        public String jibie;
        public String dengji;
        public String kanhao;
        public String kanwu;
        public String danwei;
        public String title;
        public String address;
        public String student_name;
        public String class_name;
        /**
         * Compared against the strings "1" to "8" in TableAdapter, so it must not be null for rows
         * shown there.
         */
        public String train_id;
        public String train_type_id;
        public String manage_name;
        public String manage_face;

        /**
         * Only field with a default. It starts as "0".
         */
        public String color_state="0";

        public String img;
        public String num;
        public String grade;
        public String state;

        public String ktime;
        public String teacher;
        public String beizhu;
        public String enroll_num;
    }
}
