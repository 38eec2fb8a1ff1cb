/*
 * Tests Diagram as the layer that creates and deletes state and transition views while keeping its
 * Model in step. setUp places two 100 by 100 states side by side and joins the first one's right
 * side to the second one's left side. Each test then checks the model lists, hit-testing at chosen
 * points, or the transition rule passed through from the model.
 */
package ru.pritazo.karuze.test;

import java.awt.Point;
import java.util.List;

import junit.framework.TestCase;

import ru.pritazo.karuze.application.Facilities;
import ru.pritazo.karuze.view.Diagram;
import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.StateConnectionPoint;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.TransitionView;

public class ViewDiagramTest extends TestCase {
	private Diagram diagram;
	
	private StateViewBase stateView1;
	private StateViewBase stateView2;
	private StateConnectionPoint connectionPoint1;
	private StateConnectionPoint connectionPoint2;
	private TransitionView transitionView;
	
	
	public void setUp() {
		DiagramPanel diagramPanel = new DiagramPanel(null);
		diagram = new Diagram(diagramPanel);
		
		// created only for its side effects on the panel
		new Facilities(diagramPanel);
		
		// Going by the expected hits, the Point is the state's centre. This state spans 20 to 120
		// horizontally and the second spans 320 to 420, both 20 to 120 vertically.
		stateView1 = diagram.createStateNode(new Point(70, 70), 100, 100, "", "");
		stateView2 = diagram.createStateNode(new Point(370, 70), 100, 100, "", "");
		connectionPoint1 = new StateConnectionPoint(stateView1, NodeSide.RIGHT);
		connectionPoint2 = new StateConnectionPoint(stateView2, NodeSide.LEFT);
		transitionView = diagram.createTransition(connectionPoint1, connectionPoint2);
		
	}
	
	public void testStateCreation() {
		assertTrue(diagram.getModel().getStatesList().size() == 2); 
		assertTrue(diagram.getModel().getStatesList().contains(stateView1.getModel()));
		assertTrue(diagram.getModel().getStatesList().contains(stateView2.getModel()));
	}
	
	public void testTransitionCreation() {
		assertTrue(diagram.getModel().getTransitionsList().size() == 1);
		assertTrue(diagram.getModel().getTransitionsList().contains(transitionView.getModel()));
	}
	
	public void testTransitionViewDeleting() {
		diagram.deleteTransition(transitionView);
		
		assertFalse(diagram.getModel().getTransitionsList().contains(transitionView.getModel()));
	}
	
	/**
	 * Deleting the end state of the only transition is expected to take that transition out of the
	 * model as well, leaving one state.
	 */
	public void testStateViewDeleting() {
		diagram.deleteStateNode(stateView2);
		
		assertTrue(diagram.getModel().getStatesList().size() == 1);
		assertFalse(diagram.getModel().getTransitionsList().contains(transitionView.getModel()));
	}
	
	
	/**
	 * (400, 100) lies inside the second state only, so exactly one view comes back.
	 */
	public void testFindStateViewAtThePoint() {
		List<StateViewBase> list = diagram.findStatesAtThePoint(new Point(400, 100), false, false);
		assertSame(list.get(0), stateView2);
		assertTrue(list.size() == 1);
	}
	
	/**
	 * (170, 70) lies between the first state's right side at (120, 70) and the second's left side
	 * at (320, 70), at the height of both connection points.
	 */
	public void testFindTransitionsViewAtThePoint() {
		List<TransitionView> list = diagram.findTransitionsAtThePoint(new Point(170, 70), true);
		assertSame(list.get(0), transitionView);
	}
	
	/**
	 * Same expectations as the model-level rule: the existing direction is refused, the reverse is
	 * allowed, and naming the existing transition view lifts the refusal.
	 */
	public void testIsTransitionPossible() {
		assertFalse(diagram.isTransitionPossible(stateView1, stateView2, null));
		assertTrue(diagram.isTransitionPossible(stateView2, stateView1, null));
		assertTrue(diagram.isTransitionPossible(stateView1, stateView2, transitionView));
	}
	
	
}
