package ru.pritazo.karuze.view;

import java.awt.Point;

/**
 * TransitionView has two resize points (start and end).
 * This class realizes this resize point.
 */
public class TransitionResizePoint extends BasePoint {

    /**
     * Width.
     */
    public static final int WIDTH = 7;

    /**
     * Height.
     */
    public static final int HEIGHT = 7;

    /**
     * Connection point to which this resize point is attached.
     */
    private StateConnectionPoint myConnectionPoint;

    /**
     * Displacement of visual center of resize point relative to myConnectionPoint.
     */
    private Point myDisplacement;

    public int getWidth() {
        return WIDTH;
    }


    public int getHeight() {
        return HEIGHT;
    }


    public TransitionResizePoint(StateConnectionPoint connectionPoint) {
        this.myConnectionPoint = connectionPoint;
        // With zero displacement, the handle sits exactly on the connection point.
        myDisplacement = new Point(0, 0);
    }

    public Point getCenterPoint() {
        // The position is recomputed from the connection point on each call, so it tracks the
        // state. A new Point is returned each time.
        Point cp = myConnectionPoint.getCenterPoint();
        return new Point(cp.x + myDisplacement.x, cp.y + myDisplacement.y);
    }

    public void setDisplacement(Point displacement) {
        // The Point is stored by reference.
        this.myDisplacement = displacement;
    }
}
