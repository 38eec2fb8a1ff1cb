package ru.pritazo.karuze.view.handlers;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.StateResizePoint;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.TransitionView;

/**
 * Класс, определяющий конкретное поведение при включении режима "Выделение состояния(ний)".
 * 
 */
public class SelectionMouseTool extends DefaultMouseTool {
    
    /**
     * Закрытое поле класса.
     * Состояние, отвечающее за процесс выделения нескольких состояний и переходов одновременно.
     */
    private SelectionMouseToolSelectingState mySelectingState;
    
    /**
     * Закрытое поле класса.
     * Состояние, отвечающее за процесс перетаскивания выделенных состояний.
     */
    private SelectionMouseToolDraggingState myDraggingState;
    
    /**
     * Закрытое поле класса.
     * Состояние, отвечающее за процесс редактирования путем перетаскивания точек переходов.
     */
    private SelectionMouseToolTransitionEditingState myTransitionEditingState;
     
    /**
     * Закрытое поле класса.
     * Состояние, отвечающее за процесс изменения геометрии состояния.
     */
    private SelectionMouseToolResizingState myResizingState;
    
    /**
     * Закрытое поле класса.
     * Текущее состояние инструмента, которому перенаправляются события мыши.
     */
    private DefaultMouseTool myMouseToolState;
    
    /**
     * Конструктор класса. Создает все состояния инструмента для заданной панели диаграммы.
     */
    public SelectionMouseTool(DiagramPanel diagramPanel) {
        // Each sub-state is created once and reused. myMouseToolState points at one of them only
        // between a press and its release.
        super(diagramPanel);
        mySelectingState = new SelectionMouseToolSelectingState(diagramPanel);
        myDraggingState = new SelectionMouseToolDraggingState(diagramPanel);
        myTransitionEditingState = new SelectionMouseToolTransitionEditingState(diagramPanel);
        myResizingState = new SelectionMouseToolResizingState(diagramPanel);
        myMouseToolState = null;
    }
    
    /**
     * Закрытая функция класса. Поддерживает события, вызванные двойным кликом.
     * Двойной клик по имени или описанию состояния, а также по сторожевому условию
     * или событию перехода запускает редактирование соответствующего текста.
     * @param e - произошедшее событие нажатия кнопки мыши.
     */
    private void supportDoubleClicking(MouseEvent e) {
        // Exactly two clicks are handled; a third click in the same series does nothing here.
        if (e.getClickCount() == 2) {
            List<StateViewBase> statesAtThePoint = getEventSender().findStatesAtThePoint(e.getPoint(), false, false);
            List<TransitionView> transitionsAtThePoint = getEventSender().findTransitionsAtThePoint(e.getPoint(), false);
            // A state under the point wins over a transition. Both branches return whether or not
            // a text area was hit.
            if (!statesAtThePoint.isEmpty()) {
                StateViewBase stateView = statesAtThePoint.get(0);
                if (stateView.isInTheNameArea(e.getPoint())) {
                    getEventSender().stateNameEditing();
                } else if (stateView.isInTheDescriptionArea(e.getPoint())) {
                    getEventSender().stateDescriptionEditing();
                }
                return;
            } else if (!transitionsAtThePoint.isEmpty()) {
                TransitionView transitionView = transitionsAtThePoint.get(0);
                if (transitionView.isInTheGuardConditionArea(e.getPoint())) {
                    getEventSender().transitionGuardConditionEditing();
                } else if (transitionView.isInTheEventArea(e.getPoint())) {
                    getEventSender().transitionEventEditing();
                }
                return;
            }
        }
    }
    
    
    /**
     * Функция, отвечающая за выделение как отдельного состояния, так и нескольких.
     * @param  e - произошедшее событие нажатия кнопки мыши.
     */
    private void supportStateOperations(MouseEvent e) {
        List<StateViewBase> statesAtThePoint = getEventSender().findStatesAtThePoint(e.getPoint(), false, true);
        List<TransitionView> transitionsAtThePoint = getEventSender().findTransitionsAtThePoint(e.getPoint(), false);
        // An open text field is finished before the click is handled.
        if (getEventSender().getTextShown()) {
            getEventSender().finishEditingTextField(true);
        }
        supportDoubleClicking(e);
        // If the double click opened a text field, the press ends here and no sub-state is chosen.
        if (getEventSender().getTextShown()) {
            return;
        }
        // A press on an end of the first marked transition leaves the selection unchanged, so
        // supportTransitionOperations picks the editing state.
        if (!getMarkedTransitions().isEmpty() 
                && (getMarkedTransitions().get(0).getStartTransitionResizePoint().isInThePointArea(e.getPoint())
                        || getMarkedTransitions().get(0).getEndTransitionResizePoint().isInThePointArea(e.getPoint()))) {
            return;
        }
        // Only the top state at the point matters. The value is null when there is none.
        StateViewBase currentSelectedState = (statesAtThePoint.isEmpty() ? null : statesAtThePoint.get(0));
        // A click on empty space also lands here, because null is not among the marked states.
        if (!getMarkedStates().contains(currentSelectedState)) {
            // Without Ctrl the click replaces the selection. A marked transition survives only if
            // it is under the click.
            if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == 0) {
                unmarkStatesList();
                if (!getMarkedTransitions().isEmpty() && !transitionsAtThePoint.contains(getMarkedTransitions().get(0))) {
                    unmarkTransitionsList();
                }
            }
            if (currentSelectedState != null) {
                markState(currentSelectedState);
                myMouseToolState = myDraggingState;
            } else if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
                myMouseToolState = mySelectingState;
            }
        } else {
            // Ctrl unmarks a clicked marked state, but a sub-state is still chosen below.
            if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
                unmarkState(currentSelectedState);
            }
            StateResizePoint resizePoint = null;
            // Resizing applies only when exactly one state is marked, so index is always 0.
            if (getMarkedStates().size() == 1) {
                int index = getMarkedStates().size() - 1;
                resizePoint = getMarkedStates().get(index).getResizePointForPoint(e.getPoint());
            }
            if (resizePoint != null) {
                myMouseToolState = myResizingState;
            } else {
                myMouseToolState = myDraggingState;
            }
        }
    }
    /**
     * Функция, отвечающая за выделение перехода.
     * @param  point - точка, в которой произошло нажатие кнопки мыши.
     */
    private void supportTransitionOperations(Point point) {
        List<TransitionView> transitionsAtThePoint = getEventSender().findTransitionsAtThePoint(point, true); 
        TransitionView currentSelectedTransition = (transitionsAtThePoint.isEmpty() ? null : transitionsAtThePoint.get(0));
        // Editing starts only if a transition was marked before this press. A newly hit transition
        // is marked afterwards, so the first click marks it and a later press edits it. A marked
        // one is not marked twice.
        if (!getMarkedTransitions().isEmpty()) { 
            myMouseToolState = myTransitionEditingState;
        }
        if (currentSelectedTransition != null && !getMarkedTransitions().contains(currentSelectedTransition)) { 
            markTransition(currentSelectedTransition); 
        }
    }
       
    /**
     * Реализация обработки нажатия кнопки мыши.
     * Дополнительно поддерживается выделение как состояний, так и переходов,
     * выделение через вновь созданное выделяющее прямоугольение.
     */
    @Override
    public void mousePressed(MouseEvent e) { 
        // Order matters: states are handled first, transitions only if no state ended up marked,
        // and rubber-band selection only when nothing is marked at all.
        supportStateOperations(e);
        if (getMarkedStates().isEmpty()) { 
            supportTransitionOperations(e.getPoint());
        }
        if (getMarkedStates().isEmpty() && getMarkedTransitions().isEmpty()) { 
            myMouseToolState = mySelectingState;
        }
        // Null here means no sub-state was chosen, e.g. after a double click opened a text field.
        // The press is then not forwarded.
        if (myMouseToolState != null) {
            myMouseToolState.mousePressed(e);
        }
        getEventSender().getDiagramPanel().repaint();
    }
    
    /** 
     * Реализация обработки перемеения мыши.
     * Устанавливает курсор в зависимости от того, находится ли мышь над выделенным
     * состоянием, его точкой изменения размера или над концом выделенного перехода.
    */
    @Override
    public void mouseMoved(MouseEvent e) {
        List<StateViewBase> statesAtThePoint = getEventSender().findStatesAtThePoint(e.getPoint(), false, true);
        boolean isCursorChanged = false;
        if (!statesAtThePoint.isEmpty() && getMarkedStates().contains(statesAtThePoint.get(0))) { 
            // Resize cursors are offered only for a single marked state with no marked
            // transitions. In every other case a marked state under the cursor shows the move
            // cursor.
            if (getMarkedStates().size() == 1 && getMarkedTransitions().size() == 0) {
                StateViewBase currentStateView = statesAtThePoint.get(0);
                StateResizePoint resizePoint = currentStateView.getResizePointForPoint(e.getPoint());
                if (resizePoint != null) {
                    getEventSender().getDiagramPanel().setCursor(Cursor.getPredefinedCursor(resizePoint.getCursorStyle())); 
                } else { 
                    getEventSender().getDiagramPanel().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                }
                isCursorChanged = true;
            } else {
                getEventSender().getDiagramPanel().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                isCursorChanged = true;
            }
        }
        // The end handles of a transition are active only when it is the single marked item.
        if (getMarkedStates().size() == 0 && getMarkedTransitions().size() == 1) { 
            TransitionView transition = getMarkedTransitions().get(0);
            if (transition.getStartTransitionResizePoint().isInThePointArea(e.getPoint()) 
                    || transition.getEndTransitionResizePoint().isInThePointArea(e.getPoint())) { 
                getEventSender().getDiagramPanel().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                isCursorChanged = true;
            }
        }
        // Fall back to the default cursor when none of the cases above applied.
        if (!isCursorChanged) {
            getEventSender().getDiagramPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    /**
     * Реализация обработки отпускания кнопки мыши.
     */
    @Override
    public void mouseReleased(MouseEvent e) { 
        if (myMouseToolState != null) { 
            myMouseToolState.mouseReleased(e);
        }
        // Cleared after every release so the next press chooses a sub-state again. Drags with no
        // chosen sub-state are ignored.
        myMouseToolState = null;
        getEventSender().getDiagramPanel().repaint();
    }
    
    /**
     * Реализация обработки перемеения мыши при зажатой одной из кнопок мыши.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        if (myMouseToolState != null) { 
            myMouseToolState.mouseDragged(e);
        }
        getEventSender().getDiagramPanel().repaint();
    }
    
    /**
     * Функция осуществляет отрисовку элементов диаграммы на панели. 
     */
    @Override
    public void drawProcessedElements(Graphics2D g2D) {
        if (myMouseToolState != null) {
            myMouseToolState.drawProcessedElements(g2D);
        }
    }
    /**
     * Реализация действий, выполняемых при переходе к другому режиму обработки действий мыши.
     */
    @Override
    public void onExitTool() {
        // Leaving the tool drops the whole selection and closes the text field.
        unmarkStatesList();
        unmarkTransitionsList();
        getEventSender().getDiagramPanel().setRenameStateActionEnable(false);
        getEventSender().finishEditingTextField(false);
        getEventSender().getDiagramPanel().repaint();
    }
    /** 
     * Завершает редактирование текстового поля диаграммы.
     */
    @Override
    public void removeUpdates() {
        getEventSender().finishEditingTextField(false);
    }
}
