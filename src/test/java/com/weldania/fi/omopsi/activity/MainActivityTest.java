package com.weldania.fi.omopsi.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.weldania.fi.AppTest;
import com.weldania.fi.omopsi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    @Test
    public void opensWithItsMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Login", ((TextView) activity.findViewById(R.id.buttonProfile)).getText().toString());
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.buttonSettings)).getText().toString());
        assertEquals("Games", ((TextView) activity.findViewById(R.id.buttonGames)).getText().toString());
    }
}
