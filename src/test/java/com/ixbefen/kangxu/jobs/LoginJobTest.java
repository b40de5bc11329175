package com.ixbefen.kangxu.jobs;

import static org.junit.Assert.assertEquals;

import com.ixbefen.kangxu.StandIns;
import com.ixbefen.kangxu.util.SharedPredUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: log in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void seededUserLogsIn() throws Exception {
        StandIns.logIn("13800138000", "123456");
        assertEquals("13800138000", SharedPredUtils.getLoginName(RuntimeEnvironment.getApplication()));
    }
}
