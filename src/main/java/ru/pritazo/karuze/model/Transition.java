/*
 * Models a directed edge between two State objects, with an event and a guard string. The
 * constructors only store references and do not register the transition with either state. The
 * start and end setters move the transition between the states' out and in lists.
 */
package ru.pritazo.karuze.model;

/**
 * This class implements model of transition between two nodes.
 */
public class Transition {
	
	private String myEvent;
	
	private String myGuardCondition;

	private State myStartState;

	private State myEndState;

	public Transition(State startState, State endState) {
		// Event and guard start as null with this constructor.
		this(startState, endState, null, null);
	}

	public Transition(State startState, State endState, String event, String guardCondition) {
		this.myStartState = startState;
		this.myEndState = endState;
		this.myEvent = event;
		this.myGuardCondition = guardCondition;
	}

	/**
	 * @return event of the transition.
	 */
	public String getTransitionEvent() {
		return myEvent;
	}
	
	public String getGuardCondition() {
		return myGuardCondition;
	}

	public void setTransitionEvent(String event) {
		myEvent = event;
	}
	
	public void setGuardCondition(String condition) {
		myGuardCondition = condition;
	}

	/**
	 * @return start state of the transition.
	 */
	public State getStartState() {
		return myStartState;
	}

	public void setStartState(State startState) {
		// Reassigning an equal state does nothing, so the transition is never added twice to the
		// same list.
		if (!myStartState.equals(startState)) {
			myStartState.deleteOutTransition(this);
			
			startState.addOutTransition(this);
			myStartState = startState;
		}
	}

	/**
	 * @return end state of the transition.
	 */
	public State getEndState() {
		return myEndState;
	}

	public void setEndState(State endState) {
		if (!myEndState.equals(endState)) {
			myEndState.deleteInTransition(this);
			
			endState.addInTransition(this);
			myEndState = endState;
		}
	}

}
