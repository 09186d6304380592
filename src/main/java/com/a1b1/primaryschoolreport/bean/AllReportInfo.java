/*
 * Response holding three parallel lists: report rows, classes and batches. Each report row has one
 * String for each field from yuwen to shengming, plus shijia to rongyu and batch_id, and it nests
 * a UserBean. Only ListBean.state and ClasslistBean.cur_choose have defaults; all other fields
 * start null.
 */
package com.a1b1.primaryschoolreport.bean;

import java.util.List;

public class AllReportInfo extends Base {

    public String code;
    public String msg;
    public List<ListBean> list;
    public List<ClasslistBean> classlist;
    public List<BatchlistBean> batchlist;

    public static class ListBean {

        public String id;
        public String time;
        public String title;
        public String user_id;
        public String class_id;
        /**
         * Starts as "0" on a new instance, unlike the neighbouring fields, which start null.
         */
        public String state = "0";
        public String yuwen;
        public String shuxue;
        public String yingyu;
        public String tiyu;
        public String pinde;
        public String kexue;
        public String yinyue;
        public String meishu;
        public String guoxue;
        public String xinxi;
        public String tizhijiance;
        public String shengming;
        public String shijia;
        public String bingjia;
        public String kuangke;
        public String chidao;
        public String qita;
        public String beizhu;
        public String jiyu;
        public String rongyu;
        public String batch_id;
        /**
         * Per-row user record, reached as list.get(i).user; it is null until assigned.
         */
        public UserBean user;

        public static class UserBean {

            public String user_id;
            public String name;
            public String age;
            public String sex;
            public String login;
            public String password;
            public String type;
            public String class_id;
            public String time;
            public String face;
            public String idnumber;
            public String email;
            public String phone;
            public String address;
            public String height;
            public String aihao;
            public String state;
            public String manage_id;
        }
    }

    /**
     * Same fields as AddClassInfo.ClasslistBean, with cur_choose in place of check.
     */
    public static class ClasslistBean {
        /** 筛选弹窗中选中的班级为 "1" */
        public String cur_choose = "0";
        public String class_id;
        public String class_name;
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
        public String grade;
        public String state;
        public String headmaster;
    }

    /**
     * Holds only id and title. AllReportStudentInfo nests the same two fields in each row as
     * BatchBean instead of keeping a separate list.
     */
    public static class BatchlistBean {
        public String id;
        public String title;
    }
}
