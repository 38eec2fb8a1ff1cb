package ru.pritazo.karuze.view;

import java.awt.Point;
import java.awt.Shape;

/**
 * StateViewBase has several resize points. This class realizes 
 * one of them.
 */
public class StateResizePoint extends BasePoint {


    
    private static final int WIDTH = 7;

    private static final int HEIGHT = 7;

    /**
     * For comment see the same field in StateConnectionPoint class.
     */
    private StateViewBase myStateView;
    
    /**
     * For comment see the same field in StateConnectionPoint class.
     */
    private NodeSide myNodeSide;

    /**
     * For comment see the same method in StateConnectionPoint class.
     * @see StateConnectionPoint#getCenterPoint()
     */
    public Point getCenterPoint() {
        // This uses the same placement rule as StateConnectionPoint, so a resize point and a
        // connection point on the same side share one center.
        return myNodeSide.getSidePoint(myStateView);
    }

    public int getWidth() {
        return WIDTH;
    }

    public int getHeight() {
        return HEIGHT;
    }

    public StateResizePoint(StateViewBase stateView, 
            NodeSide nodeSide) {
        myStateView = stateView;
        this.myNodeSide = nodeSide;
    }

    /**
     * Applies the resizing reaction of this point's node side
     * to the given state form.
     * @param stateForm Working copy of the state form. 
     * @param dxdyChanges How much width and height of the state should
     * be changed.  
     */
    public void getResizingReaction(Shape stateForm, 
            Point dxdyChanges) {
        // This returns nothing. Any effect lands on stateForm or dxdyChanges, as the node side
        // handles them.
        myNodeSide.getResizingReaction(stateForm, dxdyChanges);
    }

    /**
     * @return How mouse pointer should look while he is hovering 
     * this resize point.
     */
    public int getCursorStyle() {
        // The cursor style comes from the node side, so each side keeps its own cursor.
        return myNodeSide.getResizeCursorStyle();
    }
}
