/*
 * Checks where SplashActivity leads: to LoginActivity with the club list when no login is saved,
 * and to MainActivity when the formSubmitted preference is true. splashLeadsTo() starts the
 * splash, runs two seconds of the app's clock, then reads the intent it queued.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.seltaro.fitness.activities.LoginActivity;
import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.https.utils.UtilsNew;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import strength.fitness.R;

public class LaunchTest extends AppTestBase {

    private Intent splashLeadsTo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // If nothing was started in these two seconds, the result is null and the caller's
        // getComponent() fails.
        runFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutLoginTheSplashOpensLoginWithTheClubs() throws Exception {
        Intent next = splashLeadsTo();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Spinner clubs = login.findViewById(R.id.spinner_method);
        waitFor("the club list", () -> clubs.getAdapter() != null);
        // the first row stands again in front, as the spinner's hint row
        assertEquals(3, clubs.getAdapter().getCount());
        // The clubs come from the server reply, after the repeated first row.
        assertEquals("North Club", clubs.getAdapter().getItem(1));
        assertEquals("South Club", clubs.getAdapter().getItem(2));
    }

    @Test
    public void aSavedLoginOpensTheHomeScreen() {
        // Set before the splash is built, because the splash reads it when deciding which screen
        // to open.
        UtilsNew.addPreferenceBoolean(RuntimeEnvironment.getApplication(), "formSubmitted", true);
        assertEquals(MainActivity.class.getName(), splashLeadsTo().getComponent().getClassName());
    }
}
