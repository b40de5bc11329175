package com.ixbefen.kangxu.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.inquiry.DepartmentDoctorActivity;
import com.ixbefen.kangxu.activity.inquiry.InquiryHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 30: inquiry home: banner, recommended doctors, departments, doctor search. */
@RunWith(RobolectricTestRunner.class)
public class InquiryHomeJobTest {

    @Test
    public void homeShowsBannerDoctorsDepartmentsAndSearchFindsDoctor() throws Exception {
        StandIns.logIn("13800138000", "123456");
        Application app = RuntimeEnvironment.getApplication();
        InquiryHomeActivity home = Robolectric.buildActivity(InquiryHomeActivity.class).setup().get();
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) home.findViewById(R.id.rib_banner)).getChildAt(0);
        RecyclerView doctors = home.findViewById(R.id.recyclerView);
        GridView departments = home.findViewById(R.id.grid_view);
        StandIns.await("banner, recommended doctors, departments", () -> banner.getAdapter() != null
                && banner.getAdapter().getCount() == 2 && doctors.getAdapter().getItemCount() == 2
                && departments.getAdapter().getCount() > 0);

        home.findViewById(R.id.edit_search).performClick();
        DepartmentDoctorActivity search = Robolectric.buildActivity(DepartmentDoctorActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        StandIns.await("all doctors", () -> found.getAdapter().getItemCount() == 3);
        EditText name = search.findViewById(R.id.edit_name);
        name.setText("儿童");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIns.await("search result", () -> found.getAdapter().getItemCount() == 1);
    }
}
