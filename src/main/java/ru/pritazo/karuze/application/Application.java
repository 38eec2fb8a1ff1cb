/*
 * Builds and shows the main editor window, with a scrollable DiagramPanel in the centre, a toolbar
 * above it and a menu bar. Facilities and SaveLoadFacilities each hand out Action objects. The
 * menu items and the toolbar buttons wrap those same objects, so a command runs the same handler
 * whichever way it is chosen. The five drawing tools appear twice, as radio menu items and as
 * toggle buttons, each set in its own ButtonGroup; pressFacilityButton selects the entry at one
 * index in both sets. Closing the window and choosing File > Exit both go through onExit, which
 * offers to save unsaved changes first.
 */
package ru.pritazo.karuze.application;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

import ru.pritazo.karuze.view.DiagramPanel;

public class Application extends JFrame {

    public static final String TITLE = "UML diagram editor";
    /**
     * Appended to TITLE while no file is chosen, which gives "UML diagram editor - untitled";
     * after a save or open, SaveLoadFacilities uses " - " plus the file name instead.
     */
    public static final String NO_FILE_TITLE = " - untitled";		
    private static final long serialVersionUID = 3304610237818702156L;

    
    /**
     * Instance variables
     */
    private Facilities myFacilities;
    private SaveLoadFacilities mySaveLoadFacilities;
    private JScrollPane myScrollPane;
    private DiagramPanel myDiagramPanel;    
    /**
     * Toolbar tool buttons, in the same index order as myMenuItems: 0 selection, 1 transition, 2
     * state, 3 initial state, 4 final state. pressFacilityButton relies on the two arrays
     * matching.
     */
    private JToggleButton[] myButtons;
    private JRadioButtonMenuItem[] myMenuItems;    
    
    
    /**
     * Constructor of the class Application.
     */
    public Application() {
        super(TITLE + NO_FILE_TITLE);
        
        // Closing must not end the program by itself, because onExit may cancel the exit;
        // windowClosing hands the decision to onExit.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onExit();
            }
         });

        
        // Order matters here. Facilities is built on the panel, and SaveLoadFacilities reaches the
        // diagram through getDiagramPanel, so myDiagramPanel must be assigned before either one is
        // created.
        myDiagramPanel = new DiagramPanel(this);
        myFacilities = new Facilities(myDiagramPanel);
        mySaveLoadFacilities = new SaveLoadFacilities(this);
        
        // pack and the scroll pane use the 600x600 preferred size for the first view; the scroll
        // bars appear only when the panel's preferred size is larger than the viewport.
        this.myDiagramPanel.setPreferredSize(new Dimension(600, 600));
        this.myDiagramPanel.setSize(600, 600);
        
        myScrollPane = new JScrollPane(myDiagramPanel);        
        myScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        myScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Each scroll bar movement repaints the whole scroll pane, not just the area that was
        // scrolled into view.
        myScrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener(){
            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                myScrollPane.repaint();
            }
        });
        myScrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener(){
            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                myScrollPane.repaint();
            }
        });
        
        
      
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(myScrollPane, BorderLayout.CENTER);
        // The toolbar is built before the menu bar, so myButtons is assigned before myMenuItems.
        getContentPane().add(createToolbar(), BorderLayout.PAGE_START);
        setJMenuBar(createMenuBar());
        pack();
        setVisible(true);
    }

    /**
     * If the diagram is unmodified, the program exits at once. Otherwise the outcome depends on
     * the answer: Yes saves and exits only when the save succeeds, No exits and discards the
     * changes, and Cancel or closing the dialog keeps the window open.
     */
    private void onExit() {
        if(!mySaveLoadFacilities.isSaveChangesDialogNeeded()) {
            System.exit(0);
  
        }
        int mode = mySaveLoadFacilities.showSaveChangesDialog();
        if(mode == JOptionPane.YES_OPTION){
            // saveDiagram returns false when the file chooser is cancelled or the write fails; the
            // window then stays open with the changes kept.
            if(!mySaveLoadFacilities.saveDiagram()) {
                return;
            }   
        } else
        if(mode != JOptionPane.NO_OPTION) {
            return;
        }   
        System.exit(0);        
        
    }
    
    /**
     * Creates the menu bar.
     * @return menu bar
     */
    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu;
        JMenuItem menuItem;
        menu = new JMenu("File");
        menu.setMnemonic(KeyEvent.VK_F);
        menuBar.add(menu);

        
        
        menu.add(mySaveLoadFacilities.getNewAction());        
        menu.add(mySaveLoadFacilities.getOpenAction());        
        menu.add(mySaveLoadFacilities.getSaveAction());        
        menu.add(mySaveLoadFacilities.getSaveAsAction());        
       
        menu.addSeparator();
        
        menuItem = new JMenuItem("Exit");
        menu.add(menuItem);
        menuItem.setMnemonic(KeyEvent.VK_X);
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onExit();
            }
        });
  
        menu = new JMenu("Tools");
        menuBar.add(menu);
        menu.setMnemonic(KeyEvent.VK_T);
        
        // Each radio item is built from a tool Action, so its text, icon, mnemonic and accelerator
        // come from BaseAction. Choosing an item runs the same handler as the matching toolbar
        // button.
        myMenuItems = new JRadioButtonMenuItem[5];
        myMenuItems[0] = new JRadioButtonMenuItem(myFacilities.getDefaultSelection());
        myMenuItems[1] = new JRadioButtonMenuItem(myFacilities.getCreateTransition());
        myMenuItems[2] = new JRadioButtonMenuItem(myFacilities.getCreateState());
        myMenuItems[3] = new JRadioButtonMenuItem(myFacilities.getCreateInitialState());
        myMenuItems[4] = new JRadioButtonMenuItem(myFacilities.getCreateFinalState());

        // The group keeps at most one tool item selected. It is separate from the toolbar's group,
        // so choosing one here does not by itself change which toolbar button is selected.
        ButtonGroup bg = new ButtonGroup();
        for (int i = 0; i < myMenuItems.length; i++) {
            bg.add(myMenuItems[i]);
        }
        for (int i = 0; i < myMenuItems.length; i++) {
            menu.add(myMenuItems[i]);
        }
        // The selection tool starts selected, matching myButtons[0].
        myMenuItems[0].setSelected(true);
        
        menu = new JMenu("Help");
        menuBar.add(menu);
        menu.setMnemonic(KeyEvent.VK_H);
        menuItem = new JMenuItem("About");
        menuItem.setMnemonic(KeyEvent.VK_B);
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is shown with no parent component.
                JOptionPane.showMessageDialog(null, "Application: " + TITLE + "." +
                        "\nAuthor: Ivan Petrov." +
                        "\nTeacher: Pavel Sidorov." +
                        "\nCoded for Academy Of Modern Software Engeneering (AMSE).");
            }
        });
        menu.add(menuItem);
                
        return menuBar;
    }
    
    /**
     * Marks the tool at index (0 to 4, in the order of myMenuItems and myButtons) as chosen in
     * both the menu and the toolbar. setSelected fires no ActionEvent, so the tool's action itself
     * is not run here.
     */
    public void pressFacilityButton(int index) {
        // Does nothing until the toolbar has been built.
        if(myButtons != null) {
            // The item's own model is marked pressed and then set back on the same item.
            ButtonModel model = myMenuItems[index].getModel();
            model.setPressed(true);
            myMenuItems[index].setModel(model);
            myMenuItems[index].setSelected(true);	
            myMenuItems[index].requestFocus();
            myButtons[index].setSelected(true);
            myButtons[index].requestFocus();
        }
    }
    

    /**
     * Creates a toggle button showing the icon of the given action.
     * @param a Action
     * @return toggle button
     */
    private JToggleButton createToggleButtonFromAction(Action a) {
        // Only the icon, the listener and the enabled state come from the action, so the button has
        // no text and does not copy the action's tooltip. It is greyed, and does nothing, while the
        // action is disabled. A missing icon resource leaves the button without an icon.
        JToggleButton b = new JToggleButton();
        b.setIcon((ImageIcon) a.getValue(Action.SMALL_ICON));
        b.addActionListener(a);
        b.setEnabled(a.isEnabled());
        // The button keeps following the action: whenever any of the action's properties change,
        // the button's enabled state is copied again.
        a.addPropertyChangeListener(e -> b.setEnabled(a.isEnabled()));
        return b;
    }

    /**
     * Creates toolbar.
     * @return toolbar
     */
    private JToolBar createToolbar() {
        JToolBar toolbar = new JToolBar();
        
        // JToolBar.add(Action) makes a plain button from each file action; these buttons are not
        // in a group.
        toolbar.add(mySaveLoadFacilities.getNewAction());        
        toolbar.add(mySaveLoadFacilities.getOpenAction());        
        toolbar.add(mySaveLoadFacilities.getSaveAction());        
        toolbar.add(mySaveLoadFacilities.getSaveAsAction());        
         
        
        toolbar.addSeparator(new Dimension(10, 10));
        
        // Same order as myMenuItems; the index of each tool must stay the same in both arrays.
        myButtons = new JToggleButton[5];     
        myButtons[0] = createToggleButtonFromAction(myFacilities.getDefaultSelection());
        myButtons[1] = createToggleButtonFromAction(myFacilities.getCreateTransition());
        myButtons[2] = createToggleButtonFromAction(myFacilities.getCreateState());
        myButtons[3] = createToggleButtonFromAction(myFacilities.getCreateInitialState());
        myButtons[4] = createToggleButtonFromAction(myFacilities.getCreateFinalState());

        ButtonGroup bg = new ButtonGroup();
        for (int i = 0; i < myButtons.length; i++) {
            bg.add(myButtons[i]);
        }
        for (int i = 0; i < myButtons.length; i++) {
            toolbar.add(myButtons[i]);
        }
        // The selection tool starts selected, matching myMenuItems[0].
        myButtons[0].setSelected(true);
        toolbar.addSeparator(new Dimension(10, 10));
        // Remove is added as an ordinary button outside the tool group, so pressing it does not
        // change the selected tool.
        toolbar.add(myFacilities.getRemove());
        return toolbar;
    }
    
    /**
     * Gets my diagram panel.
     * @return myDiagramPanel DiagramPanel
     */
    public DiagramPanel getDiagramPanel() {
        // SaveLoadFacilities reads and replaces the current diagram through this panel.
        return myDiagramPanel;
    }

    /**
     * The main of application. Here we create the program.
     * @param args String[]
     */
    public static void main(String args[]) {
        // Creating the frame is enough to start the program, because the constructor builds the
        // window and makes it visible.
        new Application();
    }

}
