/*
 * Resizes the first marked state by dragging one of its resize points. A press records the mouse
 * position, the state, its form and the resize point under the cursor. Each drag hands that resize
 * point the form plus the step offset. The release copies the form's bounding box back into the
 * state as centre, height and width, then flags the diagram modified. While dragging, the form is
 * drawn as a dashed outline, and a press must come first because dragging and releasing use the
 * fields it fills.
 */
package ru.pritazo.karuze.view.handlers;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.util.List;

import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.StateResizePoint;
import ru.pritazo.karuze.view.StateViewBase;

public class SelectionMouseToolResizingState extends DefaultMouseTool {

    /**
     * Last (previous) mouse location (point)
     */
    private Point myPreviousPosition = null;

    private StateViewBase myCurrentSelectedState;
    /**
     * Processed (resizing) state. Contains temporary information about form and
     * location (only if elements are marked).
     */
    private Shape myMarkedStateForm = new RoundRectangle2D.Float();

    /**
     * Processed resize point.
     */
    private StateResizePoint myResizePoint;

    /**
     * Dashed 1-pixel stroke: 7 pixels drawn, then 7 skipped.
     */
    private BasicStroke myDottedLine = new BasicStroke(1, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL, 1, new float[] { 7, 7 }, 0);

    public SelectionMouseToolResizingState(DiagramPanel diagramPanel) {
        super(diagramPanel);
    }

    @Override
    public List<StateViewBase> getMarkedStates() {
        return getEventSender().getMarkedStates();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        myPreviousPosition = e.getPoint();
        // At least one state must be marked; only the first marked state is resized, and its
        // resize point is looked up at the press location.
        myCurrentSelectedState = getMarkedStates().get(0);
        myMarkedStateForm = myCurrentSelectedState.getStateForm();
        myResizePoint = getMarkedStates().get(0).getResizePointForPoint(e
                .getPoint());
    }

    /**
     * Processed mouse dragging: applies the mouse offset to the processed
     * resize point.
     * 
     * @see DefaultMouseTool
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        // Offsets are per step, because the previous position is moved to the event each time:
        // going from (100,50) to (104,47) gives dx 4 and dy -3.
        int dx = e.getX() - myPreviousPosition.x;
        int dy = e.getY() - myPreviousPosition.y;
        myPreviousPosition.x = e.getX();
        myPreviousPosition.y = e.getY();
        myResizePoint.getResizingReaction(myMarkedStateForm, new Point(dx, dy));
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        Rectangle rect = myMarkedStateForm.getBounds();
        // The centre uses integer halves of the bounds: x 10 with width 41 gives centre x 30.
        myCurrentSelectedState.setCenter(new Point(rect.x + (rect.width / 2),
                rect.y + (rect.height / 2)));
        myCurrentSelectedState.setHeight(rect.height);
        myCurrentSelectedState.setWidth(rect.width);
        getEventSender().scrollDimensionEditing();
        getEventSender().setIsModified(true);
    }

    /**
     * Draw processed (under mouse usage) elements
     */
    @Override
    public void drawProcessedElements(Graphics2D g2D) {
        // The stroke is saved and restored so later painting is not dashed.
        Stroke oldStroke = g2D.getStroke();
        g2D.setStroke(myDottedLine);
        g2D.draw(myMarkedStateForm);
        g2D.setStroke(oldStroke);
    }
}
