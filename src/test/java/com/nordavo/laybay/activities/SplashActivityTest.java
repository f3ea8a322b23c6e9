package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nordavo.laybay.R;
import com.nordavo.laybay.util.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchesWithItsLayoutThemeAndApplication() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(App.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals(R.style.AppTheme, activity.getApplicationInfo().theme);
        assertNotNull(activity.findViewById(android.R.id.content));
        assertEquals("0", App.getAppPreference().GetString("home_rc_upload"));
    }
}
