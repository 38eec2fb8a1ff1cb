/*
 * Edits state names and descriptions and transition events and guards through the diagram's
 * in-place text field. Enter commits the field and Escape throws it away. Empty input gives the
 * placeholder, except for guards. It also removes a mixed selection of states with the Remove
 * action. Each test starts from two usual states joined by one transition, made in setUp.
 */
package ru.pritazo.karuze.test;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.model.Transition;
import ru.pritazo.karuze.view.Diagram;
import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.TransitionView;

/**
 * Texts edited in place and the Remove action, on a panel with its Facilities.
 */
public class ViewEditingTest extends TestCase {
	private DiagramPanel myPanel;
	private Diagram myDiagram;
	private StateViewBase myFirst;
	private StateViewBase mySecond;
	private TransitionView myTransition;

	public void setUp() {
		myPanel = DiagramPanelDriver.newPanel();
		myDiagram = myPanel.getDiagram();
		// Spans x 50..150 and 250..350, y 60..140; the name strip is y 60..85.
		myFirst = myDiagram.createStateNode(new Point(100, 100), 100, 80, "Old", "Old text");
		mySecond = myDiagram.createStateNode(new Point(300, 100), 100, 80, "", "");
		myTransition = myDiagram.createTransition(myFirst.getConnectionPoint(NodeSide.RIGHT),
				mySecond.getConnectionPoint(NodeSide.LEFT));
	}

	/**
	 * Sets the field text, then sends a key press straight to the field's key listeners, with no
	 * focus or event queue involved.
	 */
	private void enter(String text, int keyCode) {
		DiagramPanelDriver.textField(myPanel).setText(text);
		DiagramPanelDriver.key(myPanel, keyCode);
	}

	public void testStateTexts() {
		// A double click on the name strip of the marked state opens its name for editing.
		DiagramPanelDriver.click(myPanel, 100, 70, 0);
		// The click just before this marks the state. This second press, with a click count of 2,
		// is the one that opens the editor.
		DiagramPanelDriver.mouse(myPanel, MouseEvent.MOUSE_PRESSED, 100, 70, 0, 2);
		assertTrue(myDiagram.getTextShown());
		assertEquals("Old", DiagramPanelDriver.textField(myPanel).getText());
		enter("Idle", KeyEvent.VK_ENTER);
		assertFalse(myDiagram.getTextShown());
		assertEquals("Idle", myFirst.getModel().getName());

		// Acts on the state still marked by the click above.
		myDiagram.stateDescriptionEditing();
		enter("", KeyEvent.VK_ENTER);
		assertEquals(Diagram.NOT_DEFINED_STRING, myFirst.getModel().getDescription());
		// A description of spaces only paints as no text.
		myDiagram.stateDescriptionEditing();
		enter("   ", KeyEvent.VK_ENTER);
		// The image is not checked. Painting only has to finish without error when the description
		// is blank.
		DiagramPanelDriver.paint(myPanel);
		myDiagram.stateNameEditing();
		enter("Other", KeyEvent.VK_ESCAPE);
		assertEquals("Idle", myFirst.getModel().getName());
	}

	public void testTransitionTexts() {
		// Marks the transition directly, without a click, so the editing calls that follow have a
		// target.
		myDiagram.getMarkedTransitions().add(myTransition);
		Transition model = myTransition.getModel();
		myDiagram.transitionEventEditing();
		// The placeholder is offered as an empty field, over the event's own area.
		assertEquals("", DiagramPanelDriver.textField(myPanel).getText());
		assertTrue(myTransition.isInTheEventArea(DiagramPanelDriver.textField(myPanel).getLocation()));
		enter("coin", KeyEvent.VK_ENTER);
		assertEquals("coin", model.getTransitionEvent());
		myDiagram.transitionGuardConditionEditing();
		enter("paid", KeyEvent.VK_ESCAPE);
		// Escape keeps the old guard, which is empty for a new transition.
		assertEquals("", model.getGuardCondition());
		// An empty guard stays empty, not the placeholder.
		myDiagram.transitionGuardConditionEditing();
		enter("", KeyEvent.VK_ENTER);
		assertEquals("", model.getGuardCondition());
		myDiagram.transitionEventEditing();
		enter("", KeyEvent.VK_ENTER);
		// Unlike the guard, an empty event falls back to the placeholder.
		assertEquals(Diagram.NOT_DEFINED_STRING, model.getTransitionEvent());
	}

	public void testRemoveSelectedElements() {
		myDiagram.setCreationStatesType(StateType.INITIAL_STATE);
		StateViewBase initial = myDiagram.createPointStateNode(new Point(100, 300));
		// Connects the initial state's CENTER to the first state's DOWN point, so the first state
		// has two transitions.
		myDiagram.createTransition(initial.getConnectionPoint(NodeSide.CENTER),
				myFirst.getConnectionPoint(NodeSide.DOWN));
		Action remove = myPanel.getActionMap().get(DiagramPanel.REMOVE_ACTION_NAME);
		Action init = myPanel.getActionMap().get(DiagramPanel.CREATE_INITIAL_STATE);
		assertFalse(init.isEnabled());

		DiagramPanelDriver.click(myPanel, 100, 300, 0);
		// The Ctrl click adds the first state to the selection instead of replacing it. Removing
		// both states also removes the transitions attached to them, including the one into the
		// second state.
		DiagramPanelDriver.click(myPanel, 100, 100, InputEvent.CTRL_DOWN_MASK);
		assertTrue(remove.isEnabled());
		remove.actionPerformed(null);

		assertEquals(1, myDiagram.getModel().getStatesList().size());
		assertSame(mySecond.getModel(), myDiagram.getModel().getStatesList().get(0));
		assertTrue(myDiagram.getModel().getTransitionsList().isEmpty());
		assertTrue(myDiagram.getTransitionsList().isEmpty());
		assertTrue(mySecond.getModel().getInTransitions().isEmpty());
		// With the initial state gone, its action is enabled again. With nothing selected, Remove
		// is disabled.
		assertTrue(init.isEnabled());
		assertFalse(remove.isEnabled());
	}
}
