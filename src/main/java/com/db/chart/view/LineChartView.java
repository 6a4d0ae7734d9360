/*
 * Draws line-chart data sets on top of a base chart view. Each visible set first has the shared
 * line paint set up with its colour, width, alpha, shadow and optional dash. The set is then
 * traced either as straight segments or as cubic curves, optionally filled down to the inner chart
 * bottom, and finally overlaid with its dots, borders and icons. computeRegions builds a square
 * touch box around each entry. All drawing uses the Paint objects held in ChartPaints, which are
 * built in onAttachedToWindow and dropped in onDetachedFromWindow. Because those paints are shared
 * by every set, each set re-applies every property it relies on before drawing.
 */
package com.db.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;

import java.util.ArrayList;

import unnamed.BitmapHelper;
import unnamed.ChartDimens;
import unnamed.ChartEntry;
import unnamed.ChartSet;
import unnamed.ChartStyleable;
import unnamed.ChartView;
import unnamed.LinePoint;
import unnamed.LineSet;

public class LineChartView extends ChartView {

    /**
     * Holds the Paint objects used by all sets; its paints exist only between attach and detach.
     */
    public final ChartPaints paints;
    /**
     * Half the side, in pixels, of each entry's square touch box; read from a dimension resource
     * in the constructor.
     */
    public float touchRadius;

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(Orientation.VERTICAL);

        paints = new ChartPaints(context.getTheme().obtainStyledAttributes(
            attrs,
            ChartStyleable.LINE_CHART_VIEW,
            0,
            0
        ));

        touchRadius = (float) getResources().getDimension(ChartDimens.DEFAULT_TOUCH_RADIUS);
    }

    // Clamps an index into the range [0, size - 1].
    public static int clampIndex(int size, int index) {
        // Example: with size 5, index 7 gives 4 and index -1 gives 0. With size 0, lastIndex is
        // -1, so any index of 0 or more returns -1.
        int lastIndex = size - 1;
        if (index > lastIndex) {
            return lastIndex;
        }
        if (index < 0) {
            return 0;
        }
        return index;
    }

    @Override
    public ArrayList<ArrayList<Region>> computeRegions(ArrayList<ChartSet> chartSets) {
        // Returns one region list per set, in the same order as chartSets, with one region per
        // entry, so result[s][e] belongs to entry e of set s.
        ArrayList<ArrayList<Region>> data = new ArrayList<ArrayList<Region>>(chartSets.size());

        for (ChartSet chartSet: chartSets) {
            ArrayList<Region> set = new ArrayList<Region>(chartSet.size());

            for (ChartEntry entry: chartSet.getEntries()) {
                float x = entry.getX();
                float y = entry.getY();

                // Edges are truncated to int. For example, an entry at (100.7, 50.2) with radius
                // 20 gives Region(80, 30, 120, 70).
                set.add(
                        new Region(
                                (int) (x - touchRadius),
                                (int) (y - touchRadius),
                                (int) (x + touchRadius),
                                (int) (y + touchRadius)
                        )
                );
            }

            data.add(set);
        }

        return data;
    }

    @Override
    public void drawDataSets(Canvas canvas, ArrayList<ChartSet> chartSets) {
        for (ChartSet chartSet: chartSets) {
            // Every set passed in must be a LineSet, or the cast throws ClassCastException.
            LineSet lineSet = (LineSet) chartSet;

            if (lineSet.isVisible()) {
                paints.getLinePaint().setColor(lineSet.getColor());
                paints.getLinePaint().setStrokeWidth(lineSet.getThickness());

                // Runs after setColor because setColor also overwrites the paint's alpha.
                applyShadowPaint(paints.getLinePaint(), lineSet);

                // For a set without dashes the effect is reset to null, so a dash left on the
                // shared paint by an earlier set does not carry over.
                paints.getLinePaint().setPathEffect(
                        lineSet.isDashed() ?
                                new DashPathEffect(lineSet.getDashArray(), lineSet.getDashPhase()) :
                                null
                );

                if (!lineSet.isSmooth()) {
                    drawStraightLine(canvas, lineSet);
                } else {
                    drawCurvedLine(canvas, lineSet);
                }

                // Dots are drawn after the line and fill so they sit on top.
                drawPoints(canvas, lineSet);
            }
        }
    }

    public final void applyShadowPaint(Paint paint, LineSet lineSet) {
        // Set alpha is a fraction from 0 to 1; for example, 0.5 becomes 127.
        paint.setAlpha((int) (lineSet.getAlpha() * 255f));

        // The shadow alpha is the smaller of the set alpha times 255 and shadowColors[0], so the
        // shadow is never more opaque than the line. For example, set alpha 0.5 (127) with shadow
        // alpha 200 gives 127. shadowColors is read as alpha, red, green, blue at indices 0 to 3.
        paint.setShadowLayer(
            lineSet.getShadowRadius(),
            lineSet.getShadowDx(),
            lineSet.getShadowDy(),
            Color.argb(
                (int) (lineSet.getAlpha() * 255f) < lineSet.getShadowColors()[0] ?
                    (int) (lineSet.getAlpha() * 255f) :
                    lineSet.getShadowColors()[0],
                lineSet.getShadowColors()[1],
                lineSet.getShadowColors()[2],
                lineSet.getShadowColors()[3]
            )
        );
    }

    public final void drawAreaFill(Canvas canvas, Path path, LineSet lineSet, float minY) {
        // The fill always closes down to the inner chart bottom, whatever the data's range.
        float startY = getInnerChartBottom();

        // Without an area colour, the colour left on the shared paint by an earlier call stays,
        // and only the alpha and shader below change.
        if (lineSet.hasArea()) {
            paints.getAreaPaint().setColor(lineSet.getAreaColor());
        }

        // Set after the colour, since setColor replaces the alpha too.
        paints.getAreaPaint().setAlpha((int) (lineSet.getAlpha() * 255f));

        // The area paint is shared by every set, so a gradient from an earlier set is cleared.
        paints.getAreaPaint().setShader(null);
        if (lineSet.hasGradient()) {
            // The gradient runs vertically from minY, the topmost point of the line in screen
            // coordinates, down to the chart bottom.
            paints.getAreaPaint().setShader(new LinearGradient(
                    getInnerChartLeft(),
                    minY,
                    getInnerChartLeft(),
                    startY,
                    lineSet.getGradientStart(),
                    lineSet.getGradientEnd(),
                    Shader.TileMode.MIRROR
            ));
        }

        // The caller's path must already trace the line from getFrom to getTo - 1. These steps
        // drop to the bottom at the last x, run back to the first x, and close to the start,
        // turning the open line into a fillable polygon.
        path.lineTo(lineSet.getPoint(lineSet.getTo() - 1).getX(), startY);
        path.lineTo(lineSet.getPoint(lineSet.getFrom()).getX(), startY);
        path.close();

        canvas.drawPath(path, paints.getAreaPaint());
    }

    public final void drawStraightLine(Canvas canvas, LineSet lineSet) {
        // Starts at the bottom and is lowered to the smallest y seen. Because screen y grows
        // downward, this tracks the highest point, which is used as the gradient's top.
        float minY = getInnerChartBottom();
        Path path = new Path();
        // A separate area path is needed because drawAreaFill appends closing segments, and the
        // stroked line path must stay open.
        Path areaPath = new Path();

        // Only points in the half-open range [getFrom, getTo) are drawn.
        for (int i = lineSet.getFrom(); i < lineSet.getTo(); i++) {
            float x = lineSet.getPoint(i).getX();
            float y = lineSet.getPoint(i).getY();

            if (y < minY) {
                minY = y;
            }

            if (i == lineSet.getFrom()) {
                path.moveTo(x, y);
                areaPath.moveTo(x, y);
            } else {
                path.lineTo(x, y);
                areaPath.lineTo(x, y);
            }
        }

        if (lineSet.hasArea() || lineSet.hasGradient()) {
            drawAreaFill(canvas, areaPath, lineSet, minY);
        }

        canvas.drawPath(path, paints.getLinePaint());
    }

    public final void drawPoints(Canvas canvas, LineSet lineSet) {
        for (int i = lineSet.getFrom(); i < lineSet.getTo(); i++) {
            // Each point in the drawn range must be a LinePoint for this cast to succeed.
            LinePoint point = (LinePoint) lineSet.getPoint(i);

            if (point.isVisible()) {
                paints.getDotPaint().setColor(point.getDotColor());
                // Alpha is set after the colour because setColor replaces it, and before
                // applyDotAlpha so that call sees the set alpha.
                paints.getDotPaint().setAlpha((int) (lineSet.getAlpha() * 255f));

                applyDotAlpha(paints.getDotPaint(), lineSet.getAlpha(), point);

                canvas.drawCircle(point.getX(), point.getY(), point.getDotRadius(), paints.getDotPaint());

                if (point.hasDotBorder()) {
                    paints.getDotBorderPaint().setStrokeWidth(point.getDotBorderWidth());
                    paints.getDotBorderPaint().setColor(point.getDotBorderColor());
                    paints.getDotBorderPaint().setAlpha((int) (lineSet.getAlpha() * 255f));

                    applyDotAlpha(paints.getDotBorderPaint(), lineSet.getAlpha(), point);

                    // The border is stroked at the same radius as the fill, after it, so it rings
                    // the dot.
                    canvas.drawCircle(point.getX(), point.getY(), point.getDotRadius(), paints.getDotBorderPaint());
                }

                if (point.getIcon() != null) {
                    // The icon is centred on the point using integer halves. For example, an icon
                    // 25 pixels wide is shifted left by 12.
                    Bitmap icon = BitmapHelper.getBitmap(point.getIcon());

                    canvas.drawBitmap(
                        icon,
                        point.getX() - (icon.getWidth() / 2),
                        point.getY() - (icon.getHeight() / 2),
                        paints.getDotPaint()
                    );
                }
            }
        }
    }

    public final void drawCurvedLine(Canvas canvas, LineSet lineSet) {
        float minY = getInnerChartBottom();
        Path path = new Path();
        // Both paths start at the first point in range. The loop then adds one cubic segment per
        // neighbouring pair, so n points give n - 1 segments.
        path.moveTo(lineSet.getPoint(lineSet.getFrom()).getX(), lineSet.getPoint(lineSet.getFrom()).getY());
        Path areaPath = new Path();
        areaPath.moveTo(lineSet.getPoint(lineSet.getFrom()).getX(), lineSet.getPoint(lineSet.getFrom()).getY());

        for (
            int i = lineSet.getFrom();
            i < lineSet.getTo() - 1;
            i++
        ) {
            float x0 = lineSet.getPoint(i).getX();
            float y0 = lineSet.getPoint(i).getY();

            if (y0 < minY) {
                minY = y0;
            }

            float x1 = lineSet.getPoint(i + 1).getX();
            float y1 = lineSet.getPoint(i + 1).getY();

            // y0 never reaches the last point, so y1 is checked as well.
            if (y1 < minY) {
                minY = y1;
            }

            // The tangent at each end comes from the points on either side. The first control
            // point is p[i] + 0.15·(p[i+1] − p[i−1]), and the second is p[i+1] − 0.15·(p[i+2] −
            // p[i]). clampIndex repeats the end points at the edges of the whole set. For x values
            // 0, 10, 20 and i = 0: dx = (10 − 0)·0.15 = 1.5, so the first control x is 1.5; dx2 =
            // (20 − 0)·0.15 = 3, so the second control x is 7.
            float dx = (x1
                - lineSet.getPoint(clampIndex(lineSet.size(), i - 1)).getX()) * 0.15f;
            float dy = (y1
                - lineSet.getPoint(clampIndex(lineSet.size(), i - 1)).getY()) * 0.15f;
            float dx2 = (lineSet.getPoint(clampIndex(lineSet.size(), i + 2)).getX()
                - x0) * 0.15f;
            float dy2 = (lineSet.getPoint(clampIndex(lineSet.size(), i + 2)).getY()
                - y0) * 0.15f;

            float ctrlPoint1X = x0 + dx;
            float ctrlPoint1Y = y0 + dy;
            float ctrlPoint2X = x1 - dx2;
            float ctrlPoint2Y = y1 - dy2;

            // The same segment goes into both paths so the fill follows the curve exactly.
            path.cubicTo(ctrlPoint1X, ctrlPoint1Y, ctrlPoint2X, ctrlPoint2Y, x1, y1);
            areaPath.cubicTo(ctrlPoint1X, ctrlPoint1Y, ctrlPoint2X, ctrlPoint2Y, x1, y1);
        }

        if (lineSet.hasArea() || lineSet.hasGradient()) {
            drawAreaFill(canvas, areaPath, lineSet, minY);
        }

        canvas.drawPath(path, paints.getLinePaint());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paints are rebuilt on every attach, so drawing depends on the view being attached first.
        paints.createPaints();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After this, the getters for the line, area and dot paints return null until the next
        // attach.
        paints.clearPaints();
    }

    public class ChartPaints {

        public Paint linePaint;
        public Paint areaPaint;
        public Paint dotPaint;
        public Paint dotBorderPaint;

        /**
         * The styled attributes are recycled at once; none of their values are read here.
         */
        public ChartPaints(TypedArray styledAttributes) {
            styledAttributes.recycle();
        }

        public Paint getLinePaint() {
            return linePaint;
        }

        public Paint getDotPaint() {
            return dotPaint;
        }

        public Paint getDotBorderPaint() {
            return dotBorderPaint;
        }

        public Paint getAreaPaint() {
            return areaPaint;
        }

        /**
         * Sets only the style and antialiasing. Colour, width, alpha, shader and path effect are
         * applied per set while drawing.
         */
        public final void createPaints() {
            dotPaint = new Paint();
            dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            dotPaint.setAntiAlias(true);

            dotBorderPaint = new Paint();
            dotBorderPaint.setStyle(Paint.Style.STROKE);
            dotBorderPaint.setAntiAlias(true);

            linePaint = new Paint();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setAntiAlias(true);

            areaPaint = new Paint();
            areaPaint.setStyle(Paint.Style.FILL);
        }

        public final void clearPaints() {
            linePaint = null;
            areaPaint = null;
            dotPaint = null;
        }
    }
}
