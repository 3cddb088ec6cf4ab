/*
 * Classifies a press and release pair. setStartPoint records the press. handleRelease first checks
 * the bottom corners for soft keys, then reports a swipe along the dominant axis when movement
 * reaches the threshold, and reports a tap otherwise.
 */
package unnamed;

/**
 * Turns pointer swipes and taps into gesture callbacks.
 */
public final class TouchController
{	
    private final GestureListener listener;
    private final int tapThreshold;
    private int lastX = 0;
    private int lastY = 0;
    private int bottomZoneTop;
    private int leftZoneRight;
    private int rightZoneLeft;
    
    public TouchController(int lw, int lh, GestureListener listener)
    {
        this.listener = listener;
        // A tenth of the smaller side, which is 24 pixels on 240x320; it is fixed here and
        // setBounds does not update it.
        tapThreshold = Math.min(lw, lh) * 10 / 100;
        setBounds(lw, lh);
    }

    public final void setBounds(int lw, int lh) {
        // On 240x320 the soft-key zones lie below y 288, and either left of x 40 or right of x
        // 200.
        bottomZoneTop = lh - (lh / 10);
        leftZoneRight = (lw / 6);
        rightZoneLeft = lw - (lw / 6);
    }

    /**
     * Must be called on press before handleRelease; movement is measured from this point.
     */
    public final void setStartPoint(int x, int y)
    {	
        lastX = x;
        lastY = y;
    }

    public final void handleRelease(int x, int y)
    {
        if (handleBottomTap(x, y)) {
            return;
        }
        boolean gestureHandled = false;
        int dx = x - lastX;
        int dy = y - lastY;
        int dxAbs = Math.abs(dx);
        int dyAbs = Math.abs(dy);
        if (Math.max(dxAbs, dyAbs) >= tapThreshold) {
            // Equal horizontal and vertical movement counts as vertical.
            if (dxAbs > dyAbs) {
                if (dx > 0) {
                    listener.onSwipeRight();
                } else {
                    listener.onSwipeLeft();
                }
            } else {
                if (dy > 0) {
                    listener.onSwipeDown();
                } else {
                    listener.onSwipeUp();
                }
            }
            gestureHandled = true;
        }
        if (!gestureHandled) {
            listener.onTap();
        }
    }

    public final boolean handleBottomTap(int x, int y) {
        // Only the release point is tested, and the comparisons are strict, so a release exactly
        // on a zone edge falls through to swipe or tap detection.
        if (x < leftZoneRight && y > bottomZoneTop) {
            listener.onLeftSoftKey();
            return true;
        }
        if (x > rightZoneLeft && y > bottomZoneTop) {
            listener.onRightSoftKey();
            return true;
        }
        return false;
    }
}
