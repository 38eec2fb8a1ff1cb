/*
 * Drives two transition gestures: moving one end of the first marked transition to a connection
 * point of another state, and drawing a new transition out of a state. mousePressed or
 * mouseCreateTransitionPressed picks a fixed point and a moving point and sets the processing
 * flag. mouseDragged moves the moving point, takes the state under the cursor, asks the event
 * sender whether the transition is possible and highlights that state and its connection point.
 * mouseReleased or mouseCreateTransitionReleased attaches the end or creates the transition and
 * resets view modes, while drawProcessedElements draws a dashed preview line between the two
 * points as long as the flag is set.
 */
package ru.pritazo.karuze.view.handlers;

import java.awt.BasicStroke;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.util.List;

import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.Painter;
import ru.pritazo.karuze.view.StateConnectionPoint;
import ru.pritazo.karuze.view.StateConnectionPointViewModes;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.StateViewModes;
import ru.pritazo.karuze.view.TransitionResizePoint;
import ru.pritazo.karuze.view.TransitionView;
import ru.pritazo.karuze.view.TransitionViewModes;

public class SelectionMouseToolTransitionEditingState extends
        DefaultMouseTool {

    /**
     * Current selected transition (the first marked one)
     */
    private TransitionView myCurrentSelectedTransition;

    /**
     * <p>
     * First state choosed (pressed) for transition creating.
     * </p>
     * <p>
     * <i>Fix</i> this state for every creating transition and <i>reset</i> in
     * {@link #mouseCreateTransitionReleased(java.awt.event.MouseEvent)} </p>
     */
    private StateViewBase myFromState;

    /**
     * Processed transition point (can not exists).
     */
    private Point myProcessedTransitionPoint;

    /**
     * Fixed processed transition point (can not exists).
     */
    private Point myFixedProcessedTransitionPoint;

    /**
     * True while the transition's start end is being moved; it decides which end mouseReleased
     * replaces and the order of the points in the preview.
     */
    private boolean myIsStartPointProcessed;

    /**
     * Processed transition. Contains true if transition processed, false
     * otherwise
     */
    private boolean myIsTransitionProcessed = false;

    /**
     * State under the cursor that passed the possibility check during the drag; null when there is
     * none.
     */
    private StateViewBase myToState;

    /**
     * State connection point for ending connecting transition.
     */
    private StateConnectionPoint myToStateConnectionPoint;

    private BasicStroke myDottedLine = new BasicStroke(1, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL, 1, new float[] { 7, 7 }, 0);

    /**
     * State connection point for starting connecting transition.
     */
    private StateConnectionPoint myFromStateConnectionPoint;

    public SelectionMouseToolTransitionEditingState(DiagramPanel diagramPanel) {
        super(diagramPanel);
    }

    @Override
    public List<TransitionView> getMarkedTransitions() {
        return getEventSender().getMarkedTransitions();
    }

    /**
     * Process mouse button pressed
     * 
     * @see DefaultMouseTool
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // With no marked transition, or a press on neither resize point, no gesture starts and the
        // processing flag is left unset.
        if (!getMarkedTransitions().isEmpty()) {
            myCurrentSelectedTransition = getMarkedTransitions().get(0);
            TransitionResizePoint startProcessedTransitionPoint = myCurrentSelectedTransition
                    .getStartTransitionResizePoint();
            boolean isInTheStartResizePoint = startProcessedTransitionPoint.
                    isInThePointArea(e.getPoint());
            TransitionResizePoint endProcessedTransitionPoint = myCurrentSelectedTransition
                    .getEndTransitionResizePoint();
            boolean isInTheEndResizePoint = endProcessedTransitionPoint.
                    isInThePointArea(e.getPoint());

            if (isInTheStartResizePoint) {
                // Dragging the start keeps the end fixed, so myFromState holds the state at the
                // fixed end, not the transition's source.
                myFromState = myCurrentSelectedTransition.getEndConnectionPoint().getStateView();
                myProcessedTransitionPoint = startProcessedTransitionPoint.
                        getCenterPoint();
                myFixedProcessedTransitionPoint = endProcessedTransitionPoint.
                        getCenterPoint();
                myIsStartPointProcessed = true;
                myIsTransitionProcessed = true;

            } else if (isInTheEndResizePoint) {
                // Dragging the end keeps the start fixed, so myFromState holds the source state.
                myFromState = myCurrentSelectedTransition.getStartConnectionPoint().getStateView();
                myProcessedTransitionPoint = endProcessedTransitionPoint.
                        getCenterPoint();
                myFixedProcessedTransitionPoint = startProcessedTransitionPoint.
                        getCenterPoint();
                myIsStartPointProcessed = false;
                myIsTransitionProcessed = true;
            }
        }
    }

    public void mouseCreateTransitionPressed(MouseEvent e, StateViewBase fromState) {
        Point point = new Point(e.getX(), e.getY());
        myFromState = fromState;
        // Only a state that allows outgoing transitions can start a gesture; otherwise nothing but
        // myFromState is changed.
        if ((myFromState != null) && myFromState.isOutTransitionPossiple()) {
            // find state connection point
            StateConnectionPoint connectionPoint = myFromState.getConnectionPointForPoint(point);
            // A press outside every connection point cancels the gesture: the state is shown in
            // default mode again and the panel repainted.
            if (connectionPoint != null) {
                myFromStateConnectionPoint = connectionPoint;
                myProcessedTransitionPoint = point;
                // The preview runs from the connection point's centre to the cursor;
                // myIsStartPointProcessed false keeps that order when it is drawn.
                myFixedProcessedTransitionPoint = myFromStateConnectionPoint.getCenterPoint();
                myIsTransitionProcessed = true;
                myIsStartPointProcessed = false;
            } else {
                myFromState.setViewMode(StateViewModes.DEFAULT_VIEW);
                myFromState = null;
                getEventSender().getDiagramPanel().repaint();
            }
        }
    }

    /**
     * Process mouse button released when creating transition
     * 
     * @param e
     *            Point where transition should end
     */
    public void mouseCreateTransitionReleased(MouseEvent e) {
        // Cleared first so the preview stops even when no transition is created.
        myIsTransitionProcessed = false;
        if ((myFromState != null) && (myToState != null)) {
            // The transition is created only when the release lands on a connection point of the
            // target state; both states are reset either way.
            StateConnectionPoint connectionPoint = myToState.getConnectionPointForPoint(e.getPoint());
            if (connectionPoint != null) {
                myToStateConnectionPoint = connectionPoint;
                // The source end is the connection point stored at press time.
                getEventSender().createTransition(myFromStateConnectionPoint, myToStateConnectionPoint);
                myToStateConnectionPoint.setConnectionPointViewMode(
                        StateConnectionPointViewModes.DEFAULT_VIEW);
                myToStateConnectionPoint = null;
            }
            myFromState.setViewMode(StateViewModes.DEFAULT_VIEW);
            myToState.setViewMode(StateViewModes.DEFAULT_VIEW);
            myFromState = null;
            myToState = null;
            getEventSender().getDiagramPanel().repaint();
        }

    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Without a pressed gesture, dragging changes nothing.
        if (myIsTransitionProcessed) {
            myProcessedTransitionPoint = e.getPoint();
            // find processed state
            List<StateViewBase> statesAtThePoint = getEventSender()
                    .findStatesAtThePoint(e.getPoint(),
                    true, false);
            StateConnectionPoint connectionPoint = null;

            // The target is dropped on every move, over the fixed end's state too, and chosen
            // again below.
            if (myToState != null) {
                myToState.setViewMode(StateViewModes.DEFAULT_VIEW);
                myToState = null;
                if (myToStateConnectionPoint != null) {
                    // Leaving a highlighted connection point brings back the hand cursor.
                    getEventSender().getDiagramPanel()
                            .setCursor(
                            Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    myToStateConnectionPoint.setConnectionPointViewMode(
                            StateConnectionPointViewModes.DEFAULT_VIEW);
                    myToStateConnectionPoint = null;
                }
            }
            if (!statesAtThePoint.isEmpty()) {
                // Only the first state found at the point is considered as a target.
                myToState = statesAtThePoint.get(0);
                boolean isPossible;
                // The candidate is checked as the source when myFromState is the selected
                // transition's end state, as it is when the start is being moved; otherwise it is
                // checked as the target.
                if (myCurrentSelectedTransition != null && 
                        myCurrentSelectedTransition.getEndConnectionPoint()
                        .getStateView() == myFromState) {
                    isPossible = getEventSender().isTransitionPossible(
                            myToState, myFromState, myCurrentSelectedTransition);
                } else {
                    isPossible = getEventSender().isTransitionPossible(
                            myFromState, myToState, myCurrentSelectedTransition);
                }
                
                // A rejected state is neither highlighted nor kept, so a release at this position
                // attaches nothing.
                if (!isPossible) {                    
                    myToState = null;
                    return;
                }
                
                myToState.setViewMode(
                        StateViewModes.CREATING_TRANSITION_VIEW);
                connectionPoint = myToState.getConnectionPointForPoint(e.
                        getPoint());
                // Over the state but off its connection points, no connection point is kept; on
                // one, the crosshair cursor and the selected point mode show where the end will
                // attach.
                if (connectionPoint != null) {
                    getEventSender().getDiagramPanel()
                            .setCursor(
                            Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                    myToStateConnectionPoint = connectionPoint;
                    myToStateConnectionPoint.setConnectionPointViewMode(
                            StateConnectionPointViewModes.SELECTED_POINT_VIEW);
                }
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Only a drag that ended on a connection point of an accepted state changes the transition
        // and marks the diagram modified.
        if (myToStateConnectionPoint != null) {
            if (myIsStartPointProcessed) {
                myCurrentSelectedTransition.setStartConnectionPoint(
                        myToStateConnectionPoint);
            } else {
                myCurrentSelectedTransition.setEndConnectionPoint(
                        myToStateConnectionPoint);
            }

            myToState.setViewMode(StateViewModes.DEFAULT_VIEW);
            myToStateConnectionPoint.setConnectionPointViewMode(
                    StateConnectionPointViewModes.DEFAULT_VIEW);
            myToStateConnectionPoint = null;
            myToState = null;
            // The selected transition is cleared only after a reattachment.
            myCurrentSelectedTransition = null;
            getEventSender().setIsModified(true);
        }
        // Runs whether or not an end was reattached, so neither the drag nor the highlights
        // outlive the gesture.
        myIsTransitionProcessed = false;
        if (myToState != null) {
            myToState.setViewMode(StateViewModes.DEFAULT_VIEW);
            myToState = null;
        }
        if (myFromState != null) {
            myFromState.setViewMode(StateViewModes.DEFAULT_VIEW);
            myFromState = null;
        }
    }

    /**
     * Draw processed (under mouse usage) elements
     */
    @Override
    public void drawProcessedElements(Graphics2D g2D) {
        if (myIsTransitionProcessed) {
            Painter painter = getEventSender().getPainter();
            // The stroke is saved and restored so that only the preview is dashed.
            Stroke oldStroke = g2D.getStroke();
            g2D.setStroke(myDottedLine);
            // Points are passed start first: moving the start draws from the cursor to the fixed
            // point, otherwise from the fixed point to the cursor.
            if (myIsStartPointProcessed) {
                TransitionViewModes.DEFAULT_VIEW.drawTransition(g2D,
                        myProcessedTransitionPoint, myFixedProcessedTransitionPoint,
                        painter, null);
            } else {
                TransitionViewModes.DEFAULT_VIEW.drawTransition(g2D,
                        myFixedProcessedTransitionPoint,
                        myProcessedTransitionPoint, painter, null);
            }
            g2D.setStroke(oldStroke);

        }
    }
}
