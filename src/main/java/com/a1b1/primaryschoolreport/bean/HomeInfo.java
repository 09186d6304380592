/*
 * Two independent lists share one response: lunbo rows carry notice_id, and img rows carry id with
 * sort, category and bigpic. LunboBean also has a String field named lunbo, which is distinct from
 * the outer list. All fields are Strings.
 */
package com.a1b1.primaryschoolreport.bean;

import java.util.List;

/**
 * Home page: the banner notices (lunbo) and the pictures (img).
 */
public class HomeInfo extends Base {

    public String code;
    public String msg;
    public List<LunboBean> lunbo;
    public List<ImgBean> img;

    public static class LunboBean {

        public String notice_id;
        public String title;
        public String content;
        public String describe;
        public String lunbo;
        public String ping_state;
        public String browse_num;
        public String time;
        public String label_title;
        public String img;
        public String manage_id;
    }

    public static class ImgBean {

        public String id;
        public String sort;
        public String title;
        public String category;
        public String bigpic;
        public String time;
        public String art_id;
    }
}
