package ru.pritazo.karuze.reader_writer;

import java.awt.Point;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ru.pritazo.karuze.model.StateType;
import ru.pritazo.karuze.view.Diagram;
import ru.pritazo.karuze.view.NodeSide;
import ru.pritazo.karuze.view.StateConnectionPoint;
import ru.pritazo.karuze.view.StateViewBase;
import ru.pritazo.karuze.view.TransitionView;

/**
 * Rebuilds a Diagram from the XML written by DiagramFileWriter. A state's id must appear before
 * any transition that uses it.
 */
public class DiagramFileReader {
  
  private SAXParser myParser;
  private DefaultHandler myDocumentHandler;
  private Diagram myDiagram;
  
  public DiagramFileReader() {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Do not resolve external entities from diagram files
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      myParser = factory.newSAXParser();      
    } catch (Exception e) {
      // Configuration failures are wrapped unchecked, so the constructor declares no exceptions.
      throw new RuntimeException(e);
    }
    myDocumentHandler = new XMLParser();
   
  }
  /**
   * 
   * Parse a SAX stream to initialize a diagram.
   * @param diagram a diagram to be initialized
   * @param inputStream the SAX stream with the user's diagram
   * @return whether parsing is successful
   * @throws SAXException
   * @throws IOException
   */
  public boolean parse(final Diagram diagram, final FileInputStream inputStream) 
                          throws SAXException, IOException {
    // The handler reads the target diagram from this field, so one reader handles one parse at a
    // time.
    myDiagram = diagram;
    // Characters come through a Reader with the platform default charset, so the file's XML
    // encoding declaration is not used.
    Reader in = new InputStreamReader(inputStream);     
    InputSource inputSource = new InputSource(in);
    myParser.parse(inputSource, myDocumentHandler);
    // Always true. Failures come out as SAXException, IOException or RuntimeException from the
    // handler.
    return true;
  }
  
  /**
   * 
   * My own handler to handle elements of user
   * diagram in SAX format.
   */
  class XMLParser extends DefaultHandler {
    
    // Map to conform elements from xml file with their implementation
    private Map<Integer, StateViewBase> myStatesStorage = new HashMap<Integer, StateViewBase>();

    /**
     * Only diagram, state and transition elements are accepted. Any other element aborts the whole
     * parse.
     */
    @Override
    public void startElement(final String uri, final String localName,
                         final String qName, final Attributes attributes) {
      if (qName.equals("diagram")) {
        // ok whole diagram
      } else if (qName.equals("state")) {
        parseState(attributes);
      } else if (qName.equals("transition")) {
        parseTransition(attributes);
      } else  {
        throw new RuntimeException("Element \"" + qName + "\" is unsuitable!");
      }
    }
    
    /**
     * Method that parses attributes of state.
     * It creates new state.
     * @param attrs attributes of the node
     */
    private void parseState(final Attributes attrs) {
      String type = attrs.getValue("type");
      // valueOf throws if the type attribute is missing or names no StateType constant.
      StateType stateType = StateType.valueOf(type);
      
      if (stateType == null) {
        throw new RuntimeException("Type of arrow is unsuitable!");
      }
      
      if (stateType == StateType.INITIAL_STATE && myDiagram.isInititalStatesNumberAtMax()) {
        throw new RuntimeException("Multiple initial states declaration");
      }
      if (stateType == StateType.FINAL_IVENT && myDiagram.isFinalStatesNumberAtMax()) {
        throw new RuntimeException("Multiple initial states declaration");
      }
      
      // A missing or non-numeric attribute throws NumberFormatException and aborts the parse.
      int x = Integer.parseInt(attrs.getValue("x"));
      int y = Integer.parseInt(attrs.getValue("y"));
      Point center = new Point(x, y);
      int width = Integer.parseInt(attrs.getValue("width"));
      int height = Integer.parseInt(attrs.getValue("height"));
      String name = attrs.getValue("name");
      String description = attrs.getValue("description");
      
      StateViewBase state = null;
      
      // The create calls below take no type argument, so the diagram's creation type is set first.
      myDiagram.setCreationStatesType(stateType);
      
      // Non-USUAL states are created from the center alone. The width, height, name and
      // description read above are not used for them.
      if (stateType != StateType.USUAL_STATE) {
        
        state = myDiagram.createPointStateNode(center);
        
      } else {
        
        state = 
          myDiagram.createStateNode(center, width, height, name, description);
        
      }
      
      // Save state to be able to find it while parsing transitions
     
      String idValue = attrs.getValue("id");
      // A repeated id replaces the earlier entry, so later transitions resolve to the later state.
      int id = Integer.parseInt(idValue);
      
      myStatesStorage.put(id, state);
    }
    
    
    /**
     * Method that parses attributes of transition.
     * It creates new trasition. 
     * @param attrs attributes of the node
     */
    private void parseTransition(final Attributes attrs) {
      int startStateId = Integer.parseInt(attrs.getValue("start_state_id"));
      int endStateId = Integer.parseInt(attrs.getValue("end_state_id"));
     
      // get returns null for an id not seen earlier in the file.
      StateViewBase startState = myStatesStorage.get(startStateId);
      StateViewBase endState = myStatesStorage.get(endStateId);
      
      // null means a new transition, so no existing transition is exempt from the checks.
      if (!myDiagram.isTransitionPossible(startState, endState, null)) {
        throw new RuntimeException("Transition is impossible");
      }
      
      if (startState == null || endState == null) {
        throw new RuntimeException("Can't create arrow because one of "
                           + "the ends unexists.");
      } else {
        
        String side = attrs.getValue("start_connection_point");
        // Side names must match NodeSide constants exactly, as the writer emits them with
        // toString.
        NodeSide nodeSide = NodeSide.valueOf(side);
        
        // Find connection point to arrow from start node
        StateConnectionPoint startScp = startState.getConnectionPoint(nodeSide);
        side = attrs.getValue("end_connection_point");
        nodeSide = NodeSide.valueOf(side);
        
        // Find connection point to arrow to end node
        StateConnectionPoint endScp = endState.getConnectionPoint(nodeSide);
        if (startScp == null || endScp == null) {
          throw new RuntimeException("Side of connection point is unsuitable!");
        }
      
        // Create arrow 
        TransitionView transition = myDiagram.createTransition(startScp, endScp);
        // Event and guard from the file replace createTransition's defaults. A missing attribute
        // gives null.
        String event = attrs.getValue("event");
        transition.getModel().setTransitionEvent(event);
        String guard = attrs.getValue("guard");
        transition.getModel().setGuardCondition(guard);
      }
    }
  }
}
