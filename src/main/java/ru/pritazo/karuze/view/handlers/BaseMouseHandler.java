package ru.pritazo.karuze.view.handlers;

import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Класс перенаправляет события мыши панели редактирования диаграммы
 * текущему установленному обработчику событий мыши.
 */
public class BaseMouseHandler extends MouseAdapter implements MouseMotionListener {
    
    /**
     * Закрытое поле класса.
     * Текущий обработчик событий мыши, используемый в классе.
     */
    private DefaultMouseTool myMouseListener;
    
    /**
     * Конструктор класса. Устанавливает слушатель событий мыши, переданный классу в параметре.
     * @param mouseListener - слушатель событий мыши.
     */
    public BaseMouseHandler(DefaultMouseTool mouseListener) { 
        // The handler may be null; then every mouse callback below does nothing. Clicks, enter and
        // exit events keep the empty MouseAdapter bodies and never reach the handler.
        myMouseListener = mouseListener;
    }
    
    /**
     * Дефолтный конструктор класса. Слушателю событий мыши присваивается значение null.
     */
    public BaseMouseHandler() {
        this(null);
    }
    
    /**
     * Функция осуществляет изменение обработчика событий мыши - 
     * класса слушателя.
     * @param mouseHandler - новый слушатель событий мыши.
     */
    public void setHandler(DefaultMouseTool mouseHandler) {
        // Takes effect from the next event, so a press forwarded to the old handler has its
        // release forwarded to the new one if the handler changes in between.
        myMouseListener = mouseHandler;
    }
    
    /**
     * Функция возвращает текущий обработчик событий мыши.
     * @return - текущий обработчик событий мыши.
     */
    public DefaultMouseTool getHandler() {
        return myMouseListener;
    }
    
    /**
     * Функция осуществляет отрисовку обрабатываемых элементов диаграммы на панели.
     */
    public void paintProcessedElements(Graphics2D g2D) {
        // Precondition: a handler must be set. There is no null check here, unlike in the event
        // methods.
        myMouseListener.drawProcessedElements(g2D);
    }
    
    /**
     * Функция сообщает обработчику, что была нажата кнопка мыши. 
     * Перенаправляет обработку события нажатия установленному обработчику событий мыши.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (myMouseListener != null) {
            myMouseListener.mousePressed(e);
        }
    }
    
    /**
     * Функция сообщает обработчику, что было перемещение мыши.
     * Перенаправляет обработку события перемещения установленному обработчику событий мыши.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        if (myMouseListener != null) {
            myMouseListener.mouseMoved(e);
        }
    }
    
    /**
     * Функция сообщает обработчику, что было таскание мышью.
     * Перенаправляет обработку данного события таскания установленному обработчику событий мыши.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        if (myMouseListener != null) {
            myMouseListener.mouseDragged(e);
        }
    }
    
    /**
     * Функция сообщает обработчику, что была отпущена нажатая кнопка мыши.
     * Перенаправляет обработку данного события отпускания кнопки мыши
     * установленному обработчику событий мыши.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if (myMouseListener != null) {
            myMouseListener.mouseReleased(e);
        }
    }
    
    /**
     * Функция перенаправляет вызов removeUpdates установленному обработчику событий мыши.
     */
    public void removeUpdates() {
        // With no handler there is nothing to reset.
        if (myMouseListener != null) {
            myMouseListener.removeUpdates();
        }
    }
}
