// Stand-in for the B4J runtime's Timer: raises <eventname>_tick through the BA on the FX thread, written from this project's callers.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import java.util.TimerTask;

public class Timer {
    private static final java.util.Timer clock = new java.util.Timer("Timer ticks", true);
    private BA ba;
    private String event;
    private long interval;
    private TimerTask task;

    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.event = eventName + "_tick";
        this.interval = interval;
    }

    public boolean IsInitialized() { return ba != null; }

    public boolean getEnabled() { return task != null; }

    public void setEnabled(boolean enabled) {
        if (task != null) task.cancel();
        task = null;
        if (!enabled) return;
        if (ba == null) throw new RuntimeException("Object should first be initialized (Timer).");
        task = new TimerTask() {
            public void run() {
                BA.runLater(() -> {
                    if (task == this) ba.raiseEvent(Timer.this, event);
                });
            }
        };
        clock.schedule(task, Math.max(1, interval), Math.max(1, interval));
    }

    public long getInterval() { return interval; }

    public void setInterval(long interval) {
        this.interval = interval;
        if (getEnabled()) setEnabled(true);
    }
}
