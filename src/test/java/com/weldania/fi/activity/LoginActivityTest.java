/*
 * Exercises LoginActivity against the GameServer's accounts. A correct login with remember checked
 * finishes the screen, updates the profile button of a MainActivity that is already open, and
 * stores the credentials. Stored credentials log in by themselves when MainActivity starts. An
 * empty field or a wrong password shows a toast, keeps the screen open and leaves userid at -1.
 */
package com.weldania.fi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weldania.fi.AppTest;
import com.weldania.fi.Settings;
import com.weldania.fi.lib.R;
import com.weldania.fi.omopsi.activity.MainActivity;
import com.weldania.fi.service.MopsiUserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    private LoginActivity fill(String username, String password, boolean remember) {
        // setup runs create, start and resume, so the fields exist before they are filled. The
        // login itself completes asynchronously, so callers wait on its effects.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.remember)).setChecked(remember);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void knownUserLogsInAndTheMainScreenShowsThem() throws Exception {
        // MainActivity is opened before logging in, which shows that an open main screen picks up
        // the login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = fill("alice", "secret", true);
        waitFor(login::isFinishing);

        TextView profile = (TextView) main.findViewById(com.weldania.fi.omopsi.R.id.buttonProfile);
        assertEquals("alice", profile.getText().toString());
        // Right after login the icon is the thumb_nophoto resource. Once the user's icon arrives,
        // the drawable no longer comes from a resource, which Robolectric reports as -1.
        assertEquals(R.drawable.thumb_nophoto, shadowOf(profile.getCompoundDrawables()[1]).getCreatedFromResId());
        waitFor(() -> shadowOf(profile.getCompoundDrawables()[1]).getCreatedFromResId() == -1);
        assertTrue(Settings.rememberUser());
        assertEquals("secret", Settings.password());
    }

    @Test
    public void rememberedUserLogsInAtTheNextStart() throws Exception {
        // These are written before MainActivity starts, which is when stored credentials are used.
        // bob has userid 2 in the server data.
        Settings.setRememberUser(true);
        Settings.setUsername("bob");
        Settings.setPassword("hunter2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView profile = (TextView) main.findViewById(com.weldania.fi.omopsi.R.id.buttonProfile);
        waitFor(() -> "bob".equals(profile.getText().toString()));
        assertEquals(2, MopsiUserManager.getInstance().loginUser().getUserid());
    }

    @Test
    public void anEmptyFieldIsToldAndNothingLogsIn() throws Exception {
        LoginActivity login = fill("alice", "", false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Fill in the username and the password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // -1 confirms that no login request succeeded.
        assertEquals(-1, MopsiUserManager.getInstance().loginUser().getUserid());
    }

    @Test
    public void aWrongPasswordIsToldAndNothingLogsIn() throws Exception {
        LoginActivity login = fill("alice", "wrong", true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(-1, MopsiUserManager.getInstance().loginUser().getUserid());
        // The box was checked, yet a failed login leaves rememberUser false.
        assertFalse(Settings.rememberUser());
    }
}
