/*
 * Checks that Transition keeps the states it was built with as its start and end. Each setter must
 * replace only its own end with the very instance given, which assertSame compares by identity.
 */
package ru.pritazo.karuze.test;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.model.Transition;

public class ModelTestTransitions extends TestCase {
	private State myState;
	private State myState2;
	private Transition myTransition;
	
	public void setUp() {
		myState = new State("Name", "Description", StateType.USUAL_STATE);
		myState2 = new State("Name2", "Description2", StateType.USUAL_STATE);
		myTransition = new Transition(myState, myState2);
	}
	
	public void testStartState() {
		assertSame(myState, myTransition.getStartState());
	}
	
	public void testEndState() {
		assertSame(myState2, myTransition.getEndState());
	}
	
	/**
	 * Only the transition's own reference is checked here; the states' transition lists are not
	 * looked at.
	 */
	public void testStartStateSetter() {
		State myState3 = new State("Name3", "Description3", StateType.USUAL_STATE);
		myTransition.setStartState(myState3);
		assertSame(myState3, myTransition.getStartState());
	}
	
	public void testEndStateSetter() {
		State myState3 = new State("Name3", "Description3", StateType.USUAL_STATE);
		myTransition.setEndState(myState3);
		assertSame(myState3, myTransition.getEndState());
	}
	
	
}
