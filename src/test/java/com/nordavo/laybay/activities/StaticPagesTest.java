/*
 * Robolectric tests of the screens that show only fixed content. The about page's four tabs each
 * reveal their own section, and the web pages load fixed addresses. The contact page shows the
 * support number and dials it. loaded() builds a screen through its full lifecycle and reads back
 * the last address its WebView was asked to load.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

    /**
     * Gives null if the page's WebView was never given an address, so a page that loads nothing
     * fails as a mismatch against null.
     */
    private static String loaded(Class<? extends Activity> page) {
        Activity activity = Robolectric.buildActivity(page).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void aboutUsTabsShowOneSectionEach() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The two arrays are paired by index, so tab i must reveal section i and both must keep
        // the same order and length. For example, after clicking the tab at index 2 only
        // missionData is expected VISIBLE and the other three GONE.
        int[] tabs = {R.id.mainVision, R.id.mainCore, R.id.mainMission, R.id.mainAbout};
        int[] sections = {R.id.visionData, R.id.coreData, R.id.missionData, R.id.aboutData};
        for (int tab = 0; tab < tabs.length; tab++) {
            activity.findViewById(tabs[tab]).performClick();
            for (int i = 0; i < sections.length; i++) {
                assertEquals(i == tab ? View.VISIBLE : View.GONE, activity.findViewById(sections[i]).getVisibility());
            }
        }
    }

    @Test
    public void webPagesLoadTheirAddresses() {
        assertEquals("http://www.app-vendor.example/privacy2.php", loaded(PrivacyActivity.class));
        assertEquals("http://www.shop.example/refund.php", loaded(RefundAndCancellationActivity.class));
        assertEquals("http://www.company.example/terms_conditions.php", loaded(TermAndConditionActivity.class));
    }

    @Test
    public void contactUsDialsTheSupportDesk() throws Exception {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // The shown number keeps its country code and space, while the dial intent is expected to
        // carry only the ten digits.
        assertEquals("+91 9000000000", ((TextView) activity.findViewById(R.id.txt_number)).getText().toString());
        activity.findViewById(R.id.btn_call).performClick();
        Intent dial = TestSupport.waitForStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000000", dial.getDataString());
    }
}
