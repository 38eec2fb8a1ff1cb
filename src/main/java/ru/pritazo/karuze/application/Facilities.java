/*
 * Creates the diagram editing actions once, in the constructor. Each action only forwards to a
 * DiagramPanel method: it switches the panel's mouse handler, removes the selected elements or
 * starts renaming a state. The getters return the same Action instances on every call, so
 * Application can wrap one action in both a menu item and a toolbar button, and both share its
 * enabled state. Initial state, final state, Remove and Edit are also registered with the panel
 * under a keystroke. The panel therefore has to exist before this object is built.
 */
package ru.pritazo.karuze.application;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import ru.pritazo.karuze.view.DiagramPanel;

public class Facilities {
    
    /**
     * Seven actions, created once in initActions; the tool actions switch what mouse input on the
     * panel does.
     */
    private Action myDefaultSelection;
    private Action myCreateTransition;
    private Action myCreateState;
    private Action myCreateInitialState;
    private Action myCreateFinalState;
    private Action myRemove;
    private Action myEdit;
    
    /**
     * The panel every action forwards to. It is kept even when New or Open replaces its diagram,
     * so the actions stay usable.
     */
    private DiagramPanel myDiagramPanel;

    public Facilities(DiagramPanel p) {
        myDiagramPanel = p;
        // initActions calls registerActionInDiagram on the panel, so myDiagramPanel must be
        // assigned before it runs.
        initActions();
    }

      
    public Action getCreateTransition() {
                return myCreateTransition;
            }


    public Action getDefaultSelection() {
                return myDefaultSelection;
            }

            
    public Action getCreateState() {
                return myCreateState;
            }

    public Action getCreateInitialState() {
                return myCreateInitialState;
            }

    public Action getCreateFinalState() {
                return myCreateFinalState;
            }

    public Action getRemove() {
                return myRemove;
            }

    public Action getEdit() {
        return myEdit;
    }

    /**
     * Initialization of actions.
     */
    private void initActions() {
        // Mnemonic E and the accelerator Ctrl+E. The action only calls the panel to install its
        // selection mouse handler.
        myDefaultSelection = new BaseAction("Selection tool", "Selection",
                "/ru/pritazo/karuze/icons/mouse_arrow.gif", KeyEvent.VK_E, 
                KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK)) {
                    private static final long serialVersionUID = -5315710883884075442L;

                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                        myDiagramPanel.setSelectionMouseHandler();
                    }
                };
        // The mnemonic is R while the accelerator is Ctrl+T.
        myCreateTransition = new BaseAction("Transition tool", "Create transition",
                    "/ru/pritazo/karuze/icons/arrow.gif", KeyEvent.VK_R,
                    KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK)) {
                        private static final long serialVersionUID = -5315710883884075442L;
    
                        @Override
                        public void actionPerformed(ActionEvent arg0) {
                            myDiagramPanel.setCreateTransitionMouseHandler();
                        }
                    };
        myCreateState = new BaseAction("State tool", "Create state",
                    "/ru/pritazo/karuze/icons/box.gif", KeyEvent.VK_S, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK)) {
                        private static final long serialVersionUID = -5315710883884075442L;
    
                        @Override
                        public void actionPerformed(ActionEvent arg0) {
                            myDiagramPanel.setCreateStateMouseHandler();
                        }
                    }; 
        myCreateInitialState = new BaseAction("Init state tool", "Create initial state",
                "/ru/pritazo/karuze/icons/init_state.gif", KeyEvent.VK_I, 
                KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK)) {
                    private static final long serialVersionUID = -6820165375710200486L;

                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                        myDiagramPanel.setCreateInitialStateMouseHandler();
                    }
                };
        myDiagramPanel.registerActionInDiagram(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK),
                DiagramPanel.CREATE_INITIAL_STATE, myCreateInitialState, true);
        myCreateFinalState = new BaseAction("Final state tool", "Create final state",
                    "/ru/pritazo/karuze/icons/final_state.gif", KeyEvent.VK_L, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK)) {
                        private static final long serialVersionUID = 9219625892312768583L;

                        @Override
                        public void actionPerformed(ActionEvent arg0) {
                            myDiagramPanel.setCreateFinalStateMouseHandler();
                        }
                    }; 
        // Binds Ctrl+F to the final state action on the panel under CREATE_FINAL_STATE.
        myDiagramPanel.registerActionInDiagram(KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_MASK),
                DiagramPanel.CREATE_FINAL_STATE, myCreateFinalState, true);
        // Deletes whatever is selected on the panel; its accelerator is Delete with no modifier,
        // and the same key is registered on the panel below.
        myRemove = new BaseAction("Remove", "Remove",
                    "/ru/pritazo/karuze/icons/delete.gif", KeyEvent.VK_R, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0)) {
                        private static final long serialVersionUID = -5315712323884075442L;

                        @Override
                        public void actionPerformed(ActionEvent arg0) {
                            myDiagramPanel.removeSelectedElements();
                        }
                    }; 
        myDiagramPanel.registerActionInDiagram(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                DiagramPanel.REMOVE_ACTION_NAME, myRemove, false);
        
        // The mnemonic is 0. Application places this action in neither the toolbar nor a menu, so
        // it is reached through the F2 binding on the panel.
        myEdit = new BaseAction("Edit", "Edit",
                "", 0, 
                KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0)) {
                    private static final long serialVersionUID = 1L;
    
                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                        // The diagram is fetched from the panel at the time of the key press, so
                        // renaming applies to whichever diagram is shown after New or Open has
                        // replaced it.
                        myDiagramPanel.getDiagram().stateNameEditing();
                    }
                }; 
        myDiagramPanel.registerActionInDiagram(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0),
                DiagramPanel.RENAME_STATE, myEdit, false);
    }

}
