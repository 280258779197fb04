package com.garviria.android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A timed animation on the main looper: once started it calls onFrame with the remaining time
 * every frame interval, and onFinish when the time is up. While paused the frames go on but the
 * time stands still. When onFrame returns false no frames come until resume(), and the time spent
 * waiting doesn't count.
 */
public abstract class FrameAnimation {

    private final long duration;
    private final long frameInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long elapsed;
    private long lastFrame;
    private boolean paused;
    private boolean waiting;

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
            } else if (onFrame(remaining)) {
                handler.postDelayed(this, frameInterval);
            } else {
                waiting = true;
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
        if (waiting) {
            waiting = false;
            lastFrame = SystemClock.uptimeMillis();
            handler.post(frame);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public abstract boolean onFrame(long remainingTime);

    public abstract void onFinish();
}
