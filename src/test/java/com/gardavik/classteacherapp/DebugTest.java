package com.gardavik.classteacherapp;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {
    @Test
    public void debug() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        net.gotev.uploadservice.Logger.setLogLevel(net.gotev.uploadservice.Logger.LogLevel.DEBUG);
        Phone phone = new Phone();
        standin.Server s = Phone.server();
        new com.gardavik.classteacherapp.Retrofit.CommonClass().putSharedPref(RuntimeEnvironment.getApplication(), "user_id", "77");
        s.route("classList.php", java.util.Map.of("school_id","77","year","2026","class_name","10","section_name","A"), null, null);
        phone.start(com.gardavik.classteacherapp.FullDay.StudentListActivity.class, new Intent().putExtra("sno", "1").putExtra("year","2026").putExtra("type","full"));
        phone.run("allow");
        phone.run("tap new_class");
        phone.run("tap upload_excel");
        phone.run("tap empty_layout");
        phone.run("file /tmp/students.xlsx");
        phone.run("tap submit_request");
        System.out.println(phone.run("choose Yes"));
        Thread.sleep(3000);
        System.out.println(phone.run("wait"));
    }
}
