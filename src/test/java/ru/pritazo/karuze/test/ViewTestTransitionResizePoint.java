/*
 * Tests a transition resize point built on the right-side connection point of a 100 by 100 state.
 * It must sit exactly on that connection point's centre, and its hit area must reach to just under
 * half its own width and height from there.
 */
package ru.pritazo.karuze.test;

import java.awt.Point;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.StateConnectionPoint;
import ru.pritazo.karuze.view.StateView;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.TransitionResizePoint;

public class ViewTestTransitionResizePoint extends TestCase {
	private StateViewBase firstView;
	private StateConnectionPoint connectionPoint1;
	private TransitionResizePoint myResizePoint;
	
	public void setUp() {
		State first = new State(null, null, StateType.USUAL_STATE);
		firstView = new StateView(first, new Point(70, 70), 100, 100);
		
		connectionPoint1 = new StateConnectionPoint(firstView, NodeSide.RIGHT);
		
		myResizePoint = new TransitionResizePoint(connectionPoint1);
	}
	
	public void testIsInTheConnectionPoint() {
		Point point = myResizePoint.getCenterPoint();
		// An offset of half the size minus one pixel stays inside the handle whether or not its
		// outer edge counts as inside.
		point.translate(myResizePoint.getWidth() / 2 - 1, myResizePoint.getHeight() / 2 - 1);
		assertTrue(myResizePoint.isInThePointArea(point));
	}
	
	public void testCenterPoint() {
		assertEquals(connectionPoint1.getCenterPoint(), myResizePoint.getCenterPoint());
	}
	
}
