package com.quaviro.funsclub;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quaviro.funsclub.activity.GuideNewersActivity;
import com.quaviro.funsclub.activity.login.LoginActivity;

import org.junit.Test;

/** The start and the account jobs, from the launcher, against the stand-in backend. */
public class AccountJobsTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideOnceThenLogin() throws Exception {
        Activity guide = launch();
        assertEquals(GuideNewersActivity.class, guide.getClass());
        click(guide, "跳过");
        assertEquals(LoginActivity.class, next().getClass());

        assertEquals(LoginActivity.class, launch().getClass());
    }
}
