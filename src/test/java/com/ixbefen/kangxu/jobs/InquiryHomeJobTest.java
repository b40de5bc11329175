/*
 * Checks the inquiry home and doctor search with a known device location. A network fix is set as
 * the last known location before the main screen starts, so the distances shown later are measured
 * from it. The test waits for the banner, recommended doctors and departments, then switches to
 * the distance tab. It then searches doctors by name and opens the first department. Expected
 * counts, the nearest doctor's name and the distances all come from the ShopServer seed.
 */
package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.inquiry.DepartmentDoctorActivity;
import com.ixbefen.kangxu.activity.inquiry.InquiryHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

/** Inquiry home: banner, recommended doctors, nearest doctors first, departments, doctor search, a department's doctors. */
@RunWith(RobolectricTestRunner.class)
public class InquiryHomeJobTest {

    @Test
    public void homeShowsBannerDoctorsDepartmentsAndSearchFindsDoctor() throws Exception {
        StandIns.logIn("13800138000", "123456");
        Application app = RuntimeEnvironment.getApplication();
        // the device is in Guangzhou; the home page's location lookup keeps the fix
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(23.125);
        fix.setLongitude(113.32);
        // The fix carries the current time, as a fresh last known location would.
        fix.setTime(System.currentTimeMillis());
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // With the network provider enabled and its last known location set, a lookup on that
        // provider gets this fix at once.
        location.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // MainActivity is set up only for what its startup does; its controller is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        InquiryHomeActivity home = Robolectric.buildActivity(InquiryHomeActivity.class).setup().get();
        // The banner's ViewPager is its first child; an adapter count of 2 is expected from the
        // seed.
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) home.findViewById(R.id.rib_banner)).getChildAt(0);
        RecyclerView doctors = home.findViewById(R.id.recyclerView);
        GridView departments = home.findViewById(R.id.grid_view);
        StandIns.await("banner, recommended doctors, departments", () -> banner.getAdapter() != null
                && banner.getAdapter().getCount() == 2 && doctors.getAdapter().getItemCount() == 2
                && departments.getAdapter().getCount() > 0);
        // 按距离找医生: the nearest doctor (李明, 0.6 km away) comes first
        ((android.view.ViewGroup) home.findViewById(R.id.easy_indicator)).getChildAt(1).performClick();
        // Row 0's view holder is awaited as well, because a count of 3 alone does not mean the row
        // has been laid out.
        StandIns.await("doctors by distance", () -> doctors.getAdapter().getItemCount() == 3 && doctors.findViewHolderForAdapterPosition(0) != null);
        View nearest = doctors.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("李明", ((TextView) nearest.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("0.6km以内", ((TextView) nearest.findViewById(R.id.tv_distance)).getText().toString());

        home.findViewById(R.id.edit_search).performClick();
        DepartmentDoctorActivity search = Robolectric.buildActivity(DepartmentDoctorActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        // The search screen opens with all three doctors, and the nearest is listed first.
        StandIns.await("all doctors", () -> found.getAdapter().getItemCount() == 3 && found.findViewHolderForAdapterPosition(0) != null);
        assertEquals("李明", ((TextView) found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        EditText name = search.findViewById(R.id.edit_name);
        name.setText("儿童");
        // onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key. The name
        // fragment must leave exactly one doctor.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIns.await("search result", () -> found.getAdapter().getItemCount() == 1);

        // 内科's list: its request carries no place; the distance is from where the user last was
        departments.performItemClick(null, 0, 0);
        DepartmentDoctorActivity internal = Robolectric.buildActivity(DepartmentDoctorActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView inDepartment = internal.findViewById(R.id.recyclerView);
        // The first department is expected to list exactly one doctor, with row 0 laid out.
        StandIns.await("内科's doctor", () -> inDepartment.getAdapter().getItemCount() == 1 && inDepartment.findViewHolderForAdapterPosition(0) != null);
        assertEquals("0.6km以内", ((TextView) inDepartment.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_distance)).getText().toString());
    }
}
