package ru.pritazo.karuze.view.handlers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.RectangularShape;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.Painter;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.TransitionView;
import ru.pritazo.karuze.view.TransitionViewModes;

/**
 *  Класс, реализующий процесс перетаскивания выделенных состояний.
 *
 */
public class SelectionMouseToolDraggingState extends DefaultMouseTool {
    
    /**
     * Закрытое поле класса.
     * Список форм всех перетаскиваемых состояний.
     */
    private List<RectangularShape> myMarkedStatesForms = new LinkedList<RectangularShape>();
    /**
     * Закрытое поле класса.
     * Список концевых точек переходов, инцидентных перетаскиваемым состояниям.
     */
    private List<DraggedTransition> myTransitionForms = new LinkedList<DraggedTransition>();
    /**
     * Закрытое поле класса.
     * Предыдущая позиция мыши.
     */
    private Point myPreviousPosition = null;
    /**
     * Закрытое поле класса.
     * Пунктирная линия для отрисовки перетаскиваемых форм.
     */
    private BasicStroke myDottedLine;
    
    /**
     * Закрытое поле класса.
     * Флаг, сигнализирующий о том, что состояния были перетащены.
     */
    private boolean myIsDragged = false;
    
    /**
    * Конструктор класса. Данный конструктор устанавливает обработчику 
    * испускающий событие объект конкретной диаграммы.
    */
    public SelectionMouseToolDraggingState(DiagramPanel diagramPanel) {
        super(diagramPanel);
        // The stroke draws 7-pixel dashes with 7-pixel gaps for the drag preview outlines.
        myDottedLine = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1.0f, new float[]{7.0f, 7.0f}, 0.0f);
    }
    /**
     * Реализация обработки нажатия кнопки мыши.
     * Происходит захват состояния или группы состояний.
     */
    @Override
    public void mousePressed(MouseEvent e) { 
        // This Point object is updated in place on every drag to hold the last position.
        myPreviousPosition = e.getPoint();
        // Forms are added in the order of the marked states list. mouseReleased pairs them back in
        // that order, so the list must not change between press and release.
        for (StateViewBase markedState : getMarkedStates()) {
            myMarkedStatesForms.add(markedState.getStateForm());
        }
        // An end of a transition moves only when its state is among the dragged ones. A transition
        // between two dragged states therefore moves as a whole.
        Set<TransitionView> transitionSet = getEventSender().getIncidentTransitions(getMarkedStates());
        for (TransitionView transition : transitionSet) {
            StateViewBase startState = transition.getStartConnectionPoint().getStateView();
            boolean isStartModified = getMarkedStates().contains(startState);
            StateViewBase endState = transition.getEndConnectionPoint().getStateView();
            boolean isEndModified = getMarkedStates().contains(endState);
            DraggedTransition dTrans = new DraggedTransition(transition.getStartConnectionPoint().getCenterPoint(), 
                    transition.getEndConnectionPoint().getCenterPoint(), 
                    isStartModified, isEndModified);
            myTransitionForms.add(dTrans);
        }
        getEventSender().getDiagramPanel().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }
    
    /**
     * Реализация обработки перемеения мыши при зажатой любой из кнопок мыши.
     * Сдвигает формы перетаскиваемых состояний и соответствующие концы переходов
     * на смещение мыши относительно предыдущей позиции.
     * @param e - параметры произошедшего события.
     */
    @Override
    public void mouseDragged(MouseEvent e) { 
        if (!myIsDragged) {
            myIsDragged = true;
        }
        // The offset is taken from the last event, not from the press. Going from (10, 20) to (15,
        // 18) gives dx = 5, dy = -2.
        int dx = e.getX() - myPreviousPosition.x;
        int dy = e.getY() - myPreviousPosition.y;
        myPreviousPosition.x = e.getX();
        myPreviousPosition.y = e.getY();
        for (RectangularShape shape : myMarkedStatesForms) {
            // Only the collected forms and DraggedTransition points move during the drag; the
            // states get moveTo on release.
            shape.setFrame(shape.getX() + dx, shape.getY() + dy, shape.getWidth(), shape.getHeight());
        }
        for (DraggedTransition dTrans : myTransitionForms) {
            if (dTrans.isStartPointModified) {
                dTrans.startPoint.translate(dx, dy);
            }
            if (dTrans.isEndPointModified) {
                dTrans.endPoint.translate(dx, dy);
            }
        }
    }
    
    /**
     * Реализация обработки отпускания кнопки мыши.
     * Перемещает выделенные состояния в новые позиции. Если перетаскивания
     * не было, обновляет выделение в соответствии с точкой отпускания.
     * @param e - параметры произошедшего события.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        Iterator<RectangularShape> iter = myMarkedStatesForms.iterator();
        for (StateViewBase stateView : getMarkedStates()) {
            RectangularShape form = iter.next();
            // getBounds rounds out to whole pixels. The state is moved so its center matches the
            // form's: bounds (100, 40, 60, 30) give the center (130, 55).
            Rectangle rect = form.getBounds();
            stateView.moveTo((int) (rect.x + rect.getWidth() / 2), (int) (rect.y + rect.getHeight() / 2));
        }
        // Clearing ends the preview, so drawProcessedElements draws nothing until the next press.
        myMarkedStatesForms.clear();
        myTransitionForms.clear();
        // A release without any drag acts as a click on the selection.
        if (myIsDragged) {
            getEventSender().scrollDimensionEditing();
            getEventSender().setIsModified(true);
        } else {
            // With Ctrl only the first marked state is unmarked, and only if the point lies inside
            // it. myIsDragged is already false on this path.
            if ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0) {
                if (getMarkedStates().get(0).isInTheState(e.getPoint(), false, false)) {
                    unmarkState(getMarkedStates().get(0));
                }
                return;
            } else {
                // A plain click reselects just the top state under the point and drops all other
                // states and transitions.
                unmarkStatesList();
                unmarkTransitionsList();
                List<StateViewBase> statesAtThePoint = getEventSender().findStatesAtThePoint(e.getPoint(), false, true);
                if (!statesAtThePoint.isEmpty()) {
                    markState(statesAtThePoint.get(0));
                }
            }
        }
        myIsDragged = false;
    }
    
    /**
     * Функция осуществляет отрисовку, если необходимо, элементов диаграммы на панели. 
     */
    @Override
    public void drawProcessedElements(Graphics2D g2D) {
        Painter painter = getEventSender().getPainter();
        // Only the stroke is restored afterwards; the color stays black.
        g2D.setColor(Color.black);
        Stroke oldStroke = g2D.getStroke();
        g2D.setStroke(myDottedLine);
        for (Shape rect : myMarkedStatesForms) {
            g2D.draw(rect);
        }
        for (DraggedTransition dTrans : myTransitionForms) {
            TransitionViewModes.DEFAULT_VIEW.drawTransition(g2D, dTrans.startPoint, dTrans.endPoint, painter, null);
        }
        g2D.setStroke(oldStroke);
    }
}
