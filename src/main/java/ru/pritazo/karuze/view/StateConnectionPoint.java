package ru.pritazo.karuze.view;

import java.awt.Point;

/**
 * StateViewBase has several connection points for transitions connecting. 
 * This class realizes one of these connection points.
 */
public class StateConnectionPoint extends BasePoint {

    /**
     * The connection point reports a 20x20 area. That is larger than the 7x7 area of the resize
     * points on the same sides.
     */
    private static final int WIDTH = 20;
    private static final int HEIGHT = 20;


    /**
     * StateViewBase which contains this point.
     */
    private StateViewBase myStateView;
    
    /**
     * Used for finding the place of the point.
     * @see NodeSide
     */
    private NodeSide myNodeSide;
    
    /**
     * Represents the view mode of the connection point. 
     * @see StateConnectionPointViewModes
     */
    private StateConnectionPointViewModes myConnectionPointViewMode;


    /**
     * Constructor.
     * @param stateView State, in which this connection point is placed. 
     * @param nodeSide Connection point place relative to the state. 
     */
    public StateConnectionPoint(StateViewBase stateView,
            NodeSide nodeSide) {
        myStateView = stateView;
        myNodeSide = nodeSide;
        // Every new point starts in DEFAULT_VIEW. The setter stores whatever it is given, null
        // included.
        myConnectionPointViewMode = StateConnectionPointViewModes.DEFAULT_VIEW;
    }

 
    /**
     * @return Returns center point of the element. 
     */
    public Point getCenterPoint() {
        // The position is computed from the state view on every call, so the point follows the
        // state when it moves or is resized.
        return myNodeSide.getSidePoint(myStateView);
    }

    /**
     * @return Returns width of the element.
     */
    public int getWidth() {
        return WIDTH;
    }

    /**
     * @return Returns height of the element.
     */
    public int getHeight() {
        return HEIGHT;
    }

    /**
     * @return State view on which this connection point is placed. 
     */
    public StateViewBase getStateView() {
        return myStateView;
    }

    /**
     * Sets view mode for connection point. 
     * @param connectionPointViewMode View mode of the connection point.
     */
    public void setConnectionPointViewMode(
            StateConnectionPointViewModes connectionPointViewMode) {
        this.myConnectionPointViewMode = connectionPointViewMode;
    }

    /**
     * @return  View mode for connection point. 
     */
    public StateConnectionPointViewModes getConnectionPointViewMode() {
        return myConnectionPointViewMode;
    }

    /**
     * @return Place of the connection point relative to the state. 
     * @see NodeSide
     */
    public NodeSide getNodeSide() {
        return myNodeSide;
    }
    
}
