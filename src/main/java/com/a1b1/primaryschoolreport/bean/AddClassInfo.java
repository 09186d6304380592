/*
 * Response holder with code and msg, a single ManageBean and a list of ClasslistBean rows, all
 * made of public String fields. The ClasslistBean check flag defaults to "0" on a new instance,
 * while every other field starts null until assigned.
 */
package com.a1b1.primaryschoolreport.bean;

import java.util.List;

public class AddClassInfo extends Base {

    public String code;
    public String msg;
    public ManageBean manage;
    public List<ClasslistBean> classlist;

    /**
     * A single record, not a list, unlike classlist.
     */
    public static class ManageBean {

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
        public String role_name;
    }

    /**
     * Each row pairs class_id and class_name with grade, state, headmaster and one String for each
     * of the twelve fields from yuwen to shengming.
     */
    public static class ClasslistBean {
        /** 选中的班级为 "1" */
        public String check = "0";
        public String class_id;
        public String class_name;
        public String grade;
        public String state;
        public String headmaster;
        public String yuwen;
        public String shuxue;
        public String yingyu;
        public String tiyu;
        public String kexue;
        public String yinyue;
        public String meishu;
        public String pinde;
        public String guoxue;
        public String xinxi;
        public String tizhijiance;
        public String shengming;
    }
}
