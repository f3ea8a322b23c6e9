/*
 * Checks Office_LocationsActivity's state and city spinners and its agency list against the local
 * backend. start builds the activity and waits for four state entries and a city adapter. pick
 * selects a position and waits until the dependent spinner has an adapter with the expected number
 * of entries. In both spinners the first named entry is at position 1. Each test calls start
 * first, which also sets server for stopBackend.
 */
package com.nordavo.laybay.activities;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OfficeLocationsTest {
    private BackendServer server;
    private Office_LocationsActivity activity;
    private Spinner state, city;

    @After
    public void stopBackend() {
        server.stop();
    }

    private void start() throws Exception {
        server = TestSupport.startBackend();
        activity = Robolectric.buildActivity(Office_LocationsActivity.class).setup().get();
        state = activity.findViewById(R.id.sp_state);
        city = activity.findViewById(R.id.sp_city);
        TestSupport.waitUntil(() -> state.getCount() == 4 && city.getAdapter() != null);
    }

    /**
     * waitUntil checks the adapter before the count, so the count is only read once the spinner
     * has an adapter.
     */
    private void pick(Spinner spinner, int position, Spinner loaded, int count) throws Exception {
        spinner.setSelection(position);
        TestSupport.waitUntil(() -> loaded.getAdapter() != null && loaded.getCount() == count);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void stateThenCityListsTheCitysAgencies() throws Exception {
        start();
        assertEquals("Maharashtra", state.getItemAtPosition(1));
        pick(state, 1, city, 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.city_layout).getVisibility());
        assertEquals("Pune", city.getItemAtPosition(1));
        city.setSelection(1);
        View row = TestSupport.waitForRow(activity.findViewById(R.id.recyclerView), 2, 0);
        assertEquals("Pune Tag Centre", text(row, R.id.txt_agancy_name));
        assertEquals("45 FC Road, Pune", text(row, R.id.txt_address));
        // The agency's two phone numbers are joined by a space and a newline.
        assertEquals("9000000101 \n9000000102", text(row, R.id.txt_number));
    }

    @Test
    public void stateWithoutCitiesHidesTheCityRowAndCityWithoutAgenciesSaysSo() throws Exception {
        start();
        pick(state, 1, city, 3);
        city.setSelection(1);
        TestSupport.waitForRow(activity.findViewById(R.id.recyclerView), 2, 0);
        // State 3 leaves a single city entry and hides city_layout. State 2 has cities, but its
        // first city yields the toast "No agency found in this city". The list, which held the
        // earlier Pune results, must then have no adapter at all.
        pick(state, 3, city, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.city_layout).getVisibility());
        pick(state, 2, city, 2);
        city.setSelection(1);
        TestSupport.waitUntil(() -> "No agency found in this city".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(null, list.getAdapter());
    }
}
