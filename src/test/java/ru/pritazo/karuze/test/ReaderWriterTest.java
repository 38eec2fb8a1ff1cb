/*
 * Saves a diagram to a temporary .umd file and reads it back, and checks that the reader rejects
 * bad files. testSaveAndOpen builds two usual states, an initial and a final point state and three
 * transitions on the panel's own diagram, writes them with DiagramFileWriter, then compares the
 * parsed copy index by index. testRefusedFiles writes files by hand: three valid states followed
 * by one bad element. Each case checks the exact RuntimeException message that parsing gives.
 */
package ru.pritazo.karuze.test;

import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.reader_writer.DiagramFileReader;
import ru.pritazo.karuze.reader_writer.DiagramFileWriter;
import ru.pritazo.karuze.view.Diagram;
import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.TransitionView;

/**
 * Saving a diagram to a .umd file and opening it again.
 */
public class ReaderWriterTest extends TestCase {
	/**
	 * A new panel for each test, made in setUp. Diagrams read by open are built on this same
	 * panel.
	 */
	private DiagramPanel myPanel;

	public void setUp() {
		myPanel = DiagramPanelDriver.newPanel();
	}

	/**
	 * deleteOnExit removes the file when the JVM exits, so tests that fail leave no files behind.
	 */
	private File tempFile() throws IOException {
		File file = File.createTempFile("diagram", ".umd");
		file.deleteOnExit();
		return file;
	}

	/**
	 * Reads into a new Diagram rather than the panel's own, so the saved diagram and the read one
	 * stay separate objects. The finally block closes the stream even when parse throws, so the
	 * exception assertRefused waits for still reaches it.
	 */
	private Diagram open(File file) throws Exception {
		Diagram diagram = new Diagram(myPanel);
		FileInputStream in = new FileInputStream(file);
		try {
			assertTrue(new DiagramFileReader().parse(diagram, in));
		} finally {
			in.close();
		}
		return diagram;
	}

	public void testSaveAndOpen() throws Exception {
		Diagram diagram = myPanel.getDiagram();
		StateViewBase idle = diagram.createStateNode(new Point(200, 100), 110, 70, "Idle", "waits");
		StateViewBase paid = diagram.createStateNode(new Point(400, 100), 60, 50, "Paid", "");
		// createPointStateNode takes the type set just before it, so each setCreationStatesType
		// call has to come first.
		diagram.setCreationStatesType(StateType.INITIAL_STATE);
		StateViewBase initial = diagram.createPointStateNode(new Point(40, 100));
		diagram.setCreationStatesType(StateType.FINAL_IVENT);
		StateViewBase fin = diagram.createPointStateNode(new Point(400, 300));
		diagram.createTransition(initial.getConnectionPoint(NodeSide.CENTER),
				idle.getConnectionPoint(NodeSide.LEFT));
		TransitionView coin = diagram.createTransition(idle.getConnectionPoint(NodeSide.RIGHT),
				paid.getConnectionPoint(NodeSide.UP));
		// Event and guard are set after the transition is created, so the file must store the
		// model's current texts.
		coin.getModel().setTransitionEvent("coin");
		coin.getModel().setGuardCondition("enough");
		diagram.createTransition(paid.getConnectionPoint(NodeSide.DOWN),
				fin.getConnectionPoint(NodeSide.CENTER));

		File file = tempFile();
		assertTrue(new DiagramFileWriter().save(file, diagram));
		Diagram read = open(file);

		// The index-by-index loop assumes the reader adds states in the order they appear in the
		// file. Sizes are compared with the saved views, not with the numbers passed in, so any
		// change made at creation carries through.
		assertEquals(4, read.getStatesList().size());
		for (int i = 0; i < 4; i++) {
			StateViewBase was = diagram.getStatesList().get(i);
			StateViewBase is = read.getStatesList().get(i);
			assertEquals(was.getModel().getType(), is.getModel().getType());
			assertEquals(was.getCenter(), is.getCenter());
			assertEquals(was.getWidth(), is.getWidth());
			assertEquals(was.getHeight(), is.getHeight());
			assertEquals(was.getModel().getName(), is.getModel().getName());
			assertEquals(was.getModel().getDescription(), is.getModel().getDescription());
		}
		assertEquals(3, read.getTransitionsList().size());
		// Both the view list and the model list are checked, so the reader must register each
		// transition in both.
		assertEquals(3, read.getModel().getTransitionsList().size());
		for (int i = 0; i < 3; i++) {
			TransitionView was = diagram.getTransitionsList().get(i);
			TransitionView is = read.getTransitionsList().get(i);
			// The read states are new objects, so each end is matched by its state's position in
			// its own list, not by identity.
			assertEquals(diagram.getStatesList().indexOf(was.getStartConnectionPoint().getStateView()),
					read.getStatesList().indexOf(is.getStartConnectionPoint().getStateView()));
			assertEquals(diagram.getStatesList().indexOf(was.getEndConnectionPoint().getStateView()),
					read.getStatesList().indexOf(is.getEndConnectionPoint().getStateView()));
			assertEquals(was.getStartConnectionPoint().getNodeSide(),
					is.getStartConnectionPoint().getNodeSide());
			assertEquals(was.getEndConnectionPoint().getNodeSide(),
					is.getEndConnectionPoint().getNodeSide());
			assertEquals(was.getModel().getTransitionEvent(), is.getModel().getTransitionEvent());
			assertEquals(was.getModel().getGuardCondition(), is.getModel().getGuardCondition());
		}
	}

	/**
	 * The file starts with three states: id 0 initial, id 1 final, id 2 usual. The body goes after
	 * them, before the closing tag. If fail runs, it throws an Error, which the RuntimeException
	 * catch does not take, so a file that opens fails the test.
	 */
	private void assertRefused(String body, String message) throws Exception {
		File file = tempFile();
		FileWriter out = new FileWriter(file);
		out.write("<diagram>"
				+ "<state id=\"0\" type=\"INITIAL_STATE\" name=\"\" description=\"\" x=\"40\" y=\"40\" width=\"30\" height=\"30\"/>"
				+ "<state id=\"1\" type=\"FINAL_IVENT\" name=\"\" description=\"\" x=\"90\" y=\"40\" width=\"34\" height=\"34\"/>"
				+ "<state id=\"2\" type=\"USUAL_STATE\" name=\"A\" description=\"\" x=\"200\" y=\"40\" width=\"60\" height=\"40\"/>"
				+ body + "</diagram>");
		out.close();
		try {
			open(file);
			fail("opened: " + body);
		} catch (RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
	}

	public void testRefusedFiles() throws Exception {
		// The cases, in order: an unknown element, a second initial state next to id 0, and a
		// transition out of the final state, which allows no out transitions.
		assertRefused("<note/>", "Element \"note\" is unsuitable!");
		assertRefused("<state id=\"3\" type=\"INITIAL_STATE\" name=\"\" description=\"\" x=\"1\" y=\"1\""
				+ " width=\"30\" height=\"30\"/>", "Multiple initial states declaration");
		assertRefused("<transition start_state_id=\"1\" start_connection_point=\"CENTER\" end_state_id=\"2\""
				+ " end_connection_point=\"LEFT\" event=\"e\" guard=\"\"/>", "Transition is impossible");
	}
}
