package ru.pritazo.karuze.view;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JLayeredPane;
import javax.swing.JTextField;

import ru.pritazo.karuze.model.Model;
import ru.pritazo.karuze.model.State;
import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.model.Transition;

/**
 * Keeps the view lists and the model in step. Every state or transition view is both in its list
 * and in the map keyed by its model object, and every change sets the modified flag.
 */
public class Diagram {

	// диаграммная панель, на которой лежит само представление диаграммы
    private DiagramPanel myDiagramPanel;
	// поставщик сервисов рисования для простых элементов диаграммы
    private Painter myPainter;
    // редактор модели диаграммы 
    private Model myModelEditor;
	// список всех состояний-представлений, принадлежащих данной диаграмме
	private LinkedList<StateViewBase> myStatesList;
	// список всех переходов-представлений, принадлежащих данной диаграмме
	private LinkedList<TransitionView> myTransitionsList;
	// всиписок помеченных состояний-представлений
	private List<StateViewBase> myMarkedStates;
	// список помеченных переходов-представлений
    private List<TransitionView> myMarkedTransitions;

	// карта идентификаторов состояний и соответствующих им состояний-представлений
	private Map<State, StateViewBase> myModelToViewStateMap;
	// карта идентификаторов переходов и соответствующих им переходов-представлений
	private Map<Transition, TransitionView> myModelToViewTransitionMap;

	// признак того, что в данный момент происходит работа с текстовым полем
	private boolean myTextShown;
	// текстовое поле, в котором производится редактирование различных
	// текстовых полей элементов диаграммы
	private JTextField myCommonTextField;
	// сеттер редактируемого текстового поля некоторого перехода или состояния
	private Method mySetter;
	// признак того, что происходит редактирование именно состояния
	private boolean myStatesFieldsEditing;
	// надпись, которая записывается в модель при пустом значении поля
	private String myCurrentNotDefinedString = NOT_DEFINED_STRING;

	// тип состояний,которые сейчас пользователь создает на диаграмме
    private StateType myCreationStatesType;

	private static final long serialVersionUID = 1L;
	public static final String NOT_DEFINED_STRING = "<not defined>";
	
	// конструктор
	public Diagram(DiagramPanel diagramPanel) {
        myPainter  = new Painter();
        myModelEditor = new Model();
        myDiagramPanel = diagramPanel;
        myMarkedStates = new LinkedList<StateViewBase>();
        myMarkedTransitions = new LinkedList<TransitionView>();

        myModelToViewTransitionMap = new HashMap<Transition,TransitionView>();
        myModelToViewStateMap = new HashMap<State,StateViewBase>();
		
		myTransitionsList = new LinkedList<TransitionView>();
		myStatesList = new LinkedList<StateViewBase>();

		// состояния сразу после создания являются "обыкновенными"
		myCreationStatesType = StateType.USUAL_STATE;

		myCommonTextField = new JTextField();
		// The one text field sits on the popup layer so it shows above the diagram elements. The
		// same field is reused for every name, description, event and guard edit.
		getDiagramPanel().add(myCommonTextField, JLayeredPane.POPUP_LAYER);
		
		// по нажатию на enter, состояние сохраняется, текстовое поле спрятывается, а на escape
		// не сохраняется
		myCommonTextField.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// Enter writes the text through the chosen setter. Escape only hides the field and
				// leaves the model unchanged.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// нужно повторно отрисовать элементы, так как поле на время ввода текста 
				// мешает их полноценной отрисовке
					finishEditingTextField(true);
					getDiagramPanel().repaint();
				}
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					finishEditingTextField(false);
				}
			}
		});
	}

	// возвращает диаграммную панель, на которой лежит данная диаграмма
	public DiagramPanel getDiagramPanel() {
		return myDiagramPanel;
	}
	
	public StateType getCreationStatesType() {
		return myCreationStatesType;
	}
	
    public void setCreationStatesType(StateType creationStatesType) {
        myCreationStatesType = creationStatesType;
    }

    // рисует диаграмму на экране
	public void paintDiagram(Graphics g) {
        Graphics2D g2D = (Graphics2D)g;
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        	    RenderingHints.VALUE_ANTIALIAS_ON);

        // рисуем состояния с "конца" перечня, чтобы правильно отобразились
        ListIterator<StateViewBase> iter = myStatesList.listIterator(myStatesList.size());
        while (iter.hasPrevious()) {
        	myPainter.drawState(g2D, iter.previous());
        }

        // Transitions are drawn after all states so that lines stay visible over state shapes.
        for (TransitionView transition: myTransitionsList) {
            myPainter.drawTransition(g2D, transition);
        }
	}

    // создание нового обыкновенного состояния
	public StateViewBase createStateNode(Point place, int width, int height,
			String name, String description) {
		
		State newStateModel = myModelEditor.createStateNode(name, 
				description, myCreationStatesType);
		// задаем некоторые неравные нулю ширину и высоту изначально
		if (width < StateView.MIN_WIDTH) width = StateView.MIN_WIDTH;
		if (height < StateView.MIN_HEIGHT) height = StateView.MIN_HEIGHT;
		StateViewBase newStateView = new StateView(newStateModel, place, width, height);
		
		myModelToViewStateMap.put(newStateModel, newStateView);
		myStatesList.add(newStateView);

		setIsModified(true);
		return newStateView;
	}

	// создание начального, конечного состояния на диаграмме
	public StateViewBase createPointStateNode(Point place) {
		State newStateModel = myModelEditor.createStateNode(
				myCreationStatesType);
		StateViewBase newStateView = new PointStateView(newStateModel, place);

		myModelToViewStateMap.put(newStateModel, newStateView);
		myStatesList.add(newStateView);

		// Creation of initial or final states is turned off once the model reports its limit.
		// deleteStateNode turns it back on.
		if (myModelEditor.isInititalStatesNumberAtMax())
			getDiagramPanel().setCreateInitialStateEnable(false);
		if (myModelEditor.isFinalStatesNumberAtMax())
			getDiagramPanel().setCreateFinalStateEnable(false);

		setIsModified(true);
		return newStateView;
	}

	// удаление состояния из диаграммы
	public void deleteStateNode(StateViewBase stateNode) {
		
		// удаление всех переходов, связанных с этим состоянием
		for (Transition transition: stateNode.getModel().getOutTransitions()) {
			myTransitionsList.remove(myModelToViewTransitionMap.get(transition));
			myModelToViewTransitionMap.remove(transition);
		}
		for (Transition transition: stateNode.getModel().getInTransitions()) {
			myTransitionsList.remove(myModelToViewTransitionMap.get(transition));
			myModelToViewTransitionMap.remove(transition);
		}

		myModelEditor.deleteStateNode(stateNode.getModel());

		// после удаления снова разрешаем создание начальных (конечных) состояний,
		// если их число не достигло максимума
		if (!myModelEditor.isInititalStatesNumberAtMax())
			getDiagramPanel().setCreateInitialStateEnable(true);
		if (!myModelEditor.isFinalStatesNumberAtMax())
			getDiagramPanel().setCreateFinalStateEnable(true);

		myModelToViewStateMap.remove(stateNode.getModel());
		myStatesList.remove(stateNode);

		setIsModified(true);
	}

	// создает переход-представление, соответствующий переходу-модели из одного
	// состояния-представления в другое
	public TransitionView createTransition(
			StateConnectionPoint fromStateConnection,
			StateConnectionPoint toStateConnection) {

		StateViewBase fromState = fromStateConnection.getStateView();
		StateViewBase toState = toStateConnection.getStateView();

		Transition newTransitionModel = myModelEditor.createTransition(
				fromState.getModel(), toState.getModel());
		
		// The model may refuse the transition. In that case nothing is added to the view and the
		// caller gets null.
		if (newTransitionModel == null) {
			return null;
		}

		TransitionView newTransitionView = new TransitionView(
				newTransitionModel, fromStateConnection, toStateConnection);

		myModelToViewTransitionMap.put(newTransitionModel, newTransitionView);
		myTransitionsList.add(newTransitionView);

		setIsModified(true);
		return newTransitionView;
	}

	// удаление данного перехода из диаграммы
	public void deleteTransition(TransitionView transition) {
		myTransitionsList.remove(transition);
		myModelToViewTransitionMap.remove(transition.getModel());
		myModelEditor.deleteTransition(transition.getModel());
		setIsModified(true);
	}

	// поиск всех состояний, принадлежащих диаграмме, на которых находится данная точка
	public List<StateViewBase> findStatesAtThePoint(Point point,
			boolean isConnectionPointsConsidered, boolean isResizePointsConsidered) {
		List<StateViewBase> result = new LinkedList<StateViewBase>();

		// Results keep list order, so the topmost state comes first.
		for (StateViewBase state: myStatesList) {
			if (state.isInTheState(point, isConnectionPointsConsidered, isResizePointsConsidered)) {
				result.add(state);
			}
		}
		return result;
	}

	// поиск всех переходов, принадлежащих диаграмме, находящихся на достаточно близком
	// расстоянии от данной точки
	public List<TransitionView> findTransitionsAtThePoint(
			Point point, boolean isLineConsidered) {
		List<TransitionView> result = new LinkedList<TransitionView>();

		for (TransitionView transition: myTransitionsList) {
			if (transition.isTouchLine(point, isLineConsidered)) {
				result.add(transition);
			}
		}
		return result;
	}
	
	// возвращает "живописца" данной диграммы
	public Painter getPainter() {
		return myPainter;
	}

	// поиск всех состояний-представлений, находящихся в данной области
	public List<StateViewBase> findStatesAtTheArea(Point area1, Point area2) {
        List<StateViewBase> result = new LinkedList<StateViewBase>();

        for (StateViewBase state: myStatesList) {
            if (state.isTouchTheArea(area1, area2)) {
            	result.add(state);
            }
        }
        return result;
    }

	// поиск всех переходов-представлений, находящихся в данной области
	public List<TransitionView> findTransitionsAtTheArea(Point area1, Point area2) {
        List<TransitionView> result = new LinkedList<TransitionView>();

        for (TransitionView transition: myTransitionsList) {
            if (transition.isTouchTheArea(area1, area2)) {
                result.add(transition);
            }
        }
        return result;
	}

    // задает для указанного состояния самый "верхний" уровень
    public void setStateTopPosition(StateViewBase state) {
        myStatesList.remove(state);
        myStatesList.addFirst(state);
    }

	// удаление всех помеченных переходов и состояний с диаграммы
	public void removeSelectedElements() {
		// Marked transitions go first. The state deletion after that also removes any remaining
		// transitions incident to those states.
		for (TransitionView transition : myMarkedTransitions) {
			deleteTransition(transition);
		}
		myMarkedTransitions.clear();

		for (StateViewBase state : myMarkedStates) {
			deleteStateNode(state);
		}
		myMarkedStates.clear();

		setIsModified(true);
	}

	// возвращает все исходящие и входящие переходы для каждого из помеченных состояний
	public Set<TransitionView> getIncidentTransitions(List<StateViewBase> markedStates) {
		// A set, so a transition between two marked states or a loop on one state is listed once.
		Set<TransitionView> result = new HashSet<TransitionView>();

		for (StateViewBase stateView : markedStates) {
			for (Transition transitionModel : stateView.getModel().getInTransitions()) {
				TransitionView transitionView = myModelToViewTransitionMap.get(transitionModel);
				result.add(transitionView);
			}

			for (Transition transitionModel : stateView.getModel().getOutTransitions()) {
				TransitionView transitionView = myModelToViewTransitionMap.get(transitionModel);
				result.add(transitionView);
			}
		}
		return result;
	}

	// определяет, можно ли создать - перетащить существующий переход из состояния
	// fromState в toState
	public boolean isTransitionPossible(StateViewBase fromState,
			StateViewBase toState, TransitionView transition) {

		// With no target state, for example while dragging over empty space, the transition is
		// allowed.
		if (toState == null) return true;

		// A null transition means a new one is being created. Otherwise the existing transition is
		// being reconnected.
		Transition transitionModel = (transition != null ? transition.getModel() : null);
		
		if (!myModelEditor.isTransitionPossible(
				fromState.getModel(), toState.getModel(), transitionModel)) {
			return false;
		}
		return true;
	}

	// возвращает модель данной диаграммы
	public Model getModel() {
		return myModelEditor;
	}
	
	// возвращает все помеченные состояния-представления
	public List<StateViewBase> getMarkedStates() {
		return myMarkedStates;
	}
    
	// возвращает все помеченные переходы-представления
	public List<TransitionView> getMarkedTransitions() {
		return myMarkedTransitions;
	}

	/*-------------- методы для работы с текстовыми полями элементов диаграммы --------------*/

	// вызывается, если нужно осуществить редактирование поля описания в представлении состояния
	public void stateDescriptionEditing() {
		// если ничего не выделено или не выделено ничего стоящего, то некорректное обращение
		if (myMarkedStates.isEmpty()) return;
		// Only the first marked state is edited. Point states have no text fields, so the cast
		// below is reached only for usual states.
		StateViewBase stateView = myMarkedStates.get(0);
		if (stateView.getModel().getType() != StateType.USUAL_STATE) return;

		// обновляем текст в нашем поле и задаем соответствующий сеттер
		((StateView)stateView).updateDescriptionTextField(myCommonTextField);
		myCurrentNotDefinedString = NOT_DEFINED_STRING;

		try {
			// The setter is kept for finishEditingTextField. myStatesFieldsEditing tells it
			// whether to call the setter on a marked state or a marked transition.
			mySetter = State.class.getMethod("setDescription", String.class);
		} catch (Exception e){
		}
		myStatesFieldsEditing = true;
		setTextShown(true);
	}

	// вызывается, если нужно осуществить редактирование поля названия в представлении состояния
	public void stateNameEditing() {

		// если ничего не выделено или не выделено ничего стоящего, то некорректное обращение
		if (myMarkedStates.isEmpty()) return;
		StateViewBase stateView = myMarkedStates.get(0);
		if (stateView.getModel().getType() != StateType.USUAL_STATE) return;

		// обновляем текст в нашем поле и задаем соответствующий сеттер
		((StateView)stateView).updateNameTextField(myCommonTextField);
		myCurrentNotDefinedString = NOT_DEFINED_STRING;

		try {
			mySetter = State.class.getMethod("setName", String.class);
		} catch (Exception e){
		}
		myStatesFieldsEditing = true;
		setTextShown(true);
	}

	// вызывается, если нужно осуществить редактирование поля события в представлении перехода
	public void transitionEventEditing() {
		
		// если ничего не выделено, то некорректное обращение
		if (myMarkedTransitions.isEmpty()) return;
		TransitionView transitionView = myMarkedTransitions.get(0);
		
		// обновляем текст в нашем поле и задаем соответствующий сеттер
		transitionView.updateEventTextField(myCommonTextField);
		myCurrentNotDefinedString = NOT_DEFINED_STRING;

		try {
			mySetter = Transition.class.getMethod("setTransitionEvent", String.class);
		} catch (Exception e){
		}
		myStatesFieldsEditing = false;
		setTextShown(true);
	}

	// вызывается, если нужно осуществить редактирование поля условия срабатывания в представлении
	// перехода
	public void transitionGuardConditionEditing() {
		
		// если ничего не выделено, то некорректное обращение
		if (myMarkedTransitions.isEmpty()) return;
		TransitionView transitionView = myMarkedTransitions.get(0);
		
		// обновляем текст в нашем поле и задаем соответствующий сеттер
		transitionView.updateGuardConditionTextField(myCommonTextField);
		// An empty guard condition is stored as an empty string. The other fields store
		// NOT_DEFINED_STRING instead.
		myCurrentNotDefinedString = "";

		try {
			mySetter = Transition.class.getMethod("setGuardCondition", String.class);
		} catch (Exception e){
		}
		myStatesFieldsEditing = false;
		setTextShown(true);
	}

	// задает признак того, показывается ли в данный момент текстовое поле или нет
	public void setTextShown(boolean isTextShown) {
		myTextShown = isTextShown;
	}

	// определяет, показывается ли в данный момент текстовое поле
	public boolean getTextShown() {
		return myTextShown;
	}
	
	// закончить редактирование. isModificationNeeded - указывает, нужно ли записывать
	// в соответствующие поля то, что написано в поле
	public void finishEditingTextField(boolean isModificationNeeded) {
		myTextShown = false;
		myCommonTextField.setVisible(false);
		
		// если редактирование прекратилось по ESC, то ничего не делаем
		if (isModificationNeeded == false) return;

		try {
			String result = myCommonTextField.getText();
			// Empty input is replaced by the placeholder chosen when editing began.
			if ("".equals(result)) result = myCurrentNotDefinedString;

			if (myStatesFieldsEditing) {
				// Writes to the first marked element. This matches the element whose text was
				// loaded when editing started.
				mySetter.invoke(getMarkedStates().get(0).getModel(), result);
			}
			else {
				mySetter.invoke(getMarkedTransitions().get(0).getModel(), result);
			}
			// This is reached only on Enter, and the flag is set only if the reflective call
			// succeeded.
			setIsModified(true);
		}
		catch (Exception e1) {
			System.out.println("UUU");
		}
	}

	// функция, обрезающая строку, если ее длина больше ширины заданного поля
	public static String getParedDownStringForString(String string,
			FontMetrics fm, int fieldWidth, int fieldGap) {

		int stringLength = 0;
		int stringEndLength = fm.stringWidth("...");
		int stringIndex = 0;
		StringBuffer resultString = new StringBuffer("");
		stringLength = fm.stringWidth(string);
		if (stringLength < fieldWidth - stringEndLength - 2 * fieldGap)
			return string;

		while (true) {
			char c = string.charAt(stringIndex);
			stringLength = fm.stringWidth(resultString.toString() + c);
			if (stringLength >= fieldWidth - stringEndLength - 2 * fieldGap) {
				resultString.append("...");
				break;
			}
			resultString.append(c);
			stringIndex++;
		}
		return resultString.toString();
	}


	// изменяет ширину, высоту панели в соответствии с положением помеченных состояний
    public void scrollDimensionEditing() {
        if (!myMarkedStates.isEmpty()) {
            int rightBound = 0;
            int downBound = 0;
            for (StateViewBase sv: myMarkedStates) {
                if (rightBound < sv.getCenter().x + sv.getWidth() / 2) {
                    rightBound = sv.getCenter().x + sv.getWidth() / 2;
                }
                if (downBound < sv.getCenter().y + sv.getHeight() / 2) {
                    downBound = sv.getCenter().y + sv.getHeight() / 2;
                }
            }
            int width = getDiagramPanel().getWidth();
            int height = getDiagramPanel().getHeight();

            int gap = 10;
            if ( rightBound > width || downBound > height ) {
                Dimension d = new Dimension(rightBound + gap, downBound + gap);
                // Both the preferred and the actual size are set, so an enclosing scroll pane sees
                // the new extent after validate.
                getDiagramPanel().setPreferredSize(d);
                getDiagramPanel().setSize(d);
            }
            getDiagramPanel().validate();
        }
    }

    /**
     * Read-only views that follow later changes to the lists.
     */
    public List<StateViewBase> getStatesList() {
    	return Collections.unmodifiableList(myStatesList);
    }

    public List<TransitionView> getTransitionsList() {
    	return Collections.unmodifiableList(myTransitionsList);
    }

    public boolean isInititalStatesNumberAtMax() {
    	return myModelEditor.isInititalStatesNumberAtMax();
    }

    public boolean isFinalStatesNumberAtMax() {
    	return myModelEditor.isFinalStatesNumberAtMax();
    }

	// включить/выключить возможность использования фасилити, в зависимости от ситуации
    public void updateFacilities() {
    	getDiagramPanel().setRemoveEnable(false);
    	getDiagramPanel().setRenameStateActionEnable(false);
    	getDiagramPanel().setCreateInitialStateEnable(
    			!getModel().isInititalStatesNumberAtMax());
    }
    
    public boolean getIsModified() {
    	return myIsModified;
    }
    
    public void setIsModified(boolean isModified) {
    	myIsModified = isModified;
    }

	private boolean myIsModified = false;
}
