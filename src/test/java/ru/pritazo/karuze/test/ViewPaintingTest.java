package ru.pritazo.karuze.test;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import junit.framework.TestCase;

import ru.pritazo.karuze.view.Diagram;
import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.StateViewModes;
import ru.pritazo.karuze.view.TransitionView;
import ru.pritazo.karuze.view.TransitionViewModes;

/**
 * What the view modes draw, read back from the painted panel.
 */
public class ViewPaintingTest extends TestCase {
	private DiagramPanel myPanel;
	private StateViewBase myFirst;
	private TransitionView myTransition;

	public void setUp() {
		myPanel = DiagramPanelDriver.newPanel();
		Diagram diagram = myPanel.getDiagram();
		// Spans x 50..150 and 350..450, y 70..130: the line runs from (150,100) to (350,100).
		myFirst = diagram.createStateNode(new Point(100, 100), 100, 60, "", "");
		StateViewBase second = diagram.createStateNode(new Point(400, 100), 100, 60, "", "");
		myTransition = diagram.createTransition(myFirst.getConnectionPoint(NodeSide.RIGHT),
				second.getConnectionPoint(NodeSide.LEFT));
	}

	public void testTransitionTextsStandInTheirAreas() {
		// The guard area is y 80..95 and the area one TEXT_HEIGHT above it is y 65..80.
		Rectangle guardArea = new Rectangle(185, 80, 130, 15);
		Rectangle upperArea = new Rectangle(185, 65, 130, 15);
		// Default view with an empty guard: the event stands in the guard's place.
		BufferedImage image = DiagramPanelDriver.paint(myPanel);
		assertTrue(myTransition.isInTheEventArea(new Point(250, 88)));
		assertTrue(DiagramPanelDriver.isDrawnIn(image, guardArea));
		assertFalse(DiagramPanelDriver.isDrawnIn(image, upperArea));
		// Selected: the guard ("[]") in its area and the event above it.
		myTransition.setViewMode(TransitionViewModes.SELECTED_TRANSITION_VIEW);
		image = DiagramPanelDriver.paint(myPanel);
		assertTrue(myTransition.isInTheEventArea(new Point(250, 72)));
		assertTrue(DiagramPanelDriver.isDrawnIn(image, guardArea));
		assertTrue(DiagramPanelDriver.isDrawnIn(image, upperArea));
	}

	public void testStateModesAddHandlesOrConnectionPoints() {
		// Just outside the upper left corner (50,70), where only a resize handle reaches, and just
		// above the UP connection point (100,70), where only its mark reaches.
		Rectangle cornerHandle = new Rectangle(47, 67, 2, 2);
		Rectangle upMark = new Rectangle(99, 66, 3, 2);
		BufferedImage image = DiagramPanelDriver.paint(myPanel);
		assertFalse(DiagramPanelDriver.isDrawnIn(image, cornerHandle));
		assertFalse(DiagramPanelDriver.isDrawnIn(image, upMark));
		myFirst.setViewMode(StateViewModes.SELECTED_STATE_VIEW);
		image = DiagramPanelDriver.paint(myPanel);
		assertTrue(DiagramPanelDriver.isDrawnIn(image, cornerHandle));
		myFirst.setViewMode(StateViewModes.CREATING_TRANSITION_VIEW);
		image = DiagramPanelDriver.paint(myPanel);
		assertTrue(DiagramPanelDriver.isDrawnIn(image, upMark));
		assertFalse(DiagramPanelDriver.isDrawnIn(image, cornerHandle));
	}
}
