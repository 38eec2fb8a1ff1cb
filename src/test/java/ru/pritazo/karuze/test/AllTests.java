/*
 * Gathers the model, view, tool, editing, reader-writer and painting test cases into one JUnit 3
 * suite, so a single run covers the whole application.
 */
package ru.pritazo.karuze.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

	/**
	 * JUnit 3 runners find this static suite method by reflection, and the added classes run in
	 * the order they are added here.
	 */
	public static Test suite() {
		TestSuite suite = new TestSuite("Test for ru.pritazo.test");
		//$JUnit-BEGIN$
		
		suite.addTestSuite(ModelTestStates.class);
		suite.addTestSuite(ModelTestTransitions.class);
		suite.addTestSuite(ModelTest.class);
		
		suite.addTestSuite(ViewTestStateConnectionPoint.class);
		suite.addTestSuite(ViewTestStateView.class);
		suite.addTestSuite(ViewTestTransitionView.class);
		
		suite.addTestSuite(ViewDiagramTest.class);
		
		suite.addTestSuite(ViewTestStateResizePoint.class);
		suite.addTestSuite(ViewTestTransitionResizePoint.class);
		suite.addTestSuite(ViewTestPointStateView.class);
		
		suite.addTestSuite(ModelTestStateTypes.class);
		suite.addTestSuite(ViewSelectionMouseToolTest.class);
		suite.addTestSuite(ViewCreationToolsTest.class);
		suite.addTestSuite(ViewEditingTest.class);
		suite.addTestSuite(ReaderWriterTest.class);
		suite.addTestSuite(ViewPaintingTest.class);
		
		//$JUnit-END$
		return suite;
	}

}
