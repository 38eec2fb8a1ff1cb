package ru.pritazo.karuze.test;

import junit.framework.TestCase;

import ru.pritazo.karuze.model.Model;
import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.model.Transition;

public class ModelTestStateTypes extends TestCase {

	public void testTransitionRulesOfStateTypes() {
		Model model = new Model();
		State init = model.createStateNode(StateType.INITIAL_STATE);
		State fin = model.createStateNode(StateType.FINAL_IVENT);
		State usual = model.createStateNode(StateType.USUAL_STATE);
		State other = model.createStateNode(StateType.USUAL_STATE);

		assertFalse(model.isTransitionPossible(init, fin, null));
		// The initial state takes one out transition; reconnecting that one stays possible.
		Transition fromInit = model.createTransition(init, usual);
		assertFalse(model.isTransitionPossible(init, other, null));
		assertTrue(model.isTransitionPossible(init, other, fromInit));
		assertFalse(model.isTransitionPossible(usual, init, null));
		// A final state takes any number of in transitions and no out transition.
		model.createTransition(usual, fin);
		assertTrue(model.isTransitionPossible(other, fin, null));
		assertFalse(model.isTransitionPossible(fin, usual, null));
		// A usual state takes any number of both.
		model.createTransition(other, usual);
		assertTrue(model.isTransitionPossible(usual, other, null));
	}
}
