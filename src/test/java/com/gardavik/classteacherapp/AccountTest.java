/*
 * Drives sign-up, login, OTP checks and password reset through the real screens on a test phone.
 * The phone talks to a test server that records, for each mobile, the code it last texted. Most
 * tests begin with signUpAndLogIn, which builds the mobile and password from the shared counter,
 * so the accounts made by different tests never clash.
 */
package com.gardavik.classteacherapp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AccountTest extends AppTest {

    @Test
    public void signedUpTeacherLogsInAndAWrongPasswordIsRefused() {
        String mobile = signUpAndLogIn();
        run("tap full_day_template");
        // Once logged in, the tile opens the year list directly instead of the login and
        // registration path that signUpAndLogIn walked through.
        assertShows(screen, "[AcademicList]");
        phone.start(LoginActivity.class, new Intent());
        assertShows(run("type email_mobile " + mobile, "type password wrong", "tap login_btn"), "toast: Username or password not present");
        assertShows(run("type email_mobile ", "tap login_btn"), "toast: Please enter mobile or email");
        run("type email_mobile " + mobile, "type password pw" + accounts);
        // The right credentials meet an HTTP 500, so the screen stays on login and shows the
        // failure toast.
        assertShows(whileServerFails("login.php", 500, "tap login_btn"), "[LoginActivity]", "toast: Failed to login");
    }

    @Test
    public void signUpRefusesAnEmptyFieldAndARegisteredMobile() {
        String mobile = signUpAndLogIn();
        phone.start(SignupActivity.class, new Intent());
        assertShows(run("type name Other", "type email other@school.test", "tap register_btn"), "toast: Please enter mobile number");
        // The mobile of the account made above is refused by the server. Because no user id came
        // back, the OTP section never appears.
        assertShows(run("type mobile_number " + mobile, "type password x", "tap register_btn"), "toast: Mobile number already registered");
        assertTrue(screen, !screen.contains("#verify_btn"));
    }

    @Test
    public void wrongOtpIsRefusedAndResendSendsANewOne() {
        phone.start(SignupActivity.class, new Intent());
        run("type name New", "type email new@school.test", "type mobile_number +919111111111", "type password pw", "tap register_btn");
        String first = standin.Phone.server.sms.get("+919111111111");
        // A made-up code is refused; later, only the resent code read from the server's record is
        // accepted.
        assertShows(run("type otp_code 0000000", "tap verify_btn"), "toast: OTP Mismatched!!!");
        assertShows(run("tap resend_otp"), "toast: OTP sent again");
        String second = standin.Phone.server.sms.get("+919111111111");
        assertShows(run("type otp_code " + second, "tap verify_btn"), "[LoginActivity]", "toast: Registered successfully!!!");
        // Checks that the server recorded a code both for the first send and for the resend.
        assertTrue(first + " " + second, second != null && first != null);
    }

    @Test
    public void forgottenPasswordIsResetForAKnownMobileOnly() {
        String mobile = signUpAndLogIn();
        phone.start(ForgotActivity.class, new Intent());
        assertShows(run("type email_mobile 98765", "tap get_otp_btn"), "toast: Please enter mobile number with +91");
        run("type email_mobile +919999999999", "tap get_otp_btn", "type password new1", "type re_password new2");
        assertShows(run("tap login_btn"), "toast: Password mismatched");
        // The unknown mobile passes the prefix and password checks but is rejected once the
        // matching passwords are sent.
        assertShows(run("type re_password new1", "tap login_btn"), "toast: Mobile number not present");
        phone.start(ForgotActivity.class, new Intent());
        assertShows(run("type email_mobile " + mobile, "tap get_otp_btn"), "toast: OTP sent to your mobile", "(OTP)  #otp_code");
        run("type otp_code 000000", "type password new1", "type re_password new1");
        // A wrong code fails even with matching passwords; the code the server recorded for the
        // mobile then resets the password.
        assertShows(run("tap login_btn"), "toast: OTP Mismatched!!!");
        run("type otp_code " + standin.Phone.server.sms.get(mobile));
        assertShows(run("tap login_btn"), "toast: Password updated successfully!!!", "[LoginActivity]");
        // Logging in with the new password shows the reset reached the server.
        assertShows(run("type email_mobile " + mobile, "type password new1", "tap login_btn"), "[NavigationLayout]");
        // Passwords go in the request body, out of the logged request URLs.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertTrue(item.msg, !item.msg.contains("password="));
    }
}
