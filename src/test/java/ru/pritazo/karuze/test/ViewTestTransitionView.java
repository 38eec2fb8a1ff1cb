/*
 * Tests TransitionView built directly from a Transition and two connection points, without a
 * Diagram. The first state's right side at (120, 70) and the second's left side at (220, 70) are
 * the line's ends. The tests check that the connection point getters return what was set, that the
 * line can be hit at its start, and that the resize handles at each end sit on those points.
 */
package ru.pritazo.karuze.test;

import java.awt.Point;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.model.Transition;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.StateConnectionPoint;
import ru.pritazo.karuze.view.StateView;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.TransitionResizePoint;
import ru.pritazo.karuze.view.TransitionView;

public class ViewTestTransitionView extends TestCase {
	private StateViewBase firstView;
	private StateViewBase secondView;
	private StateConnectionPoint connectionPoint1;
	private StateConnectionPoint connectionPoint2;
	private TransitionView transitionView;
	
	public void setUp() {
		
		// The states have null names and descriptions; none of these tests reads them.
		State first = new State(null, null, StateType.USUAL_STATE);
		State second = new State(null, null, StateType.USUAL_STATE);
		firstView = new StateView(first, new Point(70, 70), 100, 100);
		secondView = new StateView(second, new Point(270, 70), 100, 100);
		
		// The Transition is built directly rather than through a Model, so no model list holds it.
		Transition transition = new Transition(first, second);
		
		connectionPoint1 = new StateConnectionPoint(firstView, NodeSide.RIGHT);
		connectionPoint2 = new StateConnectionPoint(secondView, NodeSide.LEFT);
		
		transitionView = new TransitionView(transition, connectionPoint1, connectionPoint2);
	}
	
	public void testStartConnectionPoint() {
		assertSame(connectionPoint1, transitionView.getStartConnectionPoint());		
	}
	
	public void testEndConnectionPoint() {
		assertSame(connectionPoint2, transitionView.getEndConnectionPoint());
	}
	
	public void testStartConnectionPointChanging() {
		// The new start point belongs to the second view, so the transition would lead from that
		// state back to itself; the test only checks that the setter stores it.
		StateConnectionPoint connectionPoint = new StateConnectionPoint(secondView, NodeSide.LEFT);
		transitionView.setStartConnectionPoint(connectionPoint);
		assertSame(connectionPoint, transitionView.getStartConnectionPoint());
	}
	
	public void testEndConnectionPointChanging() {
		StateConnectionPoint connectionPoint = new StateConnectionPoint(firstView, NodeSide.RIGHT);
		transitionView.setEndConnectionPoint(connectionPoint);
		assertSame(connectionPoint, transitionView.getEndConnectionPoint());
	}
	
	public void testIsTouchLine() {
		// (120,70) is the line's start, on the first state's right side; true takes the line
		// into account, not only the text areas.
		assertTrue(transitionView.isTouchLine(new Point (120, 70), true));
	}
	
	public void testGetStartTransitionResizePoint() {
		TransitionResizePoint resizePoint = transitionView.getStartTransitionResizePoint();
		// (121, 71) is one pixel right of and below the start point (120, 70), where the start
		// handle sits.
		assertTrue(resizePoint.isInThePointArea(new Point(121, 71)));
	}
	
	public void testGetEndTransitionResizePoint() {
		TransitionResizePoint resizePoint = transitionView.getEndTransitionResizePoint();
		// (221, 71) is one pixel right of and below the second state's left side point (220, 70),
		// where the end handle sits.
		assertTrue(resizePoint.isInThePointArea(new Point(221, 71)));
	}
}
