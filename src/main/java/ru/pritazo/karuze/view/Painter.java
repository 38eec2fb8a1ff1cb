/*
 * Drawing entry points for the diagram: states, transitions and connection points are drawn by
 * their own view modes, which get this painter back to draw shared pieces such as resize points.
 */
package ru.pritazo.karuze.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class Painter {

	/**
	 * One shape is reused for every resize point and only moved before each draw.
	 */
	private Rectangle myTransitionResizePointShape;

    public Painter() {
    	myTransitionResizePointShape = new Rectangle(TransitionResizePoint.WIDTH, TransitionResizePoint.HEIGHT);
    }

    public void drawState(Graphics2D g, StateViewBase state) {
    	state.getViewMode().drawState(g, state, this);
    }
    
    public void drawTransition(Graphics2D g, TransitionView transition) {
        // Line ends are read from the connection points at paint time.
        Point startPoint = transition.getStartConnectionPoint().getCenterPoint();
        Point endPoint = transition.getEndConnectionPoint().getCenterPoint();

        transition.getViewMode().drawTransition(g, startPoint, endPoint, this, transition);
    }

    public void drawConnectionPoint(Graphics2D g, StateConnectionPoint connectionPoint) {
        connectionPoint.getConnectionPointViewMode().drawConnectionPoint(g, connectionPoint);
    }
    
    // рисует точку для изменения ширины, высоты
    public void drawResizePoint(Graphics2D g, Point centerPoint) {
        g.setColor(Color.black);
        // The top-left corner is placed 3 pixels up and left of the given center.
        myTransitionResizePointShape.setLocation(centerPoint.x - 3, centerPoint.y - 3);
        g.draw(myTransitionResizePointShape);
        g.setColor(Color.black);
    }

}
