/*
 * A single response shape whose ListBean is a superset of fields; each use reads only the fields
 * it needs, and the rest stay null.
 */
package com.a1b1.primaryschoolreport.bean;

import java.util.List;

/**
 * List response shared by the course list, the statistics tables and the repair types.
 */
public class AllClassroomInfo extends Base {

    public String code;
    public String msg;
    public List<ListBean> list;

    /**
     * TableAdapter reads time and, depending on train_id, name, content, kanhao, jibie, dengji,
     * kanwu, danwei, title, address, class_name and student_name from these rows. color_state is
     * the only field with a default.
     */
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
        public String train_id;
        public String train_type_id;
        public String manage_name;
        public String manage_face;

        /** 选中的类型为 "1" */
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
