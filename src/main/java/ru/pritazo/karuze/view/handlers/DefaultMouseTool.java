package ru.pritazo.karuze.view.handlers;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.List;

import ru.pritazo.karuze.view.Diagram;
import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.StateViewModes;
import ru.pritazo.karuze.view.TransitionView;
import ru.pritazo.karuze.view.TransitionViewModes;

/**
 * Базовый класс обработчика событий мыши для определенного режима поведения.
 * Хранит панель диаграммы, события которой обрабатываются, и содержит общие
 * операции выделения. Обработчики событий по умолчанию ничего не делают.
 */
public class DefaultMouseTool {

    /**
     * Данный конструктор устанавливает обработчику испускающий событие объект конкретной диаграммы.
     */
    public DefaultMouseTool(DiagramPanel diagramPanel) {
        // The field is declared below; assigning it here is legal in Java.
        myDiagramPanel = diagramPanel;
    }
    
    /**
     * Закрытое поле класса.
     * Панель диаграммы, события которой обрабатываются.
     */
    private DiagramPanel myDiagramPanel;
        
    /**
     *  Функция, обеспечивает доступ к диаграмме.
     *  Полученную диаграмму можно далее использовать для взаимодействия с ней и
     *  ее составляющими. */
    public Diagram getEventSender() {
        // Returns the panel's diagram, not the panel, and looks it up again on every call.
        return myDiagramPanel.getDiagram();
    }
    /**
     * Функция возвращает список маркированных состояний конкретной диаграммы.
     * @return список выделенных состояний.
     */
    public List<StateViewBase> getMarkedStates() {
        // The selection methods below add to and clear the returned list directly.
        return getEventSender().getMarkedStates();
    }
    
    /**
     * Функция возвращает список отмеченных переходов конкретной диаграммы.
     * @return список выделенных переходов.
     */
    public List<TransitionView> getMarkedTransitions() {
        return getEventSender().getMarkedTransitions();
    }
    
    /**
     * Функция включает/выключает возможность переименовывания текущего состояния.
     */
    private void setRenameStateAction() {
        // Renaming is allowed only with exactly one marked state and no marked transitions.
        if (getMarkedStates().size() == 1 && getMarkedTransitions().size() == 0) {
            getEventSender().getDiagramPanel().setRenameStateActionEnable(true);
        } else {
            getEventSender().getDiagramPanel().setRenameStateActionEnable(false);
        }
    }
    
    /** 
     * Функция фактически выделяет состояние переданное в параметре.
     * @param markedState - выделяемое состояние.
     */
    public void markState(StateViewBase markedState) {
        // There is no duplicate check: marking an already marked state adds it to the list again.
        // SelectionMouseTool checks membership before calling this.
        getEventSender().getDiagramPanel().setRemoveEnable(true);
        markedState.setViewMode(StateViewModes.SELECTED_STATE_VIEW);
        // Brings the state to the top position in the diagram.
        getEventSender().setStateTopPosition(markedState);
        getMarkedStates().add(markedState);
        // Rename availability is refreshed after every selection change.
        setRenameStateAction();
    }
    
    /**
     * Функция снимает выделение с переданного ей состояния.
     * @param view - состояние, с которого снимается выделение.
     */
    public void unmarkState(StateViewBase view) {
        view.setViewMode(StateViewModes.DEFAULT_VIEW);
        getMarkedStates().remove(view);
        // Removal stays enabled while any state is marked. Marked transitions alone do not keep it
        // enabled here.
        if (getMarkedStates().isEmpty()) {
            getEventSender().getDiagramPanel().setRemoveEnable(false);
        }
        setRenameStateAction();
    }
    
    /**
     * Функция обнуляет список выделенных состояний, устанавливая всем состояниям режим
     * DEFAULT_VIEW.
     */
    public void unmarkStatesList() {
        // Removal is disabled even if transitions stay marked.
        getEventSender().getDiagramPanel().setRemoveEnable(false);
        for (StateViewBase stateView : getMarkedStates()) {
            stateView.setViewMode(StateViewModes.DEFAULT_VIEW);
        }
        getMarkedStates().clear();
        setRenameStateAction();
    }
    
    /**
     * Функция фактически реализует выделение перехода, переданного в параметрах.
     * @param markedTransition - выделяемый переход.
     */
    public void markTransition(TransitionView markedTransition) {
        getEventSender().getDiagramPanel().setRemoveEnable(true);
        markedTransition.setViewMode(TransitionViewModes.SELECTED_TRANSITION_VIEW);
        getMarkedTransitions().add(markedTransition);
        setRenameStateAction();
    }
    
    /**
     * С помощью данного метода осуществляется снятие выделения со всех выделенных переходов.
     */
    public void unmarkTransitionsList() {
        getEventSender().getDiagramPanel().setRemoveEnable(false);
        for (TransitionView transitionView : getMarkedTransitions()) {
            transitionView.setViewMode(TransitionViewModes.DEFAULT_VIEW);
        }
        getMarkedTransitions().clear();
        setRenameStateAction();
    }
    
    /**
     * Функция осуществляет отрисовку, если необходимо, элементов диаграммы на панели. 
     */
    public void drawProcessedElements(Graphics2D g2D) { }
    
    /**
     * Реализация обработки нажатия кнопки мыши. 
     */
    public void mousePressed(MouseEvent e) { }
    
    /**
     * Реализация обработки отпускания кнопки мыши.
     */
    public void mouseReleased(MouseEvent e) { }
    /**
     * Реализация обработки перемеения мыши.
     */
    public void mouseMoved(MouseEvent e) { }
    
    /**
     * Реализация обработки перемеения мыши при зажатой одной из кнопок мыши.
     */
    public void mouseDragged(MouseEvent e) { }
    
    /**
     * Данный метод вызывается для сброса текущих незавершенных изменений инструмента.
     */
    public void removeUpdates() {  }
    
    /**
     * Метод, вызываемый при выходе из данного режима обработки событий мыши.
     */
    public void onExitTool() { }
}
