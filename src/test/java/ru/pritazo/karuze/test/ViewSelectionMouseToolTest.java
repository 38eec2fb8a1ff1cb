package ru.pritazo.karuze.test;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.view.Diagram;
import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.StateConnectionPointViewModes;
import ru.pritazo.karuze.view.StateView;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.TransitionView;

/**
 * The panel's own SelectionMouseTool, driven by mouse events on the panel.
 */
public class ViewSelectionMouseToolTest extends TestCase {
	private DiagramPanel myPanel;
	private Diagram myDiagram;
	private StateViewBase myFirst;
	private StateViewBase mySecond;
	private StateViewBase myThird;
	private TransitionView myTransition;

	public void setUp() {
		myPanel = DiagramPanelDriver.newPanel();
		myDiagram = myPanel.getDiagram();
		// Spans x 50..150, 250..350 and 250..350; y 70..130, 70..130 and 270..330.
		myFirst = myDiagram.createStateNode(new Point(100, 100), 100, 60, "", "");
		mySecond = myDiagram.createStateNode(new Point(300, 100), 100, 60, "", "");
		myThird = myDiagram.createStateNode(new Point(300, 300), 100, 60, "", "");
		// From (150,100) to (250,100).
		myTransition = myDiagram.createTransition(myFirst.getConnectionPoint(NodeSide.RIGHT),
				mySecond.getConnectionPoint(NodeSide.LEFT));
	}

	public void testDragMovesStateAndPaintingKeepsThePreview() {
		DiagramPanelDriver.click(myPanel, 100, 100, 0);
		DiagramPanelDriver.mouse(myPanel, MouseEvent.MOUSE_PRESSED, 100, 100, 0, 1);
		DiagramPanelDriver.mouse(myPanel, MouseEvent.MOUSE_DRAGGED, 130, 150, 0, 0);
		// A repaint in the middle of the drag must not put the dragged form back.
		DiagramPanelDriver.paint(myPanel);
		DiagramPanelDriver.mouse(myPanel, MouseEvent.MOUSE_RELEASED, 130, 150, 0, 1);
		assertEquals(new Point(130, 150), myFirst.getCenter());
		assertEquals(100, myFirst.getWidth());
	}

	public void testResizeFollowsTheHandleAndKeepsTheMinimum() {
		DiagramPanelDriver.click(myPanel, 100, 100, 0);
		// The lower right corner goes out by (30,20); the upper left corner stays at (50,70).
		DiagramPanelDriver.drag(myPanel, 150, 130, 180, 150);
		assertEquals(130, myFirst.getWidth());
		assertEquals(80, myFirst.getHeight());
		assertEquals(new Point(115, 110), myFirst.getCenter());
		// The upper left corner dragged far past the other one stops at the minimum size, and
		// the lower right corner (180,150) stays.
		DiagramPanelDriver.paint(myPanel);
		DiagramPanelDriver.drag(myPanel, 50, 70, 400, 400);
		assertEquals(StateView.MIN_WIDTH, myFirst.getWidth());
		assertEquals(StateView.MIN_HEIGHT, myFirst.getHeight());
		assertEquals(new Point(155, 130), myFirst.getCenter());
	}

	public void testClickCtrlClickAndRubberBandSelect() {
		DiagramPanelDriver.click(myPanel, 100, 100, 0);
		assertEquals(1, myDiagram.getMarkedStates().size());
		assertTrue(myDiagram.getMarkedStates().contains(myFirst));
		DiagramPanelDriver.click(myPanel, 300, 100, InputEvent.CTRL_DOWN_MASK);
		assertEquals(2, myDiagram.getMarkedStates().size());
		assertTrue(myDiagram.getMarkedStates().contains(mySecond));

		// A click on empty space drops the selection; a band from there marks what it touches.
		DiagramPanelDriver.click(myPanel, 500, 500, 0);
		assertTrue(myDiagram.getMarkedStates().isEmpty());
		DiagramPanelDriver.drag(myPanel, 20, 20, 320, 140);
		assertEquals(2, myDiagram.getMarkedStates().size());
		assertFalse(myDiagram.getMarkedStates().contains(myThird));
		assertTrue(myDiagram.getMarkedTransitions().contains(myTransition));
	}

	public void testMoveTransitionEnds() {
		myDiagram.setCreationStatesType(StateType.INITIAL_STATE);
		myDiagram.createPointStateNode(new Point(100, 300));
		// A click on the line marks the transition; its end goes to the third state's UP point.
		DiagramPanelDriver.click(myPanel, 200, 100, 0);
		DiagramPanelDriver.drag(myPanel, 250, 100, 300, 270);
		assertSame(myThird.getModel(), myTransition.getModel().getEndState());
		assertTrue(mySecond.getModel().getInTransitions().isEmpty());
		// The press on its end left it marked once, and the point it took is no longer shown
		// selected.
		assertEquals(1, myDiagram.getMarkedTransitions().size());
		assertEquals(StateConnectionPointViewModes.DEFAULT_VIEW,
				myThird.getConnectionPoint(NodeSide.UP).getConnectionPointViewMode());
		// The start goes to the second state's DOWN point.
		DiagramPanelDriver.drag(myPanel, 150, 100, 300, 130);
		assertSame(mySecond.getModel(), myTransition.getModel().getStartState());
		assertTrue(myFirst.getModel().getOutTransitions().isEmpty());
		// No transition may end in the initial state, so that target is not taken.
		DiagramPanelDriver.drag(myPanel, 300, 270, 100, 300);
		assertSame(myThird.getModel(), myTransition.getModel().getEndState());
		// Over the first state's RIGHT point, then back over the fixed end's own state: released
		// there, the end stays.
		DiagramPanelDriver.mouse(myPanel, MouseEvent.MOUSE_PRESSED, 300, 270, 0, 1);
		DiagramPanelDriver.mouse(myPanel, MouseEvent.MOUSE_DRAGGED, 150, 100, 0, 0);
		DiagramPanelDriver.mouse(myPanel, MouseEvent.MOUSE_DRAGGED, 300, 100, 0, 0);
		DiagramPanelDriver.mouse(myPanel, MouseEvent.MOUSE_RELEASED, 300, 100, 0, 1);
		assertSame(myThird.getModel(), myTransition.getModel().getEndState());
	}

	public void testEndReleasedOffAConnectionPointStaysAndEndsTheEdit() {
		DiagramPanelDriver.click(myPanel, 200, 100, 0);
		DiagramPanelDriver.drag(myPanel, 250, 100, 500, 500);
		assertSame(mySecond.getModel(), myTransition.getModel().getEndState());
		// A later drag from the guard text moves no end.
		DiagramPanelDriver.drag(myPanel, 200, 88, 300, 270);
		assertSame(mySecond.getModel(), myTransition.getModel().getEndState());
	}
}
