/*
 * Exercises State on its own, without a Model. The getters must hand back the very strings passed
 * to the constructor. A transition added to the incoming or outgoing list must appear there and
 * must disappear after the matching delete.
 */
package ru.pritazo.karuze.test;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.model.Transition;

public class ModelTestStates extends TestCase {
	private State myState;
	private String myName;
	private String myDescription;
	private Transition myTransition;
	
	public void setUp() {
		myName = "Name";
		myDescription = "Description";
		
		myState = new State(myName, myDescription,StateType.USUAL_STATE);
		// A transition from the state to itself serves only as an object to add and remove, and
		// each test adds it to the state explicitly before checking.
		myTransition = new Transition(myState, myState);
	}
	
	public void testGetName() {
		assertSame(myName, myState.getName());
	}
	
	public void testGetDescription() {
		assertSame(myDescription, myState.getDescription());
	}
	
	public void testAddingOutTransition() {
		myState.addOutTransition(myTransition);
		assertTrue(myState.getOutTransitions().contains(myTransition));
	}
	
	public void testOutTransitionRemoving() {
		myState.addOutTransition(myTransition);
		myState.deleteOutTransition(myTransition);
		assertFalse(myState.getOutTransitions().contains(myTransition));
		
	}
	
	public void testAddingInTransition() {
		myState.addInTransition(myTransition);
		assertTrue(myState.getInTransitions().contains(myTransition));
	}
	
	public void testInTransitionRemoving() {
		myState.addInTransition(myTransition);
		myState.deleteInTransition(myTransition);
		assertFalse(myState.getInTransitions().contains(myTransition));
	}
}
