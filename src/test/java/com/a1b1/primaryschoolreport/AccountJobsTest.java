/*
 * Robolectric tests of the account screens: logging in, resetting a password by phone code, the
 * home screen, the user centre and the profile editor. Each test either saves a login with login()
 * or starts LoginActivity from the launcher intent. It then drives views by clicks and setText and
 * waits on the main looper for server answers. Checks cover both what the screen shows and what
 * the server tables now hold. Seed user 1 is a type 0 account with password 123456, and seed user
 * 2 is a type 1 account.
 */
package com.a1b1.primaryschoolreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.a1b1.primaryschoolreport.activity.AboutAppActivity;
import com.a1b1.primaryschoolreport.activity.AddSuggestionActivity;
import com.a1b1.primaryschoolreport.activity.AllClassroomActivity;
import com.a1b1.primaryschoolreport.activity.AllReportActivity;
import com.a1b1.primaryschoolreport.activity.InfoChangeActivity;
import com.a1b1.primaryschoolreport.activity.LoginActivity;
import com.a1b1.primaryschoolreport.activity.MainActivity;
import com.a1b1.primaryschoolreport.activity.MsgActivity;
import com.a1b1.primaryschoolreport.activity.TeacherCenterActivity;
import com.a1b1.primaryschoolreport.activity.UserInfoActivity;
import com.a1b1.primaryschoolreport.global.Api;
import com.a1b1.primaryschoolreport.utils.PreUtils;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The account jobs, from the launcher through the app's own screens. */
public class AccountJobsTest extends AppTest {

    //--------------------- log in ---------------------

    @Test
    public void logInThenSavedLoginSkipsTheScreen() {
        // Number 20230101 with password 123456 is seed user 1. The screen finishes only after the
        // server has answered, hence the wait.
        LoginActivity login = start(LoginActivity.class, launcher());
        logIn(login, "20230101", "123456");
        waitFor(login::isFinishing);
        started(login, MainActivity.class);
        // A successful login saves the id and type in preferences and stores this device's UUID as
        // the account's appkey on the server.
        assertEquals("1", PreUtils.getUid(app()));
        assertEquals("0", PreUtils.getString(app(), "user_type"));
        assertEquals(deviceId(), user("1").get("appkey").getAsString());

        // With a saved login, the second launch finishes during setup and forwards to the home
        // screen without any wait.
        LoginActivity again = start(LoginActivity.class, launcher());
        assertTrue(again.isFinishing());
        started(again, MainActivity.class);
    }

    //--------------------- forgotten password ---------------------

    @Test
    public void forgottenPasswordWithCode() {
        LoginActivity login = start(LoginActivity.class, launcher());
        click(login, R.id.login_forget);
        // The reset form is a popup window, so its fields are looked up in the popup's content
        // view rather than in the activity.
        View popup = popup();
        type(popup, R.id.psw_tel, "13800000002");
        click(popup, R.id.psw_code_get);
        TextView code = popup.findViewById(R.id.psw_code);
        // The app writes the six-digit code into the field itself. That code must match the one
        // the server stored for the phone in its yzm table.
        waitFor(() -> code.length() == 6);
        assertEquals(server.find("yzm", "phone", "13800000002").get("verify").getAsString(), code.getText().toString());
        type(popup, R.id.psw_new, "654321");
        click(popup, R.id.psw_ok);
        waitForToast("密码修改成功");
        // The phone belongs to seed user 2, whose stored password is the one that changes.
        assertEquals("654321", user("2").get("pass").getAsString());
    }

    //--------------------- home ---------------------

    @Test
    public void homeShowsBannerTilesBadgesAndUpdateDialog() {
        login("1", "0");
        // The extra version is added before the home screen starts, so the check made at launch
        // finds it.
        newVersion();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // Every notice with lunbo set to 1 becomes one banner page and one indicator dot.
        int lunbo = server.where("notices", "lunbo", "1").size();
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.ll_point)).getChildCount() == lunbo);
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(lunbo, pager.getAdapter().getCount());
        String title = ((TextView) pager.getChildAt(0).findViewById(R.id.pic_title)).getText().toString();
        // The shown title may carry a prefix, so it only has to end with one of those notice
        // titles.
        assertTrue(title, server.where("notices", "lunbo", "1").stream()
                .anyMatch(n -> title.endsWith(n.get("title").getAsString())));
        int[] tiles = {R.id.main_user, R.id.main_msg, R.id.main_palace, R.id.main_card, R.id.main_interflow, R.id.main_teacher};
        // A tile counts as loaded once the image loader has set a rounded drawable on it.
        for (int id : tiles) waitFor(() -> ((ImageView) main.findViewById(id)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // Seed data gives the message badge 11 and the contact badge 2, while the teacher badge
        // stays hidden.
        assertBadge(main, R.id.main_msg_dian, "11");
        assertBadge(main, R.id.main_interflow_dian, "2");
        assertEquals(View.GONE, main.findViewById(R.id.main_teacher_dian).getVisibility());
        waitFor(() -> dialog("发现新版本,是否下载更新?") != null);
        // The appkey matches this device, so only the update dialog appears.
        assertNull(dialog("您的账号已在其它设备登录,请重登!"));

        // badges again on resume: one school notice opened meanwhile
        JsonObject opened = new JsonObject();
        opened.addProperty("user_id", "1");
        opened.addProperty("kind", "notice");
        opened.addProperty("id", "13");
        // Marking notice 13 as opened for user 1 must lower the message badge by one, from 11 to
        // 10, once the screen resumes and reloads its counts.
        server.table("opened").add(opened);
        c.pause().resume();
        waitFor(() -> "10".equals(text(main, R.id.main_msg_dian)));
    }

    @Test
    public void loggedInOnAnotherDeviceBackToLogin() {
        login("1", "0");
        // The appkey is changed after login() wrote it, so the server's value no longer matches
        // this device.
        user("1").addProperty("appkey", "another-device");
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> dialog("您的账号已在其它设备登录,请重登!") != null);
        assertNull(dialog("发现新版本,是否下载更新?"));
        // Confirming logs out: the saved id becomes empty, the login screen starts and the home
        // screen finishes.
        dialog("您的账号已在其它设备登录,请重登!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", PreUtils.getUid(app()));
        started(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    //--------------------- tiles ---------------------

    @Test
    public void tilesOpenTheirScreensParentKeptOutOfTeacherCentre() {
        login("1", "0");
        MainActivity main = start(MainActivity.class, null);
        opened(main, R.id.main_user, UserInfoActivity.class);
        // Both the message tile and the contact tile open MsgActivity, and the main_to extra
        // carries announcement or contact to tell them apart.
        assertEquals("announcement", opened(main, R.id.main_msg, MsgActivity.class).getStringExtra("main_to"));
        opened(main, R.id.main_palace, AllClassroomActivity.class);
        opened(main, R.id.main_card, AllReportActivity.class);
        assertEquals("contact", opened(main, R.id.main_interflow, MsgActivity.class).getStringExtra("main_to"));
        // A type 0 account gets a refusal toast, and no screen is started.
        click(main, R.id.main_teacher);
        assertEquals("非教师人员不可进入!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The type is read from preferences when the tile is tapped, so changing it without
        // restarting the screen lets the same tile through.
        PreUtils.putString(app(), "user_type", "1");
        opened(main, R.id.main_teacher, TeacherCenterActivity.class);
    }

    //--------------------- user centre, cache ---------------------

    @Test
    public void userCentreShowsNamePictureClassAndCacheSize() throws IOException {
        login("1", "0");
        // The 2048-byte file is written before the screen opens, and 2048 / 1024 gives the 2.00kb
        // shown. This holds only while the external cache holds nothing.
        Files.write(new File(app().getCacheDir(), "junk.bin").toPath(), new byte[2048]);
        UserInfoActivity u = start(UserInfoActivity.class, null);
        assertEquals("2.00kb", text(u, R.id.user_clean_num));
        // The name, class and picture arrive from the server, so they are waited for.
        waitFor(() -> text(u, R.id.user_name).equals("张小明"));
        assertEquals("一年级1班", text(u, R.id.user_grade));
        waitFor(() -> ((ImageView) u.findViewById(R.id.user_header)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    @Test
    public void clearCache() throws IOException {
        login("1", "0");
        File junk = new File(app().getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[4096]);
        UserInfoActivity u = start(UserInfoActivity.class, null);
        // Clearing finishes within the click, so the file is gone and the label reads 0.00kb
        // without any wait.
        click(u, R.id.user_clean);
        assertFalse(junk.exists());
        assertEquals("0.00kb", text(u, R.id.user_clean_num));
        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
    }

    //--------------------- picture ---------------------

    @Test
    public void parentGoesToEditorTeacherUploadsCroppedPicture() throws IOException {
        login("1", "0");
        UserInfoActivity parent = start(UserInfoActivity.class, null);
        // For a type 0 account, tapping the picture opens the profile editor instead of a picker.
        opened(parent, R.id.user_header, InfoChangeActivity.class);

        login("2", "1");
        UserInfoActivity u = start(UserInfoActivity.class, null);
        waitFor(() -> text(u, R.id.user_name).equals("王老师"));
        // For a type 1 account the tap opens the picker, and the chosen 60x40 picture is uploaded
        // straight away.
        pick(u, R.id.user_header);
        waitFor(() -> user("2").get("face").getAsString().startsWith("/uploads/"));
        String face = user("2").get("face").getAsString();
        Bitmap stored = BitmapFactory.decodeByteArray(server.pictures.get(face), 0, server.pictures.get(face).length);
        // Equal sides show that the upload was cropped to a square before it was sent.
        assertEquals(stored.getWidth(), stored.getHeight());
        ImageView header = u.findViewById(R.id.user_header);
        // The image loader's memory-cache keys can carry more after the URL, so a prefix match
        // finds the new picture. The header must also show it rounded.
        waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(k -> k.startsWith(Api.PICTURE_URL + face))
                && header.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    //--------------------- password ---------------------

    @Test
    public void changePassword() {
        login("1", "0");
        UserInfoActivity u = start(UserInfoActivity.class, null);
        changePassword(u, "123456", "654321");
        waitForToast("密码修改成功");
        assertEquals("654321", user("1").get("pass").getAsString());
    }

    //--------------------- suggestion ---------------------

    @Test
    public void sendSuggestion() {
        login("1", "0");
        UserInfoActivity u = start(UserInfoActivity.class, null);
        AddSuggestionActivity s = open(u, R.id.user_suggestion, AddSuggestionActivity.class);
        type(s, R.id.suggestion_content, "希望多办运动会");
        click(s, R.id.suggestion_submit);
        // The screen closes only after the server has accepted the suggestion.
        waitFor(s::isFinishing);
        assertNotNull(server.find("suggestions", "content", "希望多办运动会"));
        assertEquals("1", server.find("suggestions", "content", "希望多办运动会").get("user_id").getAsString());
    }

    //--------------------- version check ---------------------

    @Test
    public void versionCheckToastOrUpdateDialog() {
        login("1", "0");
        UserInfoActivity u = start(UserInfoActivity.class, null);
        waitFor(() -> text(u, R.id.user_name).equals("张小明"));
        // With no newer version on the server, the check ends in a toast. In both outcomes the
        // loading dialog must be gone.
        click(u, R.id.user_version);
        waitForToast("暂时没有新版本哟!");
        assertFalse("loading dialog left showing", loadingShown());

        newVersion();
        click(u, R.id.user_version);
        waitFor(() -> dialog("发现新版本,是否下载更新?") != null);
        assertFalse("loading dialog left showing", loadingShown());
    }

    //--------------------- about, log out ---------------------

    @Test
    public void about() {
        login("1", "0");
        UserInfoActivity u = start(UserInfoActivity.class, null);
        AboutAppActivity a = open(u, R.id.user_about, AboutAppActivity.class);
        // The label shows the app's own version, 1.0.
        assertEquals("版本 1.0", text(a, R.id.about_version));
    }

    @Test
    public void logOut() {
        login("1", "0");
        UserInfoActivity u = start(UserInfoActivity.class, null);
        click(u, R.id.user_exit);
        // Logging out clears the saved id within the click and closes the user centre.
        assertTrue(u.isFinishing());
        assertEquals("", PreUtils.getUid(app()));
        // With no saved login, the login screen started next stays open instead of forwarding.
        LoginActivity login = next(u, LoginActivity.class);
        assertFalse(login.isFinishing());
    }

    //--------------------- parent's profile editor ---------------------

    @Test
    public void parentEditsHobbyHeightAndPicture() throws IOException {
        login("1", "0");
        InfoChangeActivity e = start(InfoChangeActivity.class, null);
        // The editor loads the current hobby from the server before the fields are edited.
        waitFor(() -> text(e, R.id.info_like_et).equals("画画"));
        click(e, R.id.info_like);
        type(popup(), R.id.info_content, "足球");
        // Each field is edited in a popup. popup() is called again for each step, so it always
        // returns the latest popup window.
        click(popup(), R.id.info_ok);
        click(e, R.id.info_height);
        type(popup(), R.id.info_content, "130");
        click(popup(), R.id.info_ok);
        // A typed height of 130 is shown as 130cm, and that same text is what the server stores.
        assertEquals("130cm", text(e, R.id.info_height_et));
        pick(e, R.id.info_header);
        // After finish is tapped, the server holds the new hobby, the new height and an uploaded
        // picture.
        click(e, R.id.info_finish);
        waitFor(e::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject u = user("1");
        assertEquals("足球", u.get("aihao").getAsString());
        assertEquals("130cm", u.get("height").getAsString());
        assertTrue(server.pictures.containsKey(u.get("face").getAsString()));
    }

    @Test
    public void pictureKeptWhenTheAppIsLeftBriefly() throws IOException {
        login("1", "0");
        ActivityController<InfoChangeActivity> c = Robolectric.buildActivity(InfoChangeActivity.class).setup();
        pick(c.get(), R.id.info_header);
        // The activity is paused, stopped, restarted and resumed between picking and finishing, as
        // when the user briefly leaves the app. The picked picture must still be uploaded on
        // finish.
        c.pause().stop().restart().resume();
        click(c.get(), R.id.info_finish);
        waitFor(c.get()::isFinishing);
        assertTrue(user("1").get("face").getAsString().startsWith("/uploads/"));
    }

    //--------------------- refusals ---------------------

    @Test
    public void emptyFieldsAreRefused() {
        LoginActivity login = start(LoginActivity.class, launcher());
        // Empty fields are refused by the screens themselves with a toast, so each check follows
        // the click without waiting.
        click(login, R.id.login_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        logIn(login, "20230101", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        login("1", "0");
        UserInfoActivity u = start(UserInfoActivity.class, null);
        changePassword(u, "", "654321");
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        changePassword(u, "123456", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());

        AddSuggestionActivity s = start(AddSuggestionActivity.class, null);
        click(s, R.id.suggestion_submit);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        // Nothing reached the server: the password is still the seed one, and the suggestions
        // table still has only its single seed row.
        assertEquals("123456", user("1").get("pass").getAsString());
        assertEquals(1, server.table("suggestions").size());
    }

    @Test
    public void wrongPasswordsAndCodesAreRefused() {
        LoginActivity login = start(LoginActivity.class, launcher());
        logIn(login, "20230101", "111111");
        waitForToast("账号或密码错误");
        // A wrong password leaves no saved login.
        assertEquals("", PreUtils.getUid(app()));

        click(login, R.id.login_forget);
        type(popup(), R.id.psw_tel, "13900000000");
        click(popup(), R.id.psw_code_get);
        // A phone number with no account is refused after the server answers.
        waitForToast("该手机号未注册");
        type(popup(), R.id.psw_tel, "13800000001");
        type(popup(), R.id.psw_new, "654321");
        click(popup(), R.id.psw_ok);
        assertEquals("请确认验证码", ShadowToast.getTextOfLatestToast()); // empty, and no code asked for yet
        click(popup(), R.id.psw_code_get);
        TextView code = popup().findViewById(R.id.psw_code);
        waitFor(() -> code.length() == 6);
        // Whatever code arrives, the typed one differs from it: 000000, or 111111 when the real
        // code is 000000.
        type(popup(), R.id.psw_code, code.getText().toString().equals("000000") ? "111111" : "000000");
        click(popup(), R.id.psw_ok);
        assertEquals("请确认验证码", ShadowToast.getTextOfLatestToast());

        login("1", "0");
        UserInfoActivity u = start(UserInfoActivity.class, null);
        changePassword(u, "999999", "654321");
        waitForToast("原密码错误");
        // A wrong old password leaves the stored password unchanged.
        assertEquals("123456", user("1").get("pass").getAsString());
    }

    //--------------------- helpers ---------------------

    private static void logIn(LoginActivity login, String num, String psw) {
        // Fills both fields and taps login. The caller waits for whatever result it expects.
        type(login, R.id.login_num, num);
        type(login, R.id.login_psw, psw);
        click(login, R.id.login_login);
    }

    /** The server offers version 2 (the app is version 1). */
    private static void newVersion() {
        JsonObject v2 = new JsonObject();
        v2.addProperty("android_url_id", "2");
        v2.addProperty("android_url", "/download/school_v2.apk");
        // Adding the row is enough, and reset() before the next test removes it again.
        server.table("versions").add(v2);
    }

    private static void click(View in, int id) {
        // performClick returns true only when a click listener ran, so a view the screen never
        // wired fails here. Idling then runs the work the click posted.
        assertTrue(in.findViewById(id).performClick());
        idle();
    }

    private static View popup() {
        // Returns the latest popup window shown in the app, looked up anew on every call.
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private static void assertBadge(Activity a, int id, String num) {
        assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        assertEquals(num, text(a, id));
    }

    private static void changePassword(UserInfoActivity u, String old, String psw) {
        click(u, R.id.user_change);
        type(popup(), R.id.psw_old, old);
        type(popup(), R.id.psw_new, psw);
        click(popup(), R.id.psw_ok);
    }

    private static AlertDialog dialog(String message) {
        // ProgressDialog is itself an AlertDialog, so it is excluded to keep loading dialogs from
        // matching. Only dialogs still showing count, and null means no dialog shows the message.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) return (AlertDialog) d;
        }
        return null;
    }

    private static boolean loadingShown() {
        // True while any loading dialog is still on screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }
}
