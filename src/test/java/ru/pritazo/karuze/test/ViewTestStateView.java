/*
 * Tests StateView, the sized state box, using a 100 by 100 view centred at (70, 70), so it spans
 * 20 to 120 on both axes. It covers hit-testing before and after a move, its four connection
 * points and eight resize points, area touching, and the name and description bands near its top.
 */
package ru.pritazo.karuze.test;

import java.awt.Point;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.StateView;
import ru.pritazo.karuze.view.StateViewBase;

public class ViewTestStateView extends TestCase {
	private StateViewBase stateView;
	
	public void setUp() {
		State state = new State("Name", "Description", StateType.USUAL_STATE);
		stateView = new StateView(state, new Point(70, 70), 100, 100);
	}
	
	public void testIsInTheNode() {
		Point point = stateView.getCenter();
		point.translate(5, 5);
		assertTrue(stateView.isInTheState(point, false, false));
	}
	
	public void testStateMoving() {
		stateView.moveTo(200, 200);
		assertTrue(stateView.isInTheState(new Point(249, 249),false, false));
	}
	
	public void testGettingConnectionPointForPoint() {
		assertNotNull(stateView.getConnectionPointForPoint(NodeSide.UP.getSidePoint(stateView)));
	}
	
	public void testGetConnectionPointList() {
		assertTrue(stateView.getConnectionPointList().size() == 4);
	}
	
	public void testGettingResizePointForPoint() {
		assertNotNull(stateView.getResizePointForPoint(NodeSide.UP.getSidePoint(stateView)));
	}
	
	public void testGetResizePointList() {
		assertTrue(stateView.getResizePointList().size() == 8);
	}
	public void testIsTouchTheArea() {
		// Both rectangles lie around the centre (70, 70), inside the box, and the second gives its
		// corners in reverse order.
		assertTrue(stateView.isTouchTheArea(new Point(67, 67), new Point(71, 71)));
		assertTrue(stateView.isTouchTheArea(new Point(71, 71), new Point(69, 69)));
	}
	
	public void testIsInTheNameArea() {
		// x is the horizontal centre, 20 plus half the width. y = 32 falls in the name band and y
		// = 46, used below, in the description band, both measured down from the top edge at 20.
		assertTrue(stateView.isInTheNameArea(new Point(20 + stateView.getWidth() / 2, 32)));
	}
	
	public void testIsIntheDescriptionArea() {
		assertTrue(stateView.isInTheDescriptionArea(new Point(20 + stateView.getWidth() / 2, 46)));
	}
}
