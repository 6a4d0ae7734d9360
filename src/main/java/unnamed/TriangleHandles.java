/*
 * Holds three mutable points: start, middle and end. The getters return the live PointF objects,
 * so callers can read or change them in place, and the setters write into those same instances.
 */
package unnamed;

import android.graphics.PointF;

public class TriangleHandles {
    public final PointF start;
    public final PointF middle;
    public final PointF end;

    public TriangleHandles() {
        this.start = new PointF();
        this.middle = new PointF();
        this.end = new PointF();
    }

    /**
     * Stores the given points without copying them, so later changes made through the caller's
     * references show up here too.
     */
    public TriangleHandles(PointF start, PointF middle, PointF end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
    }

    public PointF getStart() {
        return start;
    }

    public PointF getMiddle() {
        return middle;
    }

    public PointF getEnd() {
        return end;
    }

    public void setStart(float x, float y) {
        start.set(x, y);
    }

    public void setMiddle(float x, float y) {
        middle.set(x, y);
    }

    public void setEnd(float x, float y) {
        end.set(x, y);
    }
}
