package ru.pritazo.karuze.model;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Model class that control states and transitions
 * 
 */
public class Model {
    
    /**
     * Placeholder event given to every transition made by createTransition until a real event is
     * set.
     */
    private static final String NOT_DEFINED_EVENT = "<not defined>";
    /**
     * At most this many INITIAL_STATE nodes. Only isInititalStatesNumberAtMax checks it;
     * createStateNode does not.
     */
    private static final int MAX_POSSIBLE_INIT_STATES = 1;

    private LinkedList<State> myStateNodes;

    private LinkedList<Transition> myTransitions;

    /**
     * Counts only INITIAL_STATE and FINAL_IVENT nodes. Only createStateNode and deleteStateNode
     * change these counts.
     */
    private int myInitialStatesNumber = 0;
    private int myFinalStatesNumber = 0;

    
    /**
     * Constructor for Model that initialize
     * attributes 
     */
    public Model() {
        myStateNodes = new LinkedList<State>();
        myTransitions = new LinkedList<Transition>();
    }

    /**
     * Returns unmodifiable list of
     * states of current diagram
     * 
     * @return list of state nodes
     */
    public List<State> getStatesList() {
        // Read-only live view, so later adds and removes show through it.
        return Collections.unmodifiableList(myStateNodes);
    }
    
    /**
     * Returns unmodifiable list of
     * transitions of current diagram
     * 
     * @return list of transition nodes
     */
    public List<Transition> getTransitionsList() {
        return Collections.unmodifiableList(myTransitions);
    }

    /**
     * Creates new State node for current diagram
     * with given parameters and add to list of
     * states
     * 
     * @param name - name of node
     * @param description - description of node
     * @param type - type of node
     * @return created node
     */
    public State createStateNode(String name, String description, StateType type) {
        State newStateModel = new State(name, description, type);
        if (type == StateType.INITIAL_STATE) {
            myInitialStatesNumber++;
        }
        if (type == StateType.FINAL_IVENT) {
            myFinalStatesNumber++;
        }
        myStateNodes.add(newStateModel);
        return newStateModel;
    }

    /**
     * Creates new State node of the given type with
     * empty name and description for current diagram
     * and add to list of states
     * 
     * @param type - type of node
     * @return created node
     */
    public State createStateNode(StateType type) {
        return createStateNode("", "", type);
    }
    
    /**
     * Delete State node from diagram and list
     * of diagram states.
     * 
     * @param stateNode the state node that should
     *        be deleted
     */
    public void deleteStateNode(State stateNode) {
        
        // The state must belong to this model, because the counters drop without checking the
        // list.
        if (stateNode.getType() == StateType.INITIAL_STATE) {
            myInitialStatesNumber--;
        } 
        if (stateNode.getType() == StateType.FINAL_IVENT) {
            myFinalStatesNumber--;
        }
       
        // Only the opposite end and the model list are changed, so the list being iterated stays
        // untouched. Removing from it here would throw ConcurrentModificationException. The
        // deleted state keeps its own lists.
        for (Transition transition : stateNode.getOutTransitions()) {
            transition.getEndState().deleteInTransition(transition);
            myTransitions.remove(transition);
        }
        for (Transition transition : stateNode.getInTransitions()) {
            transition.getStartState().deleteOutTransition(transition);
            myTransitions.remove(transition);
        }
        myStateNodes.remove(stateNode);
    }

    /**
     * Creates new Transition node for current diagram
     * between given states and add to list of
     * transitions. Returns null if this transition
     * already exists. 
     * 
     * @param fromState - start state of transition
     * @param toState - end state of transition
     * @return created transition
     */
    public Transition createTransition(State fromState, State toState) {
        // At most one transition per ordered pair of states. A duplicate returns null and changes
        // nothing. The reverse direction counts as a different pair.
        for (Transition transition : fromState.getOutTransitions()) {
            if (transition.getEndState().equals(toState)) {
                return null;
            }
        }
        Transition newTransition = new Transition(fromState, toState, 
                NOT_DEFINED_EVENT, "");
        // Both ends and the model list are linked, so deletion can unlink the transition from
        // either side.
        fromState.addOutTransition(newTransition);
        toState.addInTransition(newTransition);
        myTransitions.add(newTransition);
        return newTransition;
    }

    /**
     * Unlinks the transition from both ends and the model. Each removal does nothing if the
     * transition is absent.
     */
    public void deleteTransition(Transition transition) {
        transition.getStartState().deleteOutTransition(transition);
        transition.getEndState().deleteInTransition(transition);
        myTransitions.remove(transition);
    }

    /**
     * Checks whether fromState to toState is allowed, treating betweenTransition as the transition
     * being reconnected, or null for a new transition.
     */
    public boolean isTransitionPossible(State fromState, State toState, Transition betweenTransition) {
        // A state can never connect to itself.
        if (fromState.equals(toState)) {
            return false;
        }
        for (Transition transition : fromState.getOutTransitions()) { 
            if (transition.getEndState().equals(toState)) {
                // An existing transition to toState blocks the move unless it is betweenTransition
                // itself.
                if (!transition.equals(betweenTransition)) {
                    return false;
                }
            }
        }
        // A full start state is still accepted when it already owns betweenTransition, because no
        // out transition is added. A null betweenTransition exempts nothing. The end state's in
        // limit has no such exemption.
        if ((fromState.isOutTransitionPossiple()
                || (betweenTransition != null && fromState == betweenTransition.getStartState()))
             && toState.isInTransitionPossiple()) {
            
            // An initial state can never lead directly to a final state.
            if (toState.getType() == StateType.FINAL_IVENT 
                && fromState.getType() == StateType.INITIAL_STATE) {
                return false;
            }
            
            return true;
        }

        return false;
    }
    
    public boolean isFinalStatesNumberAtMax() {
        return false;
    }
    
    
    /**
     * With the limit at 1, this is true as soon as one initial state exists.
     */
    public boolean isInititalStatesNumberAtMax() {
        if (myInitialStatesNumber >= MAX_POSSIBLE_INIT_STATES) {
            return true;
        }
        return false;
    }
}
