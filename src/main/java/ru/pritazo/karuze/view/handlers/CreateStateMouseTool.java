package ru.pritazo.karuze.view.handlers;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.view.DiagramPanel;

/**
 *  Данный инструмент обрабатывает создание отдельных точек или
 *  прямоугольных состояний.
 */
public class CreateStateMouseTool extends DefaultMouseTool {
    

    /**
     * Текущее состояние инструмента - в зависимости от выбранного в
     * диаграмме типа создаваемых состояний создается обычное прямоугольное
     * или точечное состояние. При отпускании мыши новое состояние добавляется
     * в диаграмму.
     */
    CreateStateMouseToolStates myToolState = null;
    
    /**
     * Конструктор класса. Данный конструктор устанавливает обработчику 
     * испускающий событие объект конкретной диаграммы.
     */
    public CreateStateMouseTool(DiagramPanel eventSender) {
        super(eventSender);
    }
    /**
     * Реализация обработки нажатия кнопки мыши.
     * Устанавливает текущим состоянием обработчика точечное или
     * прямоугольное состояние.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        // Any type other than USUAL_STATE, null included, produces a point state.
        StateType stateType = getEventSender().getCreationStatesType();
        if (stateType == StateType.USUAL_STATE) {
            myToolState = CreateStateMouseToolStates.USUAL_STATE; 
        } else {
            myToolState = CreateStateMouseToolStates.POINT_STATE;
        }
        // The tool state is chosen again on every press, so a change of the diagram's creation
        // type takes effect on the next press.
        myToolState.mousePressed(e);
    }
    
    /**
     * Реализация обработки отпускания кнопки мыши.
     * Заканчивает создание состояния в состоянии создания его, затем переключает
     * режим панели на режим выделения. 
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        // A release with no press since the tool was chosen is ignored. After the release the
        // panel switches to the selection tool, so one activation creates one state.
        if (myToolState == null) {
            return;
        }
        myToolState.mouseReleased(e, getEventSender());
        myToolState = null;
        getEventSender().getDiagramPanel().setSelectionMouseHandler();
        getEventSender().getDiagramPanel().repaint();
    }
    
    /**
     * Реализация обработки перемеения мыши.
     * Перенаправляет обработку данного события перемещения зажатой мыши
     * текущему состоянию обработчика действий мыши.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        if (myToolState != null) {
            myToolState.mouseDragged(e);
        }
        // Repaint so the tool state's preview follows the mouse.
        getEventSender().getDiagramPanel().repaint();
    }
    
    /**
     * Функция осуществляет отрисовку, если необходимо, элементов диаграммы на панели. 
     */
    @Override
    public void drawProcessedElements(Graphics2D g2D) {
        // Null outside a press and its release, so there is nothing to draw then.
        if (myToolState != null) { 
            myToolState.drawProcessedElements(g2D);
        }
    }
}
