/*
 * Holds one transition's end points during a drag of marked states; the dragging state shifts only
 * the points flagged as modified, then draws a line between both points.
 */
package ru.pritazo.karuze.view.handlers;

import java.awt.Point;

public class DraggedTransition {
    
    public Point startPoint;
    
    /**
     * Set true when the start state is marked, so each drag step moves this point.
     */
    public boolean isStartPointModified;
    
    public Point endPoint;
    
    public boolean isEndPointModified;
    
    public DraggedTransition(Point start, Point end, boolean isStart, boolean isEnd) {
        startPoint = start;
        endPoint = end;
        isStartPointModified = isStart;
        isEndPointModified = isEnd;
    }
    
    public DraggedTransition() {
        this(null, null, false, false);
    }
}
