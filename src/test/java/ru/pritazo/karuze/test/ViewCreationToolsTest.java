/*
 * Drives CreateStateMouseTool and CreateTransitionMouseTool with mouse events on a headless panel
 * and checks what they add to the diagram. It covers the sizes of usual states made by a drag or a
 * single click, the point states and the initial-state action, and transitions made by dragging
 * between connection points. A rejected drag must add no transition.
 */
package ru.pritazo.karuze.test;

import java.awt.Point;

import javax.swing.Action;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.model.Transition;
import ru.pritazo.karuze.view.Diagram;
import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.StateConnectionPointViewModes;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.TransitionView;
import ru.pritazo.karuze.view.handlers.CreateStateMouseTool;
import ru.pritazo.karuze.view.handlers.CreateTransitionMouseTool;

/**
 * The state and transition tools, put into the panel's mouse handler as the tool switches do and
 * driven by mouse events on the panel.
 */
public class ViewCreationToolsTest extends TestCase {
	private DiagramPanel myPanel;
	private Diagram myDiagram;

	public void setUp() {
		myPanel = DiagramPanelDriver.newPanel();
		myDiagram = myPanel.getDiagram();
	}

	/**
	 * Installs a new tool, then sets the type. The click is a press and release at the same point,
	 * so a usual state gets zero size. The new state is taken as the last one in the list.
	 */
	private StateViewBase createState(StateType type, int x, int y) {
		// As setCreateStateMouseHandler and its siblings do.
		DiagramPanelDriver.useTool(myPanel, new CreateStateMouseTool(myPanel));
		myDiagram.setCreationStatesType(type);
		DiagramPanelDriver.click(myPanel, x, y, 0);
		return myDiagram.getStatesList().get(myDiagram.getStatesList().size() - 1);
	}

	public void testUsualStateOfTheDraggedSizeOrTheMinimum() {
		DiagramPanelDriver.useTool(myPanel, new CreateStateMouseTool(myPanel));
		myDiagram.setCreationStatesType(StateType.USUAL_STATE);
		// Dragged up and to the left: the rectangle spans (100,90)..(220,170).
		DiagramPanelDriver.drag(myPanel, 220, 170, 100, 90);
		StateViewBase state = myDiagram.getStatesList().get(0);
		assertEquals(StateType.USUAL_STATE, state.getModel().getType());
		assertEquals(new Point(160, 130), state.getCenter());
		assertEquals(120, state.getWidth());
		assertEquals(80, state.getHeight());
		assertEquals("", state.getModel().getName());

		// A single click spans nothing, so the state gets the diagram's minimum size of 50 x 40
		// around the click point.
		StateViewBase clicked = createState(StateType.USUAL_STATE, 400, 300);
		assertEquals(new Point(400, 300), clicked.getCenter());
		assertEquals(50, clicked.getWidth());
		assertEquals(40, clicked.getHeight());
		// Each state must hold its own centre Point, not share one.
		assertNotSame(state.getCenter(), clicked.getCenter());
	}

	public void testPointStatesAndTheInitStateAction() {
		Action init = myPanel.getActionMap().get(DiagramPanel.CREATE_INITIAL_STATE);
		StateViewBase initial = createState(StateType.INITIAL_STATE, 60, 60);
		assertEquals(StateType.INITIAL_STATE, initial.getModel().getType());
		assertEquals(new Point(60, 60), initial.getCenter());
		// Once an initial state exists, the action for creating one is disabled. Adding a final
		// state leaves it disabled.
		assertFalse(init.isEnabled());
		StateViewBase fin = createState(StateType.FINAL_IVENT, 200, 60);
		assertEquals(StateType.FINAL_IVENT, fin.getModel().getType());
		assertFalse(init.isEnabled());
	}

	public void testTransitionTool() {
		// Spans x 50..150 and 250..350, y 70..130.
		StateViewBase first = myDiagram.createStateNode(new Point(100, 100), 100, 60, "", "");
		StateViewBase second = myDiagram.createStateNode(new Point(300, 100), 100, 60, "", "");
		myDiagram.setCreationStatesType(StateType.INITIAL_STATE);
		myDiagram.createPointStateNode(new Point(100, 300));

		DiagramPanelDriver.useTool(myPanel, new CreateTransitionMouseTool(myPanel));
		// (150, 100) is the RIGHT point of the first state (100 + 100/2) and (250, 100) is the
		// LEFT point of the second. A new transition gets the placeholder event text.
		DiagramPanelDriver.drag(myPanel, 150, 100, 250, 100);
		assertEquals(1, myDiagram.getModel().getTransitionsList().size());
		Transition transition = myDiagram.getModel().getTransitionsList().get(0);
		assertSame(first.getModel(), transition.getStartState());
		assertSame(second.getModel(), transition.getEndState());
		assertEquals("<not defined>", transition.getTransitionEvent());
		TransitionView view = myDiagram.getTransitionsList().get(0);
		assertEquals(NodeSide.RIGHT, view.getStartConnectionPoint().getNodeSide());
		assertEquals(NodeSide.LEFT, view.getEndConnectionPoint().getNodeSide());
		// After the release, the end point no longer shows as selected.
		assertEquals(StateConnectionPointViewModes.DEFAULT_VIEW,
				view.getEndConnectionPoint().getConnectionPointViewMode());

		// A release on empty space, or on a state the rules refuse, creates none.
		DiagramPanelDriver.useTool(myPanel, new CreateTransitionMouseTool(myPanel));
		DiagramPanelDriver.drag(myPanel, 300, 130, 500, 500);
		DiagramPanelDriver.useTool(myPanel, new CreateTransitionMouseTool(myPanel));
		// (100, 300) is the initial state, which takes no incoming transition.
		DiagramPanelDriver.drag(myPanel, 300, 130, 100, 300);
		assertEquals(1, myDiagram.getModel().getTransitionsList().size());
	}
}
