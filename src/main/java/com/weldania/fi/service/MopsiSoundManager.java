/*
 * load must run before any play call: it creates the pool and stores the sound ids that the play
 * methods pass back to it. All state is static, so one load serves the whole app.
 */
package com.weldania.fi.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.weldania.fi.lib.R;

/**
 * The game's sounds: tada for a visited goal, applause for a finished game, and the sonar that
 * follows the nearest goal.
 */
public class MopsiSoundManager {

    /**
     * Index 0 holds the sonar for level 1, which is why playSonar subtracts one.
     */
    private static final int[] SONARS = {R.raw.sonar1, R.raw.sonar2, R.raw.sonar3, R.raw.sonar4, R.raw.sonar5, R.raw.sonar6};

    private static SoundPool soundPool;
    private static int tada;
    private static int applause;
    private static int[] sonar = new int[SONARS.length];

    public static void load(Context context) {
        // A maxStreams of 2 limits how many of these sounds play together.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        tada = soundPool.load(context, R.raw.tada, 1);
        applause = soundPool.load(context, R.raw.applause, 1);
        for (int i = 0; i < SONARS.length; i++) {
            sonar[i] = soundPool.load(context, SONARS[i], 1);
        }
    }

    public static void playTada() {
        play(tada);
    }

    public static void playAplause() {
        play(applause);
    }

    /**
     * level runs from 1, the nearest, to 6, the farthest.
     */
    public static void playSonar(int level) {
        // Level 1 plays sonar[0] and level 6 plays sonar[5]; a level outside 1 to 6 throws
        // ArrayIndexOutOfBoundsException.
        play(sonar[level - 1]);
    }

    private static void play(int sound) {
        // Full volume on both channels, priority 1, no loop and normal rate.
        soundPool.play(sound, 1, 1, 1, 0, 1);
    }
}
