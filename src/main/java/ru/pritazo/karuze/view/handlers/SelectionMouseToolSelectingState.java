/*
 * Marks the states and transitions lying in a rectangle dragged out with the mouse. A press fixes
 * the corner at the cursor and empties the rectangle, and each drag resizes it between that corner
 * and the cursor. The release asks the event sender for the states and transitions in the area
 * between the press point and the release point, marks them, and clears the rectangle. While a
 * selection is under way, the rectangle is drawn as a blue dashed outline.
 */
package ru.pritazo.karuze.view.handlers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.List;

import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.TransitionView;

public class SelectionMouseToolSelectingState extends DefaultMouseTool {

    /** First selected point in common selection */
    private Point myStartPointCommonSelection;

    /**
     * Selecting rectangle
     */
    private Rectangle mySelectingRectangle;

    /**
     * Last (previous) mouse location (point)
     */
    private Point myPreviousPosition;

    private BasicStroke myDottedLine = new BasicStroke(1, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL, 1, new float[] { 7, 7 }, 0);

    public SelectionMouseToolSelectingState(DiagramPanel diagramPanel) {
        super(diagramPanel);
        mySelectingRectangle = new Rectangle();
    }

    /**
     * Process mouse button pressed
     * 
     * @see DefaultMouseTool
     */
    @Override
    public void mousePressed(MouseEvent e) {
        myStartPointCommonSelection = e.getPoint();
        mySelectingRectangle.setLocation(e.getPoint());
        mySelectingRectangle.setSize(0, 0);
        myPreviousPosition = e.getPoint();

    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // The previous position is set only on press, so dx and dy are the whole offset from the
        // press point, not a per-step offset.
        int dx = e.getX() - myPreviousPosition.x;
        int dy = e.getY() - myPreviousPosition.y;
        Point topLeft = new Point();
        // Normalizes a drag up or left into a non-negative size: press at (100,100) and cursor at
        // (80,130) give dx -20 and dy 30, hence top-left (80,100) and size 20 by 30.
        topLeft.x = dx < 0 ? myPreviousPosition.x + dx : myPreviousPosition.x;
        topLeft.y = dy < 0 ? myPreviousPosition.y + dy : myPreviousPosition.y;
        dx = dx < 0 ? -dx : dx;
        dy = dy < 0 ? -dy : dy;
        mySelectingRectangle.setLocation(topLeft);
        mySelectingRectangle.setSize(dx, dy);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        List<StateViewBase> statesList = getEventSender().findStatesAtTheArea(
                myStartPointCommonSelection, e.getPoint());
        for (StateViewBase stateView : statesList) {
            // Already marked states are skipped, so markState is called only for states not yet
            // marked; found transitions go to markTransition without that check.
            if (!getMarkedStates().contains(stateView)) {
                markState(stateView);
            }
        }
        List<TransitionView> transitionsList = getEventSender()
                .findTransitionsAtTheArea(myStartPointCommonSelection,
                        e.getPoint());
        for (TransitionView transitionView : transitionsList) {
            markTransition(transitionView);
        }
        // A zero-size frame keeps the outline from showing until the next press sets a new
        // location.
        mySelectingRectangle.setFrame(0, 0, 0, 0);
    }

    /**
     * Draw processed (under mouse usage) elements
     */
    @Override
    public void drawProcessedElements(Graphics2D g2D) {
        // The stroke is restored from the saved value, while the colour is set back to black
        // rather than to the one in use before.
        Stroke oldStroke = g2D.getStroke();
        g2D.setStroke(myDottedLine);
        g2D.setColor(Color.blue);
        g2D.draw(mySelectingRectangle);
        g2D.setColor(Color.black);
        g2D.setStroke(oldStroke);
    }
}
