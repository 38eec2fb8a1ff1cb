/*
 * Circle view for initial and final states, with one central connection point and four side resize
 * points. Its radius is fixed by state type, so width and height are always twice it and the size
 * setters do nothing.
 */
package ru.pritazo.karuze.view;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RectangularShape;
import java.util.List;

import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;

public class PointStateView extends StateViewBase {
	public static final int INITIAL_STATE_RADIUS = 15;
	public static final int FINAL_STATE_RADIUS = 17;
	
	private int myRadius;
	private Ellipse2D.Float myForm;
	
	public PointStateView(State model, Point center) {
		super(model, center);
		addConnectionPoint(new StateConnectionPoint(this, NodeSide.CENTER));
		addResizePoint(new StateResizePoint(this, NodeSide.UP));
		addResizePoint(new StateResizePoint(this, NodeSide.RIGHT));
		addResizePoint(new StateResizePoint(this, NodeSide.DOWN));
		addResizePoint(new StateResizePoint(this, NodeSide.LEFT));
		
		// Any other type leaves the radius at 0, which gives a zero-size circle.
		if (model.getType() == StateType.INITIAL_STATE) {
			myRadius = INITIAL_STATE_RADIUS;
		}
		else if  (model.getType() == StateType.FINAL_IVENT) {
			myRadius = FINAL_STATE_RADIUS;
		}
		myForm = new Ellipse2D.Float(getCenter().x - myRadius, getCenter().y - myRadius, 
				2 * myRadius, 2 * myRadius);
	}

    @Override
    public boolean isInTheState(Point point, boolean isConnectionPointsConsidered, 
    		boolean isResizePointsConsidered) {
    	// The point is tested against a fresh circle at the current center, and both flags are
    	// ignored: an initial state at (100,100) contains (110,108) since 100+64 < 225.
    	if (new Ellipse2D.Float(getCenter().x - myRadius, getCenter().y - myRadius, 
    				2 * myRadius, 2 * myRadius).contains(point)) {
    		return true;
    	}
        return false;
    }

    @Override
    public RectangularShape getStateForm() {
		// Only the position is refreshed; center (100,100) of a final state gives corner (83,83).
		myForm.x = getCenter().x - getWidth() / 2;
		myForm.y = getCenter().y - getHeight() / 2;
		return myForm;
    }

    @Override
    public boolean isInTheNameArea(Point point) {
    	return false;
    }

    @Override
    public boolean isInTheDescriptionArea(Point point) {
    	return false;
    }

    @Override
    public List<String> getDescriptionLinesForOutput(Graphics2D g) {
    	// There is no description text, so callers get null rather than a list.
    	return null;    	
    }
    
	@Override
	public void setWidth(int width) {
	}

	@Override
	public int getWidth() {
		return 2 * myRadius;
	}

	@Override
	public void setHeight(int height) {
	}

	@Override
	public int getHeight() {
		return 2 * myRadius;
	}

}
