package com.garviria.android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A timed animation on the main looper: once started it calls onFrame with the remaining time
 * every frame interval, and onFinish when the time is up. While paused the frames go on but the
 * time stands still.
 */
public abstract class FrameAnimation {

    private final long duration;
    private final long frameInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long elapsed;
    private long lastFrame;
    private boolean paused;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            if (!paused) {
                elapsed += now - lastFrame;
            }
            lastFrame = now;
            long remaining = duration - elapsed;
            if (remaining <= 0) {
                onFinish();
            } else {
                onFrame(remaining);
                handler.postDelayed(this, frameInterval);
            }
        }
    };

    public FrameAnimation(long duration, long frameInterval) {
        this.duration = duration;
        this.frameInterval = frameInterval;
    }

    public void start() {
        elapsed = 0;
        lastFrame = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public abstract boolean onFrame(long remainingTime);

    public abstract void onFinish();
}
