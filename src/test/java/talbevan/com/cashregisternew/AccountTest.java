/*
 * Tests the Account screen through the helpers of AppTestBase: logging in and out, changing the
 * password, saving recovery info that needs a mailed secret code, and resetting the admin password
 * after repeated failed logins. The mail tests start a GreenMail SMTP server on a free local port
 * and point Mail at it through the mail.smtp.host and mail.smtp.port system properties, which Mail
 * reads when it is built, so they are set before any send.
 */
package talbevan.com.cashregisternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;

import jakarta.mail.internet.MimeMessage;

import talbevan.com.Utils.MyApp;
import talbevan.com.object.Setting;
import talbevan.com.object.User;

public class AccountTest extends AppTestBase {

    @Test
    public void log_in_and_log_out() {
        start();
        login("wrong");
        assertEquals(string(R.string.your_password_incorect), toast());
        // A wrong password leaves nobody logged in.
        assertNull(MyApp.current_user);

        login_admin();
        assertEquals(string(R.string.login_success), toast());
        assertEquals("Admin", MyApp.current_user.getName());
        assertTrue(shown(R.id.layout_logout));
        // Once logged in, the screen offers the link for editing the reset info.
        assertTrue(shown(R.id.txt_change_info_to_reset_pass));

        click(R.id.btn_logout);
        assertNull(MyApp.current_user);
        assertTrue(shown(R.id.layout_login));
    }

    @Test
    public void change_password_refuses_a_wrong_current_password_and_a_mismatch() {
        start();
        // A recovery email is preset, so the change-password dialog opens at once instead of the
        // recovery dialog that the next test meets.
        Setting.SET(Setting.SECURITY_EMAIL_RECOVERY_KEY, "owner@shop.test");
        login("1234");
        click(R.id.txt_change_pass);
        Dialog dialog = dialog();
        // A wrong current password is refused before the new passwords are compared.
        type(dialog, R.id.edt_current_password, "4321");
        type(dialog, R.id.edt_new_password, "5678");
        type(dialog, R.id.edt_confirm, "5678");
        click(dialog, R.id.btn_right);
        assertEquals(string(R.string.your_current_password_incorect), toast());

        type(dialog, R.id.edt_current_password, "1234");
        // The new password keeps 5678 from the earlier typing; only the confirmation changes, to
        // 8765, which makes the mismatch.
        type(dialog, R.id.edt_confirm, "8765");
        click(dialog, R.id.btn_right);
        assertEquals(string(R.string.your_new_password_not_match), toast());
        // Neither refusal changed the stored password.
        assertEquals("1234", User.getAdminUser().getPassword());

        type(dialog, R.id.edt_confirm, "5678");
        click(dialog, R.id.btn_right);
        assertEquals(string(R.string.change_password_successful), toast());
        assertEquals("5678", User.getAdminUser().getPassword());
    }

    @Test
    public void admin_without_recovery_info_sets_it_before_changing_the_password() throws Exception {
        start();
        login("1234");
        click(R.id.txt_change_pass);
        Dialog recovery = dialog();
        // Without a recovery email, the change-password link opens the recovery dialog, which is
        // recognised by its send-code button.
        assertTrue(recovery.findViewById(R.id.btn_send_secret_code) != null);
        type(recovery, R.id.edt_secret_code, mailed_code(recovery, "owner@shop.test"));
        click(recovery, R.id.btn_right);
        assertEquals("owner@shop.test", Setting.GET(Setting.SECURITY_EMAIL_RECOVERY_KEY));
        // Once the recovery info is saved, a fresh dialog asks for the current password.
        assertTrue(dialog().findViewById(R.id.edt_current_password).isShown());
    }

    @Test
    public void recovery_info_needs_the_secret_code_mailed_to_the_admin() throws Exception {
        // Port 0 lets GreenMail pick a free port, which is read back below. Disabled
        // authentication accepts Mail's login whatever the credentials are.
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        smtp.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        String code;
        try {
            start();
            login("1234");
            click(R.id.txt_change_info_to_reset_pass);
            Dialog dialog = dialog();
            type(dialog, R.id.edt_question, "First pet?");
            type(dialog, R.id.edt_answer, "Rex");
            type(dialog, R.id.edt_email, "owner@shop.test");
            // A guessed code is refused, and nothing is saved: the recovery email stays empty.
            type(dialog, R.id.edt_secret_code, "guess");
            click(dialog, R.id.btn_right);
            assertEquals(string(R.string.your_secret_code_not_match), toast());
            assertEquals("", Setting.GET(Setting.SECURITY_EMAIL_RECOVERY_KEY));

            click(dialog, R.id.btn_send_secret_code);
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("owner@shop.test", mail.getAllRecipients()[0].toString());
            assertEquals(string(R.string.cash_register_secret_code), mail.getSubject());
            // trim strips the whitespace around the body, such as a trailing line break, so the
            // typed code matches exactly.
            code = GreenMailUtil.getBody(mail).trim();
            wait_for_toast(string(R.string.please_check_your_inbox));

            type(dialog, R.id.edt_secret_code, code);
            click(dialog, R.id.btn_right);
            assertFalse(dialog.isShowing());
            assertEquals("First pet?", Setting.GET(Setting.SECURITY_QUESTION_KEY));
            assertEquals("Rex", Setting.GET(Setting.SECURITY_ANSWER_KEY));
            assertEquals("owner@shop.test", Setting.GET(Setting.SECURITY_EMAIL_RECOVERY_KEY));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            smtp.stop();
        }
        click(R.id.btn_logout);
        // Four wrong logins show the reset link; the last test shows that three are not enough.
        for (int i = 0; i < 4; i++) {
            login("wrong");
        }
        click(R.id.txt_reset_pass);
        Dialog reset = dialog();
        // The mailed secret code is accepted in the answer field, in place of a security answer.
        type(reset, R.id.edt_answer, code);
        click(reset, R.id.btn_right);
        create_new_password("7777");
    }

    @Test
    public void a_failed_mail_is_told() throws Exception {
        System.setProperty("mail.smtp.host", "127.0.0.1");
        // Nothing is expected to accept SMTP on port 1, so the send fails and the failure toast is
        // expected.
        System.setProperty("mail.smtp.port", "1");
        start();
        login("1234");
        click(R.id.txt_change_info_to_reset_pass);
        Dialog dialog = dialog();
        type(dialog, R.id.edt_email, "owner@shop.test");
        click(dialog, R.id.btn_send_secret_code);
        wait_for_toast(string(R.string.sending_email_was_unsuccessful));
    }

    @Test
    public void admin_resets_the_password_by_the_answer_but_not_by_an_empty_one() {
        start();
        Setting.SET(Setting.SECURITY_ANSWER_KEY, "Rex");
        // Each of the first three failures keeps the reset link hidden; the fourth shows it.
        for (int i = 0; i < 3; i++) {
            login("wrong");
            assertFalse(shown(R.id.txt_reset_pass));
        }
        login("wrong");
        assertTrue(shown(R.id.txt_reset_pass));

        click(R.id.txt_reset_pass);
        Dialog reset = dialog();
        type(reset, R.id.edt_answer, "Max");
        click(reset, R.id.btn_right);
        assertEquals(string(R.string.your_answer_or_secret_code_not_match), toast());
        // An answer with spaces around it still matches the stored Rex.
        type(reset, R.id.edt_answer, " Rex ");
        click(reset, R.id.btn_right);
        assertFalse(reset.isShowing());
        create_new_password("9999");

        login("9999");
        assertEquals("Admin", MyApp.current_user.getName());

        // With an empty stored answer, an empty typed answer must not reset the password: the
        // dialog stays open.
        Setting.SET(Setting.SECURITY_ANSWER_KEY, "");
        click(R.id.btn_logout);
        for (int i = 0; i < 4; i++) {
            login("wrong");
        }
        click(R.id.txt_reset_pass);
        reset = dialog();
        click(reset, R.id.btn_right);
        assertEquals(string(R.string.your_answer_or_secret_code_not_match), toast());
        assertTrue(reset.isShowing());
    }

    /** Sends the secret code from the recovery dialog to an SMTP server on this machine; returns the mail's code. */
    private String mailed_code(Dialog recovery, String email) throws Exception {
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        smtp.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
        try {
            type(recovery, R.id.edt_email, email);
            click(recovery, R.id.btn_send_secret_code);
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            wait_for_toast(string(R.string.please_check_your_inbox));
            return GreenMailUtil.getBody(smtp.getReceivedMessages()[0]).trim();
        } finally {
            smtp.stop();
        }
    }

    /**
     * Walks the new-password dialog that follows a reset: an empty password is refused, then a
     * mismatched confirmation, then the matching pair is saved.
     */
    private void create_new_password(String password) {
        Dialog create = dialog();
        // After a reset, the dialog does not ask for the current password.
        assertFalse(create.findViewById(R.id.edt_current_password).isShown());
        click(create, R.id.btn_right);
        assertEquals(string(R.string.please_enter_new_password), toast());
        type(create, R.id.edt_new_password, password);
        // For example, 7777 against 77770.
        type(create, R.id.edt_confirm, password + "0");
        click(create, R.id.btn_right);
        assertEquals(string(R.string.your_new_password_not_match), toast());
        type(create, R.id.edt_confirm, password);
        click(create, R.id.btn_right);
        assertEquals(string(R.string.change_password_successful), toast());
        assertEquals(password, User.getAdminUser().getPassword());
    }
}
