/*
 * Tests a connection point placed on the upper side of a 100 by 100 state view. Its centre must
 * equal the side point that NodeSide.UP computes for that view, and it must keep a reference to
 * its owning view. Hit-testing must accept points near the centre, and the display mode must be
 * stored as set.
 */
package ru.pritazo.karuze.test;

import java.awt.Point;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.StateConnectionPoint;
import ru.pritazo.karuze.view.StateConnectionPointViewModes;
import ru.pritazo.karuze.view.StateView;
import ru.pritazo.karuze.view.StateViewBase;

public class ViewTestStateConnectionPoint extends TestCase {
	private StateViewBase myStateView;
	private StateConnectionPoint myConnectionPoint;
	
	public void setUp() {
		State state = new State("Name", "Description", StateType.USUAL_STATE);
		myStateView = new StateView(state, new Point(20, 20), 100, 100);
		
		myConnectionPoint = new StateConnectionPoint(myStateView, NodeSide.UP);
	}
	
	public void testIsInTheConnectionPoint() {
		Point point = NodeSide.UP.getSidePoint(myStateView);
		// Moving a quarter of the point's width and height off the centre must stay inside its
		// area, so the area reaches at least that far in each direction.
		point.translate(myConnectionPoint.getWidth() / 4, myConnectionPoint.getHeight() / 4);
		assertTrue(myConnectionPoint.isInThePointArea(point));
	}
	
	public void testCenterPoint() {
		assertEquals(NodeSide.UP.getSidePoint(myStateView), myConnectionPoint.getCenterPoint());
	}
	
	public void testStateView() {
		assertSame(myStateView, myConnectionPoint.getStateView());
	}
	
	public void testConnectionPointViewModes() {
		StateConnectionPointViewModes mode = StateConnectionPointViewModes.SELECTED_POINT_VIEW;
		myConnectionPoint.setConnectionPointViewMode(mode);
		assertTrue(myConnectionPoint.getConnectionPointViewMode() == StateConnectionPointViewModes.SELECTED_POINT_VIEW);
	}		
}
