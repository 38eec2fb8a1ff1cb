package ru.pritazo.karuze.view.handlers;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.StateConnectionPoint;
import ru.pritazo.karuze.view.StateConnectionPointViewModes;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.StateViewModes;

/**
 * Инструмент, отвечающий за создание переходов в диаграмме.
 *
 */
    
public class CreateTransitionMouseTool extends DefaultMouseTool{
    
    /**
     * Закрытое поле класса.
     * Состояние инструмента, отвечающее за редактирование переходов.
     */
    private SelectionMouseToolTransitionEditingState myTransitionEditingState;
    
    /**
     * Закрытое поле класса.
     * Текущее состояние, из которого начинается создаваемый переход.
     */
    private StateViewBase myFromState = null;
    
    /**
     * Закрытое поле класса.
     * Выделенная точка соединения состояния, из которого начинается переход.
     */
    private StateConnectionPoint myFromStateConnectionPoint;
    
    /**
     * Закрытое поле класса.
     * Состояние, к которому присоединяется конец создаваемого перехода.
     */
    private StateViewBase myToState = null;
    
    /**
     * Конструктор класса. Устанавливает срабатывания на панеле редактирования диаграммами.
     */
    public CreateTransitionMouseTool(DiagramPanel diagramPanel) {
        super(diagramPanel);
        // Creating a transition reuses the selection tool's transition editing state for pressing,
        // dragging, releasing and drawing the free end.
        myTransitionEditingState = new SelectionMouseToolTransitionEditingState(diagramPanel);
    }
    
    /**
     * Реализация обработки перемеения мыши.
     * Подсвечивает состояние под курсором, из которого возможен исходящий переход,
     * и точку соединения этого состояния, над которой находится курсор.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        Point point = new Point(e.getX(), e.getY());
        List<StateViewBase> statesAtThePoint = getEventSender().findStatesAtThePoint(point, true, false);
        boolean isAnyViewChanged = false;
        StateConnectionPoint connectionPoint = null;
        // The cursor is still over the highlighted state and the same connection point (both may
        // be null). Nothing changed, so return without repainting.
        if (!statesAtThePoint.isEmpty() && myFromState == statesAtThePoint.get(0)) {
            // connectionPoint is found only when the state under the cursor was already
            // highlighted by an earlier move. The point highlight therefore appears one event
            // after the state highlight.
            connectionPoint = myFromState.getConnectionPointForPoint(new Point(e.getX(), e.getY()));
            if (connectionPoint == myFromStateConnectionPoint) {
                return;
            }
        }
        // Drop the old highlight, cursor and selected connection point before a new one is chosen.
        if (myFromState != null && !statesAtThePoint.contains(myToState)) {
            myFromState.setViewMode(StateViewModes.DEFAULT_VIEW);
            myFromState = null;  
            if (myFromStateConnectionPoint != null) {
                getEventSender().getDiagramPanel().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
                myFromStateConnectionPoint.setConnectionPointViewMode(StateConnectionPointViewModes.DEFAULT_VIEW);
                myFromStateConnectionPoint = null;
            }
            isAnyViewChanged = true;
        }
        if (!statesAtThePoint.isEmpty()) { 
            // The top state becomes the start even if it allows no outgoing transition. Only its
            // highlight depends on isOutTransitionPossiple.
            myFromState = statesAtThePoint.get(0);
            if (myFromState.isOutTransitionPossiple()) {
                myFromState.setViewMode(StateViewModes.CREATING_TRANSITION_VIEW);
                if (connectionPoint != null) {
                    getEventSender().getDiagramPanel().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); 
                    myFromStateConnectionPoint = connectionPoint;
                    myFromStateConnectionPoint.setConnectionPointViewMode(StateConnectionPointViewModes.SELECTED_POINT_VIEW);
                }
                isAnyViewChanged = true;
            }
        }
        // Repaint only when a highlight actually changed.
        if (isAnyViewChanged) {
            getEventSender().getDiagramPanel().repaint();
        }
    }
    
    /**
     * Реализация обработки перемеения мыши при зажатой одной из кнопок мыши.
     * Перенаправляет событие состоянию редактирования переходов, которое
     * перемещает свободный конец создаваемого перехода.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        myTransitionEditingState.mouseDragged(e);
        getEventSender().getDiagramPanel().repaint();
    }
    
    /**
     *  Функция реагирует на нажатие кнопки мыши.
     *  Начинает создание перехода из текущего подсвеченного состояния,
     *  передавая обработку состоянию, ответственному за редактирование переходов.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // myFromState is null when the cursor is over no state. It is passed on as it is.
        myTransitionEditingState.mouseCreateTransitionPressed(e, myFromState);
        getEventSender().getDiagramPanel().repaint();
    }
    
    /**
     * Реализация обработки отпускания кнопки мыши.
     * Завершает процесс создания перехода и переключает панель в режим выделения.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        myTransitionEditingState.mouseCreateTransitionReleased(e); 
        // Restore the start state's look. The panel then returns to the selection tool, so each
        // activation creates at most one transition.
        if (myFromState != null) {      
            myFromState.setViewMode(StateViewModes.DEFAULT_VIEW); 
        }
        getEventSender().getDiagramPanel().setSelectionMouseHandler();
        getEventSender().getDiagramPanel().repaint();
    }
    
    /**
     * Функция осуществляет отрисовку, если необходимо, элементов диаграммы на панели. 
     */
    @Override
    public void drawProcessedElements(Graphics2D g2D) {
        myTransitionEditingState.drawProcessedElements(g2D);
    }
}
