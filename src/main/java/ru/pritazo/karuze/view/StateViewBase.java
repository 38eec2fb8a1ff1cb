package ru.pritazo.karuze.view;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.RectangularShape;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;

/**
 * Represents state as shape in the JComponent.  
 */
abstract public class StateViewBase {

    /**
     * State model which is represented by this state.
     * @see State
     */
    private State myStateModel;

    /**
     * Center of the state.
     */
    private Point myCenter;

    /**
     * List of all connection points of this state.
     * @see StateConnectionPoint
     */
    private List<StateConnectionPoint> myConnections;

    /**
     * List of all resize points on the state view.
     */
    private List<StateResizePoint> myResizePoints;

    /**
     * Represents view mode of the state. 
     * @see StateViewModes
     */
    private StateViewModes myViewMode;

    /**
     * Constructor.
     * @param model State model from which state view is created.
     * @param center Start center of the state view.
     */
    public StateViewBase(State model, Point center) {
        this.myStateModel = model;
        // The center Point is kept by reference. moveTo changes that object, so the caller's Point
        // moves as well.
        this.myCenter = center;
        this.myViewMode = StateViewModes.DEFAULT_VIEW; 
        this.myConnections = new LinkedList<StateConnectionPoint>();
        this.myResizePoints = new LinkedList<StateResizePoint>();
    }

    /**
     * Sets new center coordinates.
     * @param center New center coordinates.
     */
    public void setCenter(Point center) {
        this.myCenter = center;
    }

    /**
     * @return Current center coordinates.
     */
    public Point getCenter() {
        // This returns the live object, so changing it moves the state.
        return myCenter;
    }

    /**
     * Sets new width.
     * @param width New width.
     */
    abstract public void setWidth(int width);

    /**
     * @return Current width.
     */
    abstract public int getWidth();

    /**
     * Sets new height.
     * @param height New height.
     */
    abstract public void setHeight(int height);

    /**
     * @return Current height.
     */
    abstract public int getHeight();

    /**
     * @return State model which is used in this view.
     * @see State
     */
    public State getModel() {
        return myStateModel;
    }

    /**
     * Returns all connection points this state view has. 
     * It returns unmodifiable list. You can't change the list 
     * (so, you can't delete or add any element to the list), 
     * if you try it will throw UnsupportedOperation exception.
     *
     * But you can change elements in the list. 
     * @return List of connection elements.
     */
    public List<StateConnectionPoint> getConnectionPointList() {
        // The returned view reflects the backing list, so later calls to addConnectionPoint show
        // through it.
        return Collections.unmodifiableList(this.myConnections);
    }

    /**
     * Returns the connection point by its node side.
     * @param nodeSide Node side for searching the connection point.
     * @return Connection point for this node side, or null.  
     */
    public StateConnectionPoint getConnectionPoint(NodeSide nodeSide) {
        // The first point with this side is returned. The result is null when no point has it.
        for (StateConnectionPoint scp : myConnections) {
            if (scp.getNodeSide() == nodeSide) {
                return scp;
            }
        }
        return null;
    }

    /**
     * Adds a connection point to the view.
     * @param stateConnectionPoint Connection point to be added.
     */
    public void addConnectionPoint(
            StateConnectionPoint stateConnectionPoint) {
        this.myConnections.add(stateConnectionPoint);
    }

    /**
     * Adds a resize point to the view.
     * @param stateResizePoint Resize point to be added.
     */
    public void addResizePoint(StateResizePoint stateResizePoint) {
        this.myResizePoints.add(stateResizePoint);
    }

    /**
     * @return Unmodifiable list with all resize points.
     */
    public List<StateResizePoint> getResizePointList() {
        return Collections.unmodifiableList(myResizePoints);
    }

    /**
     * Shows if point with coordinates <code>p</code> is in the state form.
     * If you want to check if the p is in the state and you don't 
     * want to check connection or resize point you set <code>connectionCheck
     * </code> 
     * and <code>resizeCheck</code> to false. 
     * @param p Point to be checked.
     * @param connectionCheck Shows if it is needed to check connection points.
     * @param resizeCheck Shows if it is needed to check resize points.
     * @return True is point <code>p</code> is in the state, false otherwise.   
     */
    abstract public boolean isInTheState(Point p, boolean connectionCheck,
            boolean resizeCheck);

    /**
     * @return Current state view mode. 
     * @see StateViewModes
     */
    public StateViewModes getViewMode() {
        return myViewMode;
    }

    /**
     * Sets state view mode.
     * @param viewMode State view mode to be set. 
     * @see StateViewModes
     */
    public void setViewMode(StateViewModes viewMode) {
        this.myViewMode = viewMode;
    }

    /**
     * Moves center of state view to (<code>x</code>, <code>y</code>).
     * @param x New center x coordinate.
     * @param y New center y coordinate.
     */
    public void moveTo(int x, int y) {
        // The shared center object is changed rather than replaced, so anyone holding the result
        // of getCenter sees the move.
        this.myCenter.x = x;
        this.myCenter.y = y;
    }

    /**
     * Returns connection point which is in the area of the point <code>p</code>
     * if there is no such a point returns null. 
     * @param point Point to be checked. 
     * @return Connection point in the area of <code>point</code>, otherwise
     *         null.  
     * @see BasePoint#isInThePointArea(Point)
     */
    public StateConnectionPoint getConnectionPointForPoint(Point point) {
        // List order decides which point is returned when point areas overlap.
        for (StateConnectionPoint connectionPoint : this.myConnections) {
            if (connectionPoint.isInThePointArea(point)) {
                return connectionPoint;
            }
        }
        return null;
    }

    /**
     * Returns resize point which is in the area of the point <code>p</code>
     * if there is no such a point returns null. Only usual states
     * have resize points.
     * @param point Point to be checked. 
     * @return Resize point in the area of <code>point</code>, otherwise
     *         null.  
     * @see BasePoint#isInThePointArea(Point)
     */
    public StateResizePoint getResizePointForPoint(Point point) {
        // States that are not usual never report a resize point, so the resize flag of
        // isInTheState has no effect for them.
        if (this.getModel().getType() != StateType.USUAL_STATE) {
            return null;
        }
        for (StateResizePoint resizePoint : this.myResizePoints) {
            if (resizePoint.isInThePointArea(point)) {
                return resizePoint;
            }
        }
        return null;
    }

    /**
     * We assume that (<code>startPoint.x</code>, <code>startPoint.y</code>) and 
     * (<code>endPoint.x</code>, <code>endPoint.y</code>) are the coordinates
     * of two opposite corners of the area. This function returns
     * true, if this area touches state.
     * @param startPoint One corner of gotten area.
     * @param endPoint Its opposite point.
     * @return True, if area is touched, otherwise false.
     */
    public boolean isTouchTheArea(Point startPoint, Point endPoint) {
        // Corners are sorted so a drag in any direction gives a non-negative size. Start (50,80)
        // and end (10,20) give rectangle (10,20,40,60).
        int x1 = startPoint.x > endPoint.x ? endPoint.x : startPoint.x;
        int x2 = startPoint.x > endPoint.x ? startPoint.x : endPoint.x;

        int y1 = startPoint.y > endPoint.y ? endPoint.y : startPoint.y;
        int y2 = startPoint.y > endPoint.y ? startPoint.y : endPoint.y;


        Rectangle rect1 = new Rectangle(
                x1,
                y1,
                x2 - x1,
                y2 - y1);

        // The state bounds use the same integer-division layout as StateView.
        Rectangle rect2 = new Rectangle(
                this.myCenter.x - this.getWidth() / 2,
                this.myCenter.y - this.getHeight() / 2,
                this.getWidth(),
                this.getHeight());
        // Rectangle.intersects is false when either rectangle has zero width or height, so a
        // purely horizontal or vertical drag touches nothing.
        return rect2.intersects(rect1);

    }

    /**
     * @return True if out transition can be added from this state 
     *         to other state. 
     */
    public boolean isOutTransitionPossiple() {
        // Whether a transition is allowed is decided entirely by the model.
        return this.getModel().isOutTransitionPossiple();
    }

    /**
     * @return True if in transition can be added from other state 
     *         to this state. 
     */
    public boolean isInTransitionPossiple() {
        return this.getModel().isInTransitionPossiple();
    }

    
    
    /**
     * @return Outline shape of the state view.
     */
    abstract public RectangularShape getStateForm();

    /**
     * Shows if point with coordinates <code>p</code> is in the state name area.
     * @param p Point to be checked.
     * @return True if point <code>p</code> is in the state name area,
     *         false otherwise.
     */
    abstract public boolean isInTheNameArea(Point p);

    /**
     * Shows if point with coordinates <code>p</code> 
     * is in the state description area.
     * @param p Point to be checked.
     * @return True if point <code>p</code> is in the state description area,
     *         false otherwise.
     */
    abstract public boolean isInTheDescriptionArea(Point p);

    /**
     * Returns a list of strings, which can be output in the description area.
     * @param g Graphics given for font metrics processing. 
     * @return List of strings, which can be output in the description area.
     */
    abstract public List<String> getDescriptionLinesForOutput(Graphics2D g);
}
