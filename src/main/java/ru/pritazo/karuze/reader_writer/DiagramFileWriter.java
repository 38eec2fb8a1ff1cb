/*
 * Serializes a Diagram to an XML file with a root "diagram" element, one "state" element per state
 * view and one "transition" element per transition view. save numbers the states in list order and
 * keeps those numbers in a map. Transitions then refer to their end states by those numbers, so
 * the states must be written first. Any exception while building or writing makes save return
 * false.
 */
package ru.pritazo.karuze.reader_writer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.pritazo.karuze.view.Diagram;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.TransitionView;

public class DiagramFileWriter {

  /**
   * Stores the model's type, name and description, plus the view geometry (center x and y, width,
   * height), as string attributes.
   */
  private void writeState(
      final Element stateElement,
      final StateViewBase state,
      final int id)
          throws IOException       
  {
    
    stateElement.setAttribute("id", new Integer(id).toString());
    stateElement.setAttribute("type", state.getModel().getType().toString());
    stateElement.setAttribute("name", state.getModel().getName());
    stateElement.setAttribute("description", state.getModel().getDescription());
    
    stateElement.setAttribute("x", new Integer(state.getCenter().x).toString());
    stateElement.setAttribute("y", new Integer(state.getCenter().y).toString());
    stateElement.setAttribute("width", new Integer(state.getWidth()).toString());
    stateElement.setAttribute("height", new Integer(state.getHeight()).toString());
  }
  
  
  /**
   * Each end is stored as a state id plus the NodeSide of its connection point, so the side where
   * the arrow attaches can be rebuilt.
   */
  private void writeTransition(
      final Element transitionElement,
      final TransitionView transition,
      final int startStateId,
      final int endStateId)
          throws IOException        
  {
    transitionElement.setAttribute("start_state_id", new Integer(startStateId).toString());
    transitionElement.setAttribute("start_connection_point", 
                                    transition.getStartConnectionPoint().getNodeSide().toString());
    transitionElement.setAttribute("end_state_id", new Integer(endStateId).toString());
    transitionElement.setAttribute("end_connection_point", 
                                   transition.getEndConnectionPoint().getNodeSide().toString());
    
    transitionElement.setAttribute("event", transition.getModel().getTransitionEvent());
    transitionElement.setAttribute("guard", transition.getModel().getGuardCondition());
  }
  
  public boolean save(final File file, final Diagram diagram) {
    
    // keep the map of ids of the nodes used for saving
    try {
      Map<StateViewBase, Integer> statesIdMap = new HashMap<StateViewBase, Integer>();

      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document document = db.newDocument();
      Element root = document.createElement("diagram");
      document.appendChild(root);
      
      // add nodes
      int id = 0;
      // Ids follow list order: with three states they are 0, 1 and 2, and the third state's
      // element gets id 2.
      for (StateViewBase state : diagram.getStatesList()) {
        Element stateElement = document.createElement("state");
        statesIdMap.put(state, id);
        writeState(stateElement, state, id);
        root.appendChild(stateElement);
        id++;
      }
      
      // add arrows
      for (TransitionView transition : diagram.getTransitionsList()) {
        Element transitionElement = document.createElement("transition");
        
        StateViewBase startState = transition.getStartConnectionPoint().getStateView();
        // A transition whose end view is not in getStatesList gets null here, and intValue throws,
        // so save returns false.
        int startStateId = statesIdMap.get(startState).intValue();
        StateViewBase endState = transition.getEndConnectionPoint().getStateView();
        int endStateId = statesIdMap.get(endState).intValue();
        
        writeTransition(transitionElement, transition, startStateId, endStateId);
        
        root.appendChild(transitionElement);        
      }
      TransformerFactory tf = TransformerFactory.newInstance();
      Transformer transformer;
      transformer = tf.newTransformer();
      
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      DOMSource source = new DOMSource(document);
      StreamResult result = new StreamResult(file);
      // The file is written only at this point, after the whole document is built, so a failure
      // while building leaves the file untouched.
      transformer.transform(source, result);
    }
    catch (Exception e) {
      // The exception is discarded, and the caller only learns that saving failed.
      return false;
    }
    return true;
  }
}
