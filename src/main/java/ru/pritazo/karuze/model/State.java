package ru.pritazo.karuze.model;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementation of State node
 * 
 */
public class State {

    private String myDescription;

    private String myName;

    /**
     * Both lists are kept in step by Model and by Transition's setters, not by State itself.
     */
    private List<Transition> myInTransitions;

    private List<Transition> myOutTransitions;

    private StateType myType;

    /**
     * Constructor for State node with
     * given name, description and type
     * 
     * @param name - name of state node
     * @param description - description of state node
     * @param type - type of state node
     */
    public State(String name, String description, StateType type) {
        myName = name;
        myDescription = description;
        myInTransitions = new LinkedList<Transition>();
        myOutTransitions = new LinkedList<Transition>();
        myType = type;
    }

    public String getName() {
        return myName;
    }

    public void setName(String name) {
        myName = name;
    }
    
    public void addInTransition(Transition transition) {
        // There is no duplicate check, so adding the same transition twice records it twice and
        // the size-based limits count it twice.
        myInTransitions.add(transition);
    }

    public void deleteInTransition(Transition transition) {
        // Removes only the first occurrence. An absent transition leaves the list unchanged.
        myInTransitions.remove(transition);
    }

    public void addOutTransition(Transition transition) {
        myOutTransitions.add(transition);
    }


    public void deleteOutTransition(Transition transition) {
        myOutTransitions.remove(transition);
    }

    public void setDescription(String description) {
        myDescription = description;
    }

    public String getDescription() {
        return myDescription;
    }
    
    /**
     * Returns unmodifiable list of in transitions
     * 
     * @return list of in transitions
     */
    public List<Transition> getInTransitions() {
        // Live read-only view. Changing this state's list while iterating it throws
        // ConcurrentModificationException.
        return Collections.unmodifiableList(myInTransitions);
    }
    
    /**
     * Returns unmodifiable list of out transitions
     * 
     * @return list of out transitions
     */
    public List<Transition> getOutTransitions() {
        return Collections.unmodifiableList(myOutTransitions);
    }

   
    /**
     * Method that return flag that acceptable
     * for adding new transition from this state
     * 
     * @return flag transition is addable of not
     */
    public boolean isOutTransitionPossiple() {
        // The type decides from the current number of out transitions whether one more is allowed.
        return myType.isOutTransitionPossiple(myOutTransitions.size());
    }
    
    /**
     * Method that return flag that acceptable
     * for adding new transition to this state
     * 
     * @return flag transition is addable of not
     */
    public boolean isInTransitionPossiple() {
        return myType.isInTransitionPossiple(myInTransitions.size());
    }

    public StateType getType() {
        return myType;
    }
}
