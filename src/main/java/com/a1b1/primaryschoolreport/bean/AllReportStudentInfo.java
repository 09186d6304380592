package com.a1b1.primaryschoolreport.bean;

import java.util.List;

/**
 * Report rows of a single student. These have the same report fields as AllReportInfo.ListBean,
 * but each row nests its batch rather than a user.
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
        /**
         * batch sits beside batch_id. No field here has a default, so absent values are null.
         */
        public BatchBean batch;

        public static class BatchBean {
            public String id;
            public String title;
        }
    }
}
