/*
 * Drives the home screen, NavigationLayout, through the script helpers of AppTest. Each test
 * starts the screen with an empty Intent and then checks one area: the tiles, the system intents
 * sent for sharing and outside links, the drawer entries, the free-material web page, and the ad
 * request made on coming to the foreground. Most checks read the screen text that run returns. The
 * others read the WebView shadow and the captured log.
 */
package com.gardavik.classteacherapp;

import android.content.Intent;
import android.webkit.WebView;

import com.gardavik.classteacherapp.FreePDF.FreePDFActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void launcherShowsTilesAndATileWithoutLoginOpensLogin() {
        // The user is not logged in, so a tile tap must land on LoginActivity instead of the
        // tile's own screen. startsWith checks that the rendered screen opens with that activity's
        // name.
        screen = phone.start(NavigationLayout.class, new Intent());
        assertShows(screen, "[NavigationLayout]", "Full Day Attendance", "Session Attendance", "Period Attendance", "Mark Entry");
        assertTrue(screen, run("tap period_template").startsWith("[LoginActivity]"));
    }

    @Test
    public void homeLinksGoToTheSystem() {
        phone.start(NavigationLayout.class, new Intent());
        // Sharing goes through a chooser that wraps a plain-text send, so the check covers the
        // chooser action and also the inner type and text.
        assertShows(run("tap share_app"), "android.intent.action.CHOOSER", "type=text/plain TEXT=Take attendance and marks");
        // No interstitial is ever loaded, so the book page opens at once.
        assertShows(run("tap spice_man"), "android.intent.action.VIEW data=https://books.example/lp/free-specimen-books-school-teachers/");
        assertShows(run("tap review_layout"), "data=https://play.google.com/store/apps/details?id=com.gardavik.classteacherapp");
        assertShows(run("tap install_now"), "data=https://play.google.com/store/apps/details?id=com.sara.gardavik");
    }

    @Test
    public void drawerOpensAmazonLinksAndThePrivacyPolicy() {
        phone.start(NavigationLayout.class, new Intent());
        // The policy dialog has to be dismissed with OK before the drawer can take its next
        // choice.
        assertShows(run("choose Privacy Policy"), "[dialog AlertDialog]", "Privacy Policy", "are not shared with anyone else");
        run("choose OK");
        assertShows(run("choose Amazon Links"), "[AmazonLinks]");
        // Only the scheme prefix is checked, so any https link passes.
        assertShows(run("tap link_3"), "android.intent.action.VIEW data=https://");
        assertShows(run("tap back_arrow"), "[NavigationLayout]");
    }

    @Test
    public void freeMaterialPageLoadsItsChapterWithItsLoadingDialog() {
        phone.start(NavigationLayout.class, new Intent());
        run("open .FreePDF.FreePDFActivity ChapterID=12");
        FreePDFActivity activity = (FreePDFActivity) phone.top();
        WebView webView = activity.findViewById(R.id.webView);
        // The ChapterID extra, 12, is appended to the content path, giving
        // .../freematerialpdf_content/12/.
        assertEquals("https://www.classapp.example/api/freematerialpdf_content/12/", shadowOf(webView).getLastLoadedUrl());
        // The dialog methods are called directly to prove the loading dialog is a SpotsDialog. It
        // is hidden again so that back reaches the home screen.
        activity.showpDialog();
        assertShows(phone.screen(), "[dialog SpotsDialog]");
        activity.hidepDialog();
        assertShows(run("tap back"), "[NavigationLayout]");
    }

    @Test
    public void comingToTheForegroundAsksForAnAppOpenAd() {
        phone.start(NavigationLayout.class, new Intent());
        // Starting the screen brings the app to the foreground. The failed ad request then logs,
        // under the tag app_open_ad, the same message LoadAdError.noFill carries, so finding that
        // line proves a request was made.
        assertTrue(ShadowLog.getLogsForTag("app_open_ad").stream().anyMatch(log -> log.msg.equals("No ad to show.")));
    }
}
