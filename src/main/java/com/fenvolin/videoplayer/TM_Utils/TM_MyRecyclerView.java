/*
 * RecyclerView used by both list screens, which differs from the stock view only in its fling
 * behaviour.
 */
package com.fenvolin.videoplayer.TM_Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class TM_MyRecyclerView extends RecyclerView {
    /**
     * Only the one-argument constructor stores this, so views inflated from XML keep it null.
     */
    Context context;

    public TM_MyRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public TM_MyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TM_MyRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Damps the vertical fling velocity to 90%
    @Override
    public boolean fling(int dx, int dy) {
        // The cast truncates toward zero: dy 1001 becomes 900 and -1001 becomes -900. dx passes
        // through unchanged.
        return super.fling(dx, (int) (dy * 0.9d));
    }
}
