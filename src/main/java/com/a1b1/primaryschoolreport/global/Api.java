/*
 * Holds the server endpoints as string constants, each built by appending a path to HOST. All of
 * them are static final and set when the class initializes, so the school.server property must be
 * set before any code first touches Api; setting it later changes nothing. The endpoints fall
 * under three controllers: Login and User for account data, Register for password recovery, and
 * Public for everything else.
 */
package com.a1b1.primaryschoolreport.global;

public class Api {

    /** The school server: the JVM setting school.server, else the built-in address. */
    public static final String HOST = System.getProperty("school.server", "http://203.0.113.5");

    /**
     * The bare API entry point. The constants below repeat the "/api.php" prefix themselves rather
     * than building on SERVER_URL, so moving the entry point means editing every line.
     */
    public static final String SERVER_URL = HOST + "/api.php";

    /**
     * Just the host with no path, unlike every other constant here.
     */
    public static final String PICTURE_URL = HOST;

    /**
     * Root of the Public controller; most endpoints below extend this same "/api.php/Public" path.
     */
    public static final String HOME = HOST + "/api.php/Public";

    public static final String LOGIN = HOST + "/api.php/Login";

    /**
     * USER_INFO and USER_INFO_CHANGE, like CHANGE_PSW further down, go to the User controller
     * rather than Public.
     */
    public static final String USER_INFO = HOST + "/api.php/User";

    public static final String USER_INFO_CHANGE = HOST + "/api.php/User/useredit";

    /**
     * The TEACHER_ constants from here down to TEACHER_MAINTENANCE_QUICK are all Public paths; the
     * MAINTENANCE ones share the logistics_ prefix except the last.
     */
    public static final String TEACHER_HOME = HOST + "/api.php/Public/teacher_img";

    public static final String TEACHER_MSG = HOST + "/api.php/Public/teachernotice_list";

    public static final String TEACHER_MSG_DETAILS = HOST + "/api.php/Public/teachernotice_details";

    public static final String TEACHER_MSG_COMMENT = HOST + "/api.php/Public/teachernotice_ping_add";

    public static final String TEACHER_TABLE_STYLE = HOST + "/api.php/Public/train_type_list";

    public static final String TEACHER_ALL_TABLE = HOST + "/api.php/Public/train";

    public static final String TEACHER_EXAMINE_LIST = HOST + "/api.php/Public/examine_list";

    public static final String TEACHER_EXAMINE_DETAILS = HOST + "/api.php/Public/examine_details";

    public static final String TEACHER_MAINTENANCE = HOST + "/api.php/Public/logistics_list";

    public static final String TEACHER_MAINTENANCE_DETAILS = HOST + "/api.php/Public/logistics_details";

    public static final String TEACHER_MAINTENANCE_STYLE = HOST + "/api.php/Public/logistics_add_list";

    public static final String TEACHER_MAINTENANCE_ADD = HOST + "/api.php/Public/logistics_add";

    public static final String TEACHER_MAINTENANCE_FEEDBACK = HOST + "/api.php/Public/logistics_feedback";

    public static final String TEACHER_MAINTENANCE_AUDIT = HOST + "/api.php/Public/logistics_examine";

    public static final String TEACHER_MAINTENANCE_NUM = HOST + "/api.php/Public/logistics_num";

    public static final String TEACHER_MAINTENANCE_TAKE = HOST + "/api.php/Public/logistics_orders";

    public static final String TEACHER_MAINTENANCE_TAKE_OK = HOST + "/api.php/Public/logistics_orders_ok";

    public static final String TEACHER_MAINTENANCE_QUICK = HOST + "/api.php/Public/cuiban";


    public static final String SURVEY_LIST = HOST + "/api.php/Public/surveylist";

    public static final String SURVEY_DETAILS = HOST + "/api.php/Public/survey_details";

    public static final String SURVEY_ADD = HOST + "/api.php/Public/survey_uadd";

    public static final String CHANGE_PSW = HOST + "/api.php/User/passedit";

    public static final String ADD_SUGGESTION = HOST + "/api.php/Public/yijianfankui";

    public static final String CLASSROOM_TEACHER = HOST + "/api.php/Public/curriculumlist_t";

    public static final String CLASSROOM_STUDENT = HOST + "/api.php/Public/curriculumlist_u";

    public static final String CLASSROOM_DETAILS = HOST + "/api.php/Public/curriculum_details";

    public static final String CLASSROOM_APPLY = HOST + "/api.php/Public/baoming";

    public static final String MSG_INFO = HOST + "/api.php/Public/noticelist";

    public static final String MSG_INFO_DETAILS = HOST + "/api.php/Public/notice_details";

    public static final String MSG_INFO_DETAILS_SUBMIT = HOST + "/api.php/Public/notice_add_ping";

    public static final String CLASS_INFO = HOST + "/api.php/Public/classnoticelist";

    public static final String CLASS_INFO_ADD = HOST + "/api.php/Public/classnotice_add";

    public static final String CLASS_INFO_DETAILS = HOST + "/api.php/Public/classnotice_addlist";

    public static final String CLASS_INFO_DETAILS_ALL = HOST + "/api.php/Public/classnotice_details";

    public static final String CLASS_INFO_DETAILS_ADD = HOST + "/api.php/Public/classnotice_ping_add";

    /**
     * REPORT_ADD and REPORT_DETAILS use the colligate_ paths, while the score lists below are
     * split into m_ and u_ variants for teacher and student.
     */
    public static final String REPORT_ADD = HOST + "/api.php/Public/colligate_add";

    public static final String REPORT_DETAILS = HOST + "/api.php/Public/colligate_details";

    public static final String TEACHER_REPORT = HOST + "/api.php/Public/m_scorelist";

    public static final String STUDENT_REPORT = HOST + "/api.php/Public/u_scorelist";

    public static final String ABOUT_UPDATE = HOST + "/api.php/Public/gengxin";

    /**
     * FIND_PSW and CODE are the only Register controller paths, so they are the two calls here
     * that sit outside both Public and User.
     */
    public static final String FIND_PSW = HOST + "/api.php/Register/pwd_wjedit";

    public static final String CODE = HOST + "/api.php/Register/gain_yzm";
}
