/*
 * SurfaceView that sizes itself so a video keeps its aspect ratio inside the available space.
 * fitToScreen computes the ratio oriented to the screen's orientation and writes the new width and
 * height into the view's layout params. It also fixes the surface buffer to the video's pixel size
 * and makes the view visible. In portrait the bounds come from the dp and dq arguments, with dp
 * acting as the width limit and dq as the height limit. In landscape it ignores them and uses the
 * display metrics instead.
 */
package com.fenvolin.videoplayer.TM_Videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class TM_Myvideo_resizesurfaceview extends SurfaceView {
    /**
     * This initializer runs during construction, before any parent assigns layout params.
     */
    ViewGroup.LayoutParams initialLayoutParams = getLayoutParams();
    /**
     * fitToScreen's parameter of the same name shadows this field.
     */
    int videoHeight = 0;

    public TM_Myvideo_resizesurfaceview(Context context) {
        super(context);
    }

    public TM_Myvideo_resizesurfaceview(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
    }

    public void fitToScreen(int dp, int dq, int videoWidth, int videoHeight) {
        float numerator;
        float denominator;
        // If either video dimension is zero or negative, nothing changes, not even the view's
        // visibility.
        if (videoWidth > 0 && videoHeight > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int displayWidth = displayMetrics.widthPixels;
            int displayHeight = displayMetrics.heightPixels;
            float aspectRatio;
            // Portrait uses width/height and landscape uses height/width, so a 1920x1080 video
            // gives about 1.778 in portrait and 0.5625 in landscape.
            if ( displayWidth<displayHeight)
            {
               numerator=videoWidth;
               denominator=videoHeight;
            }
            else {
                numerator=videoHeight;
                denominator=videoWidth;
            }
            aspectRatio=numerator/denominator;
            // With 0 dp this always comes out as 0, so the landscape sizes use the full display
            // height.
            int NoAPBarHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getContext().getResources().getDisplayMetrics()) + 0.5f);


            if (displayWidth< displayHeight){

                // Wide video in portrait fills width dp and is capped at height dq. With dp=1080,
                // dq=600 and 1920x1080, 1080/1.778≈607 exceeds 600, so the result is height 600
                // and width 1066.
                if (videoWidth> videoHeight){
                    float f =dp;
                    if (f/ aspectRatio > dq) {
                        layoutParams.height = dq;
                        layoutParams.width = (int) (dq * aspectRatio);
                    } else {
                        layoutParams.height = (int) (f / aspectRatio);
                        layoutParams.width = dp;
                    }
                }else if (videoWidth <= videoHeight) {
                    float f =dq;
                    if (f* aspectRatio > dp) {
                        layoutParams.height = (int) (dp / aspectRatio);
                        layoutParams.width = dp;
                    } else {
                        layoutParams.height = dq;
                        layoutParams.width = (int) (dq * aspectRatio);
                    }
                }
            }
            else if (displayWidth> displayHeight){
                if (videoWidth> videoHeight){
                    float f =displayWidth;
                   // On a 2400x1080 display with a 1280x720 video, 2400*0.5625=1350 exceeds 1080,
                   // giving height 1080 and width 1080/0.5625=1920.
                   if (f * aspectRatio > (displayHeight - NoAPBarHeight)) {
                        layoutParams.height = (displayHeight - NoAPBarHeight);
                        layoutParams.width = (int) ((displayHeight - NoAPBarHeight) / aspectRatio);
                    } else {
                        layoutParams.width = displayWidth;
                        layoutParams.height = (int) (displayWidth * aspectRatio);
                    }
               }else if (videoWidth < videoHeight){
                    layoutParams.height = (displayHeight - NoAPBarHeight);
                    layoutParams.width = (int) ((displayHeight - NoAPBarHeight) / aspectRatio);
               }else {
                    layoutParams.width = (displayHeight - NoAPBarHeight);
                    layoutParams.height = layoutParams.width;
                 }
            }



            setLayoutParams(layoutParams);
            // The buffer stays at the video's own resolution while the view size differs, so the
            // system scales the frames to fit the view.
            getHolder().setFixedSize(videoWidth,videoHeight);
            setVisibility(View.VISIBLE);
          }
        }

    public void getDeviceWidthAndHeight() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
    }
}
