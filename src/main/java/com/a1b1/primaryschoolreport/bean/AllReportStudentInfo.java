/*
 * List response whose rows carry the same report fields as AllReportInfo.ListBean, minus title,
 * state and the nested user. In place of AllReportInfo's separate batchlist, each row nests a
 * BatchBean with id and title, while batch_id sits beside it as a plain String. Every field starts
 * null.
 */
package com.a1b1.primaryschoolreport.bean;

import java.util.List;

/**
 * Report rows of a single student.
 */
public class AllReportStudentInfo extends Base {

    public String code;
    public String msg;
    public List<ListBean> list;

    public static class ListBean {

        public String id;
        public String time;
        public String user_id;
        public String class_id;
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
        public BatchBean batch;

        public static class BatchBean {
            public String id;
            public String title;
        }
    }
}
