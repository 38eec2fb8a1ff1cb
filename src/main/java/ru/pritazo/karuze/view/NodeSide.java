package ru.pritazo.karuze.view;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.RectangularShape;

/**
 * Place of a connection or resize point on a state: a side, a corner or the centre. The names are
 * written into .umd files with toString and read back with valueOf.
 */
public enum NodeSide {
    UP(0, -1, Cursor.N_RESIZE_CURSOR),
    RIGHT(1, 0, Cursor.E_RESIZE_CURSOR),
    DOWN(0, 1, Cursor.S_RESIZE_CURSOR),
    LEFT(-1, 0, Cursor.W_RESIZE_CURSOR),
    CENTER(0, 0, Cursor.DEFAULT_CURSOR),
    UP_LEFT(-1, -1, Cursor.NW_RESIZE_CURSOR),
    UP_RIGHT(1, -1, Cursor.NE_RESIZE_CURSOR),
    DOWN_RIGHT(1, 1, Cursor.SE_RESIZE_CURSOR),
    DOWN_LEFT(-1, 1, Cursor.SW_RESIZE_CURSOR);

    /**
     * -1 for the left (upper) edge, 1 for the right (lower) edge, 0 for the middle.
     */
    private final int myHorizontal;
    private final int myVertical;
    private final int myResizeCursorStyle;

    private NodeSide(int horizontal, int vertical, int resizeCursorStyle) {
        myHorizontal = horizontal;
        myVertical = vertical;
        myResizeCursorStyle = resizeCursorStyle;
    }

    /**
     * @param state State view on which the point lies.
     * @return A new point on every call: the centre, the middle of an edge or a corner of the
     *         state, with the integer halves of its width and height.
     */
    public Point getSidePoint(StateViewBase state) {
        Point center = state.getCenter();
        return new Point(center.x + myHorizontal * (state.getWidth() / 2),
                center.y + myVertical * (state.getHeight() / 2));
    }

    /**
     * Moves the edges of this side of the working form by dxdyChanges; the opposite edges stay.
     * The form never gets smaller than StateView.MIN_WIDTH x StateView.MIN_HEIGHT.
     * @param stateForm Working form of the state, a RectangularShape.
     * @param dxdyChanges Mouse offset.
     */
    public void getResizingReaction(Shape stateForm, Point dxdyChanges) {
        RectangularShape form = (RectangularShape) stateForm;
        double left = form.getMinX();
        double top = form.getMinY();
        double right = form.getMaxX();
        double bottom = form.getMaxY();
        if (myHorizontal < 0) {
            left = Math.min(left + dxdyChanges.x, right - StateView.MIN_WIDTH);
        } else if (myHorizontal > 0) {
            right = Math.max(right + dxdyChanges.x, left + StateView.MIN_WIDTH);
        }
        if (myVertical < 0) {
            top = Math.min(top + dxdyChanges.y, bottom - StateView.MIN_HEIGHT);
        } else if (myVertical > 0) {
            bottom = Math.max(bottom + dxdyChanges.y, top + StateView.MIN_HEIGHT);
        }
        form.setFrameFromDiagonal(left, top, right, bottom);
    }

    /**
     * @return The java.awt.Cursor resize cursor of this side, DEFAULT_CURSOR for CENTER.
     */
    public int getResizeCursorStyle() {
        return myResizeCursorStyle;
    }
}
