package ru.pritazo.karuze.view;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import ru.pritazo.karuze.model.State;

/**
 * Represents state as shape in the JComponent.  
 */
public class StateView extends StateViewBase {

    /**
     * Minimal width of the state view.
     */
    public static final int MIN_WIDTH = 50; 
    /**
     * Minimal height of the state view.
     */
    public static final int MIN_HEIGHT = 40; 

    /**
     * Height of the name field.
     */
    public static final int NAME_FIELD_HEIGHT = 25;

    /**
     * Used for a lot of things: height of the line for state name, distance 
     * between lines of description text; and so on. 
     * @see StateView#getDescriptionLinesForOutput(Graphics2D)
     */
    public static final int TEXT_HEIGHT = 15;

    /**
     * Gap between border of the state and text.  
     */
    public static final int TEXT_GAP = 5;

    /**
     * State width.
     */
    private int myWidth;


    /**
     * State height.
     */
    private int myHeight;


    /** 
     * Form of the state, which is RoundRectangle.
     * It is cached for not to create it again and again.
     * @see RoundRectangle2D.Float  
     */
    private RoundRectangle2D.Float myForm;
    

    /**
     * Constructor.
     * @param model State model from which state view is created.
     * @param center Start center of the state view.
     * @param width Start width of the state.
     * @param height Start height of the state.
     */
    public StateView(State model,
            Point center, int width, int height) {
        // super sets the center first. The form built at the end reads the center, width and
        // height, so width and height must be assigned before it.
        super(model, center);
        this.myWidth = width;
        this.myHeight = height;
        // Constructing all connection points on the state view.
        addConnectionPoint(new StateConnectionPoint(
                this, NodeSide.UP));
        // Points are tested in the order they are added, so where point areas overlap, the side
        // added earlier is returned.
        addConnectionPoint(new StateConnectionPoint(
                this, NodeSide.RIGHT));
        addConnectionPoint(new StateConnectionPoint(
                this, NodeSide.DOWN));
        addConnectionPoint(new StateConnectionPoint(
                this, NodeSide.LEFT));

        // Constructing all resize points on the state view.
        addResizePoint(new StateResizePoint(
                this, NodeSide.UP_LEFT));
        // Eight resize points are added: four corners and four sides. getResizePointForPoint
        // ignores them unless the model is a usual state.
        addResizePoint(new StateResizePoint(
                this, NodeSide.UP));
        addResizePoint(new StateResizePoint(
                this, NodeSide.UP_RIGHT));
        addResizePoint(new StateResizePoint(
                this, NodeSide.RIGHT));
        addResizePoint(new StateResizePoint(
                this, NodeSide.DOWN_RIGHT));
        addResizePoint(new StateResizePoint(
                this, NodeSide.DOWN));
        addResizePoint(new StateResizePoint(
                this, NodeSide.DOWN_LEFT));
        addResizePoint(new StateResizePoint(
                this, NodeSide.LEFT));
        
        // Creation of initial form of the state view. 
        // RoundRectangle with arc size of 15
        myForm = new RoundRectangle2D.Float(
                this.getCenter().x - this.getWidth() / 2,
                this.getCenter().y - this.getHeight() / 2,
                this.getWidth(), this.getHeight(),
                15, 15);
        
    }

    /**
     * @see StateViewBase#setWidth(int)
     */
    public void setWidth(int width) {
        this.myWidth = width;
    }

    
    /**
     * @see StateViewBase#getWidth()
     */
    public int getWidth() {
        return myWidth;
    }

    /**
     * @see StateViewBase#setHeight(int)
     */
    public void setHeight(int height) {
        this.myHeight = height;
    }

    /**
     * @see StateViewBase#getHeight()
     */
    public int getHeight() {
        return myHeight;
    }

    

    /**
     * @see StateViewBase#isInTheState(Point, boolean, boolean) 
     */
    public boolean isInTheState(Point point, boolean isConnectionPointsConsidered,
            boolean isResizePointsConsidered) {
        // Integer division puts the extra pixel of an odd size on the right. With center x 100 and
        // width 51, the rectangle covers x 75..125.
        Rectangle rectangle = new Rectangle(
                getCenter().x - myWidth / 2,
                getCenter().y - myHeight / 2,
                myWidth,
                myHeight);
        // The body is checked first. Connection points, then resize points, are checked only when
        // their flag is set.
        if (rectangle.contains(point)) {
            return true;
        }
        if (isConnectionPointsConsidered && this.getConnectionPointForPoint(point) != null) {
            return true;
        }
        
        if (isResizePointsConsidered && this.getResizePointForPoint(point) != null) {
            return true;
        }
        return false;
    }

    /**
     * @see StateViewBase#getStateForm()
     */
    public RectangularShape getStateForm() {
        // The cached form is changed in place and returned. Every caller holds the same object,
        // and it changes on the next call.
        myForm.x = getCenter().x - getWidth() / 2;
        myForm.y = getCenter().y - getHeight() / 2;
        myForm.width = getWidth();
        myForm.height = getHeight();
        return myForm;
    }

    /**
     * @see StateViewBase#isInTheNameArea(Point)
     */
    public boolean isInTheNameArea(Point point) {
       // The name area is always the top 25 pixels. If the state is shorter than that, the
       // rectangle reaches below the state.
       Rectangle rectangle = new Rectangle(
               this.getCenter().x - myWidth / 2,
               this.getCenter().y - myHeight / 2,
               myWidth,
               NAME_FIELD_HEIGHT);
       return rectangle.contains(point);
    }

    /**
     * @see StateViewBase#isInTheDescriptionArea(Point)
     */
    public boolean isInTheDescriptionArea(Point point) {
        // With a height of 25 or less there is no room under the name strip, so there is no
        // description area.
        if (this.myHeight <= NAME_FIELD_HEIGHT) {
            return false;
        }
        Rectangle rectangle = new Rectangle(
                this.getCenter().x - this.myWidth / 2,
                this.getCenter().y - this.myHeight / 2 + NAME_FIELD_HEIGHT,
                this.myWidth,
                this.myHeight - NAME_FIELD_HEIGHT);
        return rectangle.contains(point);
    }

    /**
     * @see StateViewBase#getDescriptionLinesForOutput(Graphics2D)
     */
    public List<String> getDescriptionLinesForOutput(Graphics2D g) {
        List<String> result = new LinkedList<String>();
        // This counts whole lines below the name strip: height 80 gives (80-25)/15 = 3. Heights
        // under 40 give 0 or less, and the result is an empty list.
        int numLines = (this.myHeight - NAME_FIELD_HEIGHT) / TEXT_HEIGHT;
        if (numLines == 0) {
            return result;
        }
        FontMetrics fm = g.getFontMetrics();
        // Splitting on single spaces turns consecutive spaces into empty words. An empty
        // description gives one empty word, and one of spaces only gives none.
        String[] words = this.getModel().getDescription().split(" ");
        if (words.length == 0) {
            return result;
        }
        int wordIndex = 0;
        for (int i = 0; i < numLines; i++) {
            String str = ""; //temp value
            int strLength = 0; // length (in pixels) of temp value.
            int wordsNumberInTheLine = 0;
            // It is used for a case when length of the word is more then
            // width of the line. If there is one such word in a line
            // we output a pared-down part of the word. 
            String oldString = ""; // previous temp value.
            // Words are added until the line reaches the usable width, myWidth - 2*TEXT_GAP (40 px
            // for width 50). The overflowing word is kept for the next line, unless it stands
            // alone.
            while(true) {
                oldString = str;
                if (!"".equals(str)) {
                    str = str + " ";
                }
                str = str + words[wordIndex];
                wordsNumberInTheLine++;
                strLength = fm.stringWidth(str);
                // Reaching the usable width exactly also counts as overflow.
                if (strLength >= (this.myWidth - 2 * TEXT_GAP )) {
                    // A single word too wide for the line is output pared down and consumed.
                    // Otherwise the loop would retry it on every line.
                    if (wordsNumberInTheLine == 1) {
                        oldString = Diagram.getParedDownStringForString(str, fm,
                                this.myWidth, TEXT_GAP);
                        ++wordIndex;
                    }
                    wordsNumberInTheLine = 0;
                    break;
                }
                ++wordIndex;
                if (wordIndex == words.length) {
                    // The last word fits, so the whole built line is output.
                    oldString = str;
                    break;
                }
            }
            result.add(oldString);
            // Output stops once all words are placed. Otherwise it stops after numLines lines and
            // drops the remaining words.
            if (wordIndex == words.length) {
                return result;
            }
        }
        return result;
    }
    
    
    /**
     * Updates description text field which is used for description 
     * editing. Sets new size and location, description text,
     * makes focusable, visible. Requests focus. 
     *  
     * @param textField Description text field, which should be updated.
     */
    public void updateDescriptionTextField(JTextField textField) {
        // The field is inset by TEXT_GAP and sits below the name strip. A 100x80 state centered at
        // (200,150) gives bounds (155, 140, 90, 45).
        int xField = this.getCenter().x - this.getWidth() / 2 + TEXT_GAP;
        int yField = this.getCenter().y - this.getHeight() / 2 +
        NAME_FIELD_HEIGHT + TEXT_GAP;
        int width = this.getWidth() - 2 * TEXT_GAP; 
        int height = this.getHeight() - NAME_FIELD_HEIGHT - 2 * TEXT_GAP;  
        
        // The "<not defined>" placeholder is shown as an empty field for editing.
        if (Diagram.NOT_DEFINED_STRING.equals(this.getModel().getDescription())) {
            textField.setText("");
        } else {
            textField.setText(this.getModel().getDescription());
        }
        textField.setBounds(xField, yField, width, height);
        textField.setBorder(new EmptyBorder(1, 1, 1, 1));
        textField.setFocusable(true);
        textField.setVisible(true);
        textField.setBackground(Color.lightGray);
        // Focus is requested last, after the field is focusable and visible, because Swing does
        // not focus hidden or non-focusable components.
        textField.requestFocus();
    }
    
    /**
     * Updates name text field which is used for name editing. 
     * Sets new size and location, name text,
     * makes focusable, visible. Requests focus. 
     *  
     * @param textField Name text field, which should be updated.
     */
    public void updateNameTextField(JTextField textField) {
        int xField = this.getCenter().x - this.getWidth() / 2 + TEXT_GAP;
        // The field is 15 pixels tall and starts TEXT_GAP below the top edge, so it lies inside
        // the 25-pixel name strip.
        int yField = this.getCenter().y - this.getHeight() / 2 + TEXT_GAP;
        int width = this.getWidth() - 2 * TEXT_GAP; 
        int height = TEXT_HEIGHT;
        
        textField.setText(this.getModel().getName());
        textField.setBounds(xField, yField, width, height);
        textField.setBorder(new EmptyBorder(1, 1, 1, 1));
        textField.setFocusable(true);
        textField.setVisible(true);
        textField.setBackground(Color.lightGray);
        textField.requestFocus();
    }
    
}
