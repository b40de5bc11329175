package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.ixbefen.kangxu.MainActivity;
import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.activity.account.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account page shows the user's details and the entries of the user's role; logged out, none. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Test
    public void doctorSeesDetailsAndRoleEntries() throws Exception {
        StandIns.logIn("13700137000", "123456");
        // Granted before MainActivity starts, as LaunchApp does for the Home tab's location
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rd_menu_account).performClick();
        // txt_login may be null until the account tab's views exist, so it is checked before its
        // text; 李医生 shows only after the user details arrive.
        StandIns.await("user details", () -> main.findViewById(R.id.txt_login) != null
                && "李医生".equals(((TextView) main.findViewById(R.id.txt_login)).getText().toString()));
        TextView name = main.findViewById(R.id.txt_login);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_doctor).getVisibility());
        name.performClick();
        assertEquals(UserCenterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        StandIns.logOut();
        // The TextView captured before logout is polled, so the account tab has to update that
        // view in place.
        StandIns.await("logged out", () -> "登录/注册".equals(name.getText().toString()));
        for (int entry : new int[]{R.id.txt_setting, R.id.ll_customr, R.id.ll_doctor, R.id.ll_my_doctor})
            assertEquals(View.GONE, main.findViewById(entry).getVisibility());
    }
}
