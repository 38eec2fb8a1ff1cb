package ru.pritazo.karuze.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * View modes of a connection point. The selected one is the point a new or moved transition will
 * attach to.
 */
public enum StateConnectionPointViewModes {
    DEFAULT_VIEW,
    SELECTED_POINT_VIEW;

    /**
     * Diameter of the mark.
     */
    private static final int MARK_SIZE = 9;

    /**
     * Draws a small mark centred on the point: a hollow circle, or a filled red one when selected.
     */
    public void drawConnectionPoint(Graphics2D g, StateConnectionPoint point) {
        Point center = point.getCenterPoint();
        int left = center.x - MARK_SIZE / 2;
        int top = center.y - MARK_SIZE / 2;
        if (this == SELECTED_POINT_VIEW) {
            g.setColor(Color.red);
            g.fillOval(left, top, MARK_SIZE, MARK_SIZE);
        } else {
            g.setColor(Color.white);
            g.fillOval(left, top, MARK_SIZE, MARK_SIZE);
            g.setColor(Color.blue);
            g.drawOval(left, top, MARK_SIZE, MARK_SIZE);
        }
        g.setColor(Color.black);
    }
}
