/*
 * Keeps finished and in-progress strokes in paths and taken-back strokes in undone, and onDraw
 * paints every path in paths. A touch down starts a new path and adds it at once, so the stroke
 * shows while the finger moves. Moves extend the path, and lifting the finger ends it and calls
 * the listener. undo and redo move the last path between the two lists, and a new stroke empties
 * undone.
 */
package com.alrilio.wln.aat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scratch paper: each finger stroke is a path; strokes can be undone, redone and cleared.
 */
public class DraftView extends View {

    public interface DrawingListener {
        void onDrawingChanged();
    }

    private final List<Path> paths = new ArrayList<>();
    private final List<Path> undone = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path current;
    private DrawingListener listener;

    public DraftView(Context context) {
        this(context, null);
    }

    public DraftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 4 dp wide, for example 8 px at density 2.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setDrawingListener(DrawingListener listener) {
        this.listener = listener;
    }

    /**
     * Takes back the last stroke. Returns whether there is still a stroke to take back.
     */
    public boolean undo() {
        if (!paths.isEmpty()) {
            undone.add(paths.remove(paths.size() - 1));
            invalidate();
        }
        // Example: with two strokes, the first undo returns true and the second returns false.
        return !paths.isEmpty();
    }

    /**
     * Puts back the last stroke taken back. Returns whether there is still one to put back.
     */
    public boolean redo() {
        if (!undone.isEmpty()) {
            paths.add(undone.remove(undone.size() - 1));
            invalidate();
        }
        return !undone.isEmpty();
    }

    public void clear() {
        paths.clear();
        undone.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                paths.add(current);
                // A new stroke drops the redo history, so redo can no longer bring back strokes
                // taken back before it.
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.lineTo(x, y);
                    current = null;
                    if (listener != null) {
                        // The listener hears only about finished strokes, not about undo, redo or
                        // clear.
                        listener.onDrawingChanged();
                    }
                }
                break;
            default:
                // Other actions, such as a cancel, go to View without a redraw.
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }
}
