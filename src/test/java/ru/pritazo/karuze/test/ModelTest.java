/*
 * Checks Model as the owner of states and transitions. setUp builds four states and one transition
 * through the model's factory methods. Each test then inspects the model's lists, the states' own
 * transition lists, or the model's rules for which transitions and state counts are allowed. JUnit
 * calls setUp before every test, so each one starts from a fresh Model.
 */
package ru.pritazo.karuze.test;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.Model;
import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.model.Transition;

public class ModelTest extends TestCase {
	private Model myModel;
	
	private State myFirstState;
	private State mySecondState;
	private State myInitState;
	private State myFinalState;
	private Transition myTransition;
	
	public void setUp() {
		myModel = new Model();
		
		myFirstState = myModel.createStateNode("First", "First state", StateType.USUAL_STATE);
		mySecondState = myModel.createStateNode("Second", "Second state",StateType.USUAL_STATE);
		
		myTransition = myModel.createTransition(myFirstState, mySecondState);
		
		// The initial and final states reuse the names of the first two, so the list size of four
		// expected below shows that the model keeps states with equal names apart.
		myInitState = myModel.createStateNode("First", "First state", StateType.INITIAL_STATE);
		myFinalState = myModel.createStateNode("Second", "Second state", StateType.FINAL_IVENT);
	}
	
	public void testStatesList() {
		assertTrue(myModel.getStatesList().contains(myFirstState));
		assertTrue(myModel.getStatesList().contains(mySecondState));
		assertTrue(myModel.getStatesList().size() == 4);
	}
	
	public void testTransitionsList() {
		assertTrue(myModel.getTransitionsList().contains(myTransition));
		assertTrue(myModel.getTransitionsList().size() == 1);
	}
	
	public void testModelTransitionCreatingAccuracyByTransitionTesting() {
		assertSame(myTransition.getStartState(), myFirstState);
		assertSame(myTransition.getEndState(), mySecondState);
	}
	
	public void testModelTransitionCreatingAccuracyByStateTesting() {
		assertTrue(myFirstState.getOutTransitions().contains(myTransition));
		assertTrue(mySecondState.getInTransitions().contains(myTransition));
	}
	
	public void testStateRemoving() {
		// Deleting a state is expected to remove its attached transition from the model and also
		// from the other state's incoming list.
		myModel.deleteStateNode(myFirstState);
		
		assertFalse(myModel.getStatesList().contains(myFirstState));
		assertFalse(myModel.getTransitionsList().contains(myTransition));
		assertFalse(mySecondState.getInTransitions().contains(myTransition));
	}
	
	public void testTransitionRemoving() {
		myModel.deleteTransition(myTransition);
		
		assertTrue(myModel.getTransitionsList().size() == 0);
		assertFalse(myFirstState.getOutTransitions().contains(myTransition));
		assertFalse(mySecondState.getInTransitions().contains(myTransition));
	}
	
	/**
	 * With the first-to-second transition already present, a second one in that direction is
	 * refused and the reverse direction is accepted. Passing the existing transition itself as the
	 * third argument makes the same pair acceptable.
	 */
	public void testIsTransitionPossible() {
		assertFalse(myModel.isTransitionPossible(myFirstState, mySecondState, null));
		assertTrue(myModel.isTransitionPossible(mySecondState, myFirstState, null));
		assertTrue(myModel.isTransitionPossible(myFirstState, mySecondState, myTransition));
	}
	
	public void testIsFinalStatesNumberAtMax() {
		assertFalse(myModel.isFinalStatesNumberAtMax());
	}
	
	public void testIsTransitionFromFinalStatePossible() {
		assertFalse(myModel.isTransitionPossible(myFinalState, mySecondState, null));
	}
	
	public void testIsTransitionToInitStatePossible() {
		assertFalse(myModel.isTransitionPossible(myFirstState, myInitState, null));
	}
	
	/**
	 * The single initial state from setUp already reaches the limit, while the single final state
	 * leaves isFinalStatesNumberAtMax false.
	 */
	public void testIsInititalStatesNumberAtMax() {
		assertTrue(myModel.isInititalStatesNumberAtMax());
	}
}
