package ru.pritazo.karuze.view;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import ru.pritazo.karuze.application.Application;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.view.handlers.BaseMouseHandler;
import ru.pritazo.karuze.view.handlers.CreateStateMouseTool;
import ru.pritazo.karuze.view.handlers.CreateTransitionMouseTool;
import ru.pritazo.karuze.view.handlers.SelectionMouseTool;

/**
 * Swing component that shows one Diagram. It routes mouse events to the current tool and owns the
 * keyboard actions ("facilities") whose enabled state the diagram switches.
 */
public class DiagramPanel extends JComponent {

	private static final long serialVersionUID = 1L;

	// диаграмма, представление которой рисуется на данной паннели
	private Diagram myDiagram;
	// поставщик обработчиков мыши
    private BaseMouseHandler myMouseHandler = null;
	// инструмент - обработчик для режима "выделение"
	private SelectionMouseTool mySelectionMouseTool;
	// инструмент - обработчик для режима создания перехода
	private CreateTransitionMouseTool myCreateTransitionMouseTool;
	// инструмент - обработчик для режимов создания состояния (любого типа)
	private CreateStateMouseTool myCreateStateMouseTool;

	private Application myApplication;

	// действие для удаления выделенных элементов (фасилити)
	public static final String REMOVE_ACTION_NAME = "removeAction";
	// действие для создания начального состояния (фасилити)
	public static final String CREATE_INITIAL_STATE = "createInitialState";
	// действие для создания конечного состояния (фасилити)
	public static final String CREATE_FINAL_STATE = "createFinalState";
	// действие для создания перехода (фасилити)
	public static final String CREATE_TRANSITION = "createTransition";
	// действие для переименования одного из выделенных состояний
	public static final String RENAME_STATE = "renameState";

	// конструктор
	public DiagramPanel(Application application) {
		myApplication = application;
        // The Diagram must exist before the tools, which are built with this panel and may reach
        // the diagram through it.
        myDiagram = new Diagram(this);
		mySelectionMouseTool = new SelectionMouseTool(this);
		myCreateStateMouseTool = new CreateStateMouseTool(this);
		myCreateTransitionMouseTool = new CreateTransitionMouseTool(this);
        
        // One listener stays registered for the panel's whole life. Switching modes only swaps the
        // tool inside it.
        myMouseHandler = new BaseMouseHandler();
        addMouseListener(myMouseHandler);
        addMouseMotionListener(myMouseHandler);
        
        // Must come after myMouseHandler is created, since it reads the current tool.
        setSelectionMouseHandler();
    }

	// переключение на обработчик для режим выделения
	public void setSelectionMouseHandler() {
		// The previous tool gets onExitTool before it is replaced, so it can drop any half-done
		// work.
		if (myMouseHandler.getHandler() != null) {
			myMouseHandler.getHandler().onExitTool();
		}
		myMouseHandler.setHandler(mySelectionMouseTool);

		// чтобы соответствующая кнопка в тулбаре выглядела нажатой
		if (myApplication != null) myApplication.pressFacilityButton(0);
	}

	// переключение на обработчик для режим создания обыкновенного состояния
	public void setCreateStateMouseHandler() {
    	if (myMouseHandler.getHandler() != null) {
			myMouseHandler.getHandler().onExitTool();
		}
        myMouseHandler.setHandler(myCreateStateMouseTool);
        // One tool creates every state kind. The creation type stored in the diagram decides which
        // kind.
        myDiagram.setCreationStatesType(StateType.USUAL_STATE);
        myApplication.pressFacilityButton(2);
	}

	// переключение на обработчик для режим создания начального состояния
    public void setCreateInitialStateMouseHandler() {
    	if (myMouseHandler.getHandler() != null) {
			myMouseHandler.getHandler().onExitTool();
		}
        myMouseHandler.setHandler(myCreateStateMouseTool);
        myDiagram.setCreationStatesType(StateType.INITIAL_STATE);
        myApplication.pressFacilityButton(3);
    }

	// переключение на обработчик для режим создания конечного состояния
    public void setCreateFinalStateMouseHandler() {
    	if (myMouseHandler.getHandler() != null) {
			myMouseHandler.getHandler().onExitTool();
		}
        myMouseHandler.setHandler(myCreateStateMouseTool);
        myDiagram.setCreationStatesType(StateType.FINAL_IVENT);
        myApplication.pressFacilityButton(4);
    }

	// переключение на обработчик для режим создания перехода
    public void setCreateTransitionMouseHandler() {
    	if (myMouseHandler.getHandler() != null) {
			myMouseHandler.getHandler().onExitTool();
		}
        myMouseHandler.setHandler(myCreateTransitionMouseTool);
        myApplication.pressFacilityButton(1);
    }

    // отрисвка диаграммы на экране
	@Override
	public void paintComponent(Graphics g) {
        super.paintComponent(g);
        myDiagram.paintDiagram(g);
        // Tool feedback such as drag outlines is painted last, on top of the diagram.
        myMouseHandler.paintProcessedElements((Graphics2D) g);
	}

	// удаление всех выделенных элементов
    public void removeSelectedElements() {
    	myDiagram.removeSelectedElements();
    	myMouseHandler.removeUpdates();
    	setRemoveEnable(false);
    	// After deletion the selected elements are gone, so the mode returns to selection.
    	setSelectionMouseHandler();
        repaint();
    }
    
	// включить/выключить возможность использования фасилити "удаление"
    public void setRemoveEnable(boolean isEnable) {
    	// The action must have been registered through registerActionInDiagram first. An
    	// unregistered name gives null here.
    	getActionMap().get(REMOVE_ACTION_NAME).setEnabled(isEnable);
    }

	// включить/выключить возможность использования фасилити "создание начального
    // состояния на диаграмме"
    public void setCreateInitialStateEnable(boolean isEnable) {
    	getActionMap().get(CREATE_INITIAL_STATE).setEnabled(isEnable);
    }

	// включить/выключить возможность использования фасилити "создание конечного
    // состояния на диаграмме"
    public void setCreateFinalStateEnable(boolean isEnable) {
    	getActionMap().get(CREATE_FINAL_STATE).setEnabled(isEnable);
    }

	// включить/выключить возможность использования фасилити "переименование состояния"
    public void setRenameStateActionEnable(boolean isEnable) {
    	getActionMap().get(RENAME_STATE).setEnabled(isEnable);
    }

    public void registerActionInDiagram(
    		KeyStroke keyStroke, String actionName, Action action, boolean isEnable) {
		// WHEN_IN_FOCUSED_WINDOW makes the key work whenever the window has focus, not just this
		// panel.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, actionName);
		getActionMap().put(actionName, action);
		action.setEnabled(isEnable);
    }

    // возвращает диаграмму, которую отображает данная панель
    public Diagram getDiagram() {
    	return myDiagram;
    }
    
    // задает диаграмму, которую нужно отображать на данной панели
    public void setDiagram(Diagram diagram) {
    	myDiagram = diagram;
    	// The action states are updated for the new diagram's content.
    	myDiagram.updateFacilities();
    	repaint();
    }
    
}
