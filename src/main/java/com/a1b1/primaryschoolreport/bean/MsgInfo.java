/*
 * List response of notice rows, each with notice_id, teachernotice_id and classnotice_id side by
 * side. manage_name, manage_sex, manage_face and role_name sit inline in each row. Images come as
 * a nested notice_img list whose rows repeat notice_id. All values are Strings.
 */
package com.a1b1.primaryschoolreport.bean;

import java.util.List;

/**
 * Notice list.
 */
public class MsgInfo extends Base {

    public String code;
    public String msg;
    public List<ListBean> list;

    public static class ListBean {

        public String notice_id;
        public String title;
        public String content;
        public String describe;
        public String lunbo;
        public String ping_state;
        public String browse_num;
        public String ping_num;
        public String time;
        public String img;
        public String manage_id;
        public String teachernotice_id;
        public String classnotice_id;
        public String manage_name;
        public String manage_sex;
        public String manage_face;
        public String role_name;
        public List<NoticeImgBean> notice_img;

        public static class NoticeImgBean {

            public String id;
            public String img;
            public String notice_id;
        }
    }
}
