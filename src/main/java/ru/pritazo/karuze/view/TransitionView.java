package ru.pritazo.karuze.view;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.model.Transition;

/**
 * Represents transition (arrow) connecting two states on the diagram.
 */
public class TransitionView {


    /**
     * Height of the gap between the transition line and
     * the transition text.
     */
    public static final int TEXT_HEIGHT_ABOVE_TRANSITION = 7;

    /**
     * Width of a text field for editing either event or guard
     * condition.
     */
    public static final int TEXT_FIELD_WIDTH = 130;

    /**
     * Height of a text field for editing either event or guard
     * condition.
     */
    public static final int TEXT_HEIGHT = 15;

    /**
     * Length of one of the arrow sides.
     */
    public static final int ARROW_LENGTH = 10;

    /**
     * Angle between line and arrow side.
     */
    public static final double ARROW_ANGLE = (0.5);


    /**
     * Start state connection point of the transition.
     */
    private StateConnectionPoint myStartConnectionPoint;

    /**
     * End state connection point of the transition.
     */
    private StateConnectionPoint myEndConnectionPoint;

    /**
     * Resize point for moving start edge of the transition.
     */
    private TransitionResizePoint myStartResizePoint;

    /**
     * Resize point for moving end edge of the transition.
     */
    private TransitionResizePoint myEndResizePoint;

    /**
     * View mode of the transition.
     */
    private TransitionViewModes myViewMode;

    /**
     *  Transition model.
     */
    private Transition myModel;


    /**
     * Constructor.
     * @param model Transition model from which transition view is created.
     * @param startConnectionPoint Start state start connection point
     *                             for the new transition.
     * @param endConnectionPoint End state in transition connection point
     *                           for the new transition.
     */
    public TransitionView(Transition model,
            StateConnectionPoint startConnectionPoint,
            StateConnectionPoint endConnectionPoint) {
        this.myModel = model;
        this.myStartConnectionPoint = startConnectionPoint;
        this.myEndConnectionPoint = endConnectionPoint;

        // Each resize point is bound to the connection point given here.
        this.myStartResizePoint = new TransitionResizePoint(
                myStartConnectionPoint);
        this.myEndResizePoint = new TransitionResizePoint(
                myEndConnectionPoint);

        this.myViewMode = TransitionViewModes.DEFAULT_VIEW;
    }


    /**
     * @return Start state connection point.
     */
    public StateConnectionPoint getStartConnectionPoint() {
        return myStartConnectionPoint;
    }

    /**
     * Sets new start connection point.
     * Sets correct StartState in the model.
     * Sets new start resize point.
     */
    public void setStartConnectionPoint(
            StateConnectionPoint startConnectionPoint) {
        this.myStartConnectionPoint = startConnectionPoint;
        // The model's start state follows the state view that owns the new connection point.
        this.getModel().setStartState(
                myStartConnectionPoint.getStateView().getModel());
        // The new resize point starts with zero displacement. updateResizePointDisplacements must
        // run again to offset it.
        this.myStartResizePoint = new TransitionResizePoint(
                myStartConnectionPoint);
    }

    /**
     * @return End state connection point.
     */
    public StateConnectionPoint getEndConnectionPoint() {
        return myEndConnectionPoint;
    }

    /**
     * Sets new end connection point.
     * Sets correct EndState in the model.
     * Sets new end resize point.
     */
    public void setEndConnectionPoint(
            StateConnectionPoint endConnectionPoint) {
        this.myEndConnectionPoint = endConnectionPoint;
        // The model's end state follows the state view that owns the new connection point.
        this.getModel().setEndState(
                myEndConnectionPoint.getStateView().getModel());
        this.myEndResizePoint = new TransitionResizePoint(
                myEndConnectionPoint);
    }

    /**
     * @return Transition model.
     */
    public Transition getModel() {
        return myModel;
    }

    /**
     * Function returns true if the point <code>point</code>
     * is in the event or guard condition area, or (if
     * <code>isLineConsidered</code>) on the line.
     */
    public boolean isTouchLine(Point point, boolean isLineConsidered) {
        // The text areas are checked before the line and count even when isLineConsidered is
        // false.
        if (this.isInTheEventArea(point)
                || this.isInTheGuardConditionArea(point)) {
            return true;
        }
        if (isLineConsidered == false) {
            return false;
        }
        // The cursor may be up to this many pixels from the line.
        final int deviation = 4;
        Point lineStart = myStartConnectionPoint.getCenterPoint();
        Point lineEnd = this.myEndConnectionPoint.getCenterPoint();
        int x = lineStart.x - point.x;
        int y = lineStart.y - point.y;
        // c is the distance from start to cursor, a is the line length, and b is the distance from
        // end to cursor.
        double c = Math.sqrt(x * x + y * y);
        x = lineStart.x - lineEnd.x;
        y = lineStart.y - lineEnd.y;
        double a = Math.sqrt(x * x + y * y);
        x = lineEnd.x - point.x;
        y = lineEnd.y - point.y;
        double b = Math.sqrt(x * x + y * y);
        // Distance from the point to the line via the triangle area (Heron's formula).
        double p = (a + b + c) / 2;
        // For a point on the line, rounding can make the product slightly negative; 0 is used then.
        double s = Math.sqrt(Math.max(0, p * (p - a) * (p - b) * (p - c)));
        // h is the triangle's height over side a. For line (0,0)-(10,0) and cursor (5,3), s = 15
        // and h = 3. A zero-length line gives NaN and never matches.
        double h = 2 * s / a;
        double longestSideLength = b > c ? b : c;
        // The longer side's projection onto the line must not exceed a. This keeps the cursor
        // between the ends. In the example, sqrt(34-9) = 5, which is at most 10.
        double longestSideProjection = Math.sqrt(longestSideLength
                * longestSideLength - h * h);
        // The cast truncates, so any h below 5 passes.
        if (longestSideProjection <= a && (int) h <= deviation) {
            return true;
        }
        return false;
    }

    /**
     * @return Current transition view mode.
     */
    public TransitionViewModes getViewMode() {
        return myViewMode;
    }

    /**
     * Sets transition view mode.
     * @param viewMode View mode which should be set.
     */
    public void setViewMode(TransitionViewModes viewMode) {
        this.myViewMode = viewMode;
    }

    /**
     * Shifts resize points of the transition ends which are attached
     * to states that are not usual states.
     */
    public void updateResizePointDisplacements() {
        State startStateModel = this.myStartConnectionPoint.
                getStateView().getModel();
        State endStateModel = this.myEndConnectionPoint.
                getStateView().getModel();
        Point startPoint = myStartConnectionPoint.getCenterPoint();
        Point endPoint = myEndConnectionPoint.getCenterPoint();
        // Only ends attached to states that are not usual are shifted. With two usual states the
        // displacements stay as they are.
        if (startStateModel.getType() == StateType.USUAL_STATE
                && endStateModel.getType() == StateType.USUAL_STATE) {
            return;
        }
        int x = endPoint.x - startPoint.x;
        int y = endPoint.y - startPoint.y;
        // With the arguments swapped, atan2 measures from the y axis. So sin gives the x part and
        // cos the y part of the direction from start to end.
        double arrowAngle = Math.atan2(x, y);
        if (startStateModel.getType() != StateType.USUAL_STATE) {
            // The start handle moves 15 px along the line toward the end. For an end straight to
            // the right, that gives (15,0), and the end handle gets (-17,0).
            int r = PointStateView.INITIAL_STATE_RADIUS;
            Point displacement = new Point(
                    (int) (r * Math.sin(arrowAngle)),
                    (int) (r * Math.cos(arrowAngle)));
            this.myStartResizePoint.setDisplacement(displacement);
        }
        if (endStateModel.getType() != StateType.USUAL_STATE) {
            int r = PointStateView.FINAL_STATE_RADIUS;
            Point displacement = new Point(
                    (int) (-r * Math.sin(arrowAngle)),
                    (int) (-r * Math.cos(arrowAngle)));
            this.myEndResizePoint.setDisplacement(displacement);
        }
    }

    /**
     * @return Transition start resize point.
     */
    public TransitionResizePoint getStartTransitionResizePoint() {
        return myStartResizePoint;
    }

    /**
     * @return Transition end resize point.
     */
    public TransitionResizePoint getEndTransitionResizePoint() {
        return myEndResizePoint;
    }

    /**
     * Returns true if the area contains the start or end point
     * of the transition.
     */
    public boolean isTouchTheArea(Point startPoint, Point endPoint) {
        int x1 = startPoint.x > endPoint.x ? endPoint.x : startPoint.x;
        int x2 = startPoint.x > endPoint.x ? startPoint.x : endPoint.x;

        int y1 = startPoint.y > endPoint.y ? endPoint.y : startPoint.y;
        int y2 = startPoint.y > endPoint.y ? startPoint.y : endPoint.y;

        // Rectangle.contains excludes the right and bottom edges, and a rectangle of zero width or
        // height contains nothing.
        Rectangle rect1 = new Rectangle(x1, y1,
                x2 - x1, y2 - y1);
        if (rect1.contains(myStartConnectionPoint.getCenterPoint())
                || rect1.contains(myEndConnectionPoint.getCenterPoint())) {
            return true;
        }
        return false;
    }

    /**
     * Updates event text field which is used for event text editing.
     * Sets new size and location, event text,
     * makes focusable, visible. Requests focus.
     *
     * @param textField Event text field, which should be updated.
     */
    public void updateEventTextField(JTextField textField) {
        Point tfCenter = this.getTransitionFieldCenter();
        // The event field sits one TEXT_HEIGHT above the guard condition field, or in its place
        // where isInTheEventArea finds no guard area.
        if (this.getViewMode() != TransitionViewModes.DEFAULT_VIEW
                || !"".equals(this.getModel().getGuardCondition())) {
            tfCenter.y -= TEXT_HEIGHT;
        }

        int xCorner = tfCenter.x - TEXT_FIELD_WIDTH / 2;
        int yCorner = tfCenter.y;
        int width = TEXT_FIELD_WIDTH;
        int height = TEXT_HEIGHT;

        // The "<not defined>" placeholder is shown as an empty field for editing.
        if (Diagram.NOT_DEFINED_STRING.equals(this.getModel().getTransitionEvent())) {
            textField.setText("");
        } else {
            textField.setText(this.getModel().getTransitionEvent());
        }
        textField.setBounds(xCorner, yCorner, width, height);
        textField.setBorder(new EmptyBorder(1, 1, 1, 1));
        textField.setFocusable(true);
        textField.setVisible(true);
        textField.setBackground(Color.white);
        textField.requestFocus();
    }

    /**
     * Updates guard condition text field which is used for 
     * guard condition text editing.
     * Sets new size and location, guard condition text,
     * makes focusable, visible. Requests focus.
     *
     * @param textField Guard condition text field, which should be updated.
     */
    public void updateGuardConditionTextField(JTextField textField) {
        Point tfCenter = this.getTransitionFieldCenter();

        int xCorner = tfCenter.x - TEXT_FIELD_WIDTH / 2;
        int yCorner = tfCenter.y;
        int width = TEXT_FIELD_WIDTH;
        int height = TEXT_HEIGHT;

        textField.setText(this.getModel().getGuardCondition());
        textField.setBounds(xCorner, yCorner, width, height);
        textField.setBorder(new EmptyBorder(1, 1, 1, 1));
        textField.setFocusable(true);
        textField.setVisible(true);
        textField.setBackground(Color.white);
        textField.requestFocus();
    }


    /**
     * Returns true if point p is in the guard condition area.
     * False otherwise.
     */
    public boolean isInTheGuardConditionArea(Point p) {
        // In default view with an empty guard condition there is no guard area. The event area
        // moves down into its place.
        if (this.getViewMode() == TransitionViewModes.DEFAULT_VIEW
                && "".equals(this.getModel().getGuardCondition())) {
            return false;
        }
        Point center = this.getTransitionFieldCenter();
        Rectangle rectangle = new Rectangle(center.x - TEXT_FIELD_WIDTH / 2,
                center.y, TEXT_FIELD_WIDTH, TEXT_HEIGHT);
        return rectangle.contains(p);
    }

    /**
     * Returns true if point p is in the event area.
     * False otherwise.
     */
    public boolean isInTheEventArea(Point p) {
        // getTransitionFieldCenter returns a new Point, so shifting center.y here stays local.
        Point center = this.getTransitionFieldCenter();

        if (this.getViewMode() != TransitionViewModes.DEFAULT_VIEW
                || !"".equals(this.getModel().getGuardCondition())) {
            // This keeps the event area aligned with the event field placed by
            // updateEventTextField whenever a guard area exists.
            center.y -= TEXT_HEIGHT;
        }
        Rectangle rectangle = new Rectangle(center.x - TEXT_FIELD_WIDTH / 2,
                center.y, TEXT_FIELD_WIDTH, TEXT_HEIGHT);
        return rectangle.contains(p);
    }

    /**
     * Transition field (with event or guard condition)
     * in the center of the transition.
     *
     * @return Transition field center point.
     */
    Point getTransitionFieldCenter() {
        int xCenter = (this.myStartConnectionPoint.getCenterPoint().x
                + this.myEndConnectionPoint.getCenterPoint().x) / 2;
        // The midpoint y is raised by 7 + 15 - 2 = 20. Ends (0,100) and (200,100) give (100,80).
        // Callers use this y as the top edge of the guard field, which then spans y 80..95.
        int yCenter = (this.myStartConnectionPoint.getCenterPoint().y
                + this.myEndConnectionPoint.getCenterPoint().y) / 2
                - TEXT_HEIGHT_ABOVE_TRANSITION - TEXT_HEIGHT + 2;
        return new Point(xCenter, yCenter);
    }
}
