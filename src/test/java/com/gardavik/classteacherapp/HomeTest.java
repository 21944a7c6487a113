package com.gardavik.classteacherapp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherShowsTilesAndATileWithoutLoginOpensLogin() throws Exception {
        Phone phone = new Phone();
        String screen = phone.start(NavigationLayout.class, new Intent());
        assertTrue(screen, screen.contains("[NavigationLayout]") && screen.contains("Full Day Attendance") && screen.contains("Mark Entry"));
        screen = phone.run("tap full_day_template");
        assertTrue(screen, screen.startsWith("[LoginActivity]"));
    }
}
