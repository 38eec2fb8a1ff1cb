package ru.pritazo.karuze.model;

/**
 * Kind of a state node. DiagramFileWriter stores the constant's name with toString and
 * DiagramFileReader reads it back with valueOf, so the names stay as they are.
 */
public enum StateType {
    
    /**
     * Any number of incoming and outgoing transitions.
     */
    USUAL_STATE(Integer.MAX_VALUE, Integer.MAX_VALUE),
    /**
     * No incoming transition and at most one outgoing.
     */
    INITIAL_STATE(1, 0),
    /**
     * Any number of incoming transitions and no outgoing.
     */
    FINAL_IVENT(0, Integer.MAX_VALUE);

    private final int myMaxOutTransitions;

    private final int myMaxInTransitions;

    private StateType(int maxOutTransitions, int maxInTransitions) {
        myMaxOutTransitions = maxOutTransitions;
        myMaxInTransitions = maxInTransitions;
    }

    /**
     * @param outTransitionsNumber - current number of out transitions of the state
     * @return whether one more out transition is allowed
     */
    public boolean isOutTransitionPossiple(int outTransitionsNumber) {
        return outTransitionsNumber < myMaxOutTransitions;
    }

    /**
     * @param inTransitionsNumber - current number of in transitions of the state
     * @return whether one more in transition is allowed
     */
    public boolean isInTransitionPossiple(int inTransitionsNumber) {
        return inTransitionsNumber < myMaxInTransitions;
    }
}
