package unnamed;

/**
 * Tick bookkeeping for the main loop: ticks still due, and the times they are counted from.
 */
public final class Timer {
    public long pendingTicks = 0;
    public long currentTime = System.currentTimeMillis();
    public long lastTickTime = System.currentTimeMillis();

    /**
     * Counts again from now, with nothing pending.
     */
    public final void reset() {
        this.currentTime = System.currentTimeMillis();
        // Both times are equal, so the next count starts with no time elapsed.
        this.lastTickTime = this.currentTime;
        this.pendingTicks = 0;
    }
}
