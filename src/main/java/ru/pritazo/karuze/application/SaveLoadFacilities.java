package ru.pritazo.karuze.application;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

import ru.pritazo.karuze.reader_writer.DiagramFileReader;
import ru.pritazo.karuze.reader_writer.DiagramFileWriter;
import ru.pritazo.karuze.view.Diagram;

/**
 * New, Open, Save and Save As actions. Tracks the file of the current diagram and asks about
 * unsaved changes before replacing it.
 */
public class SaveLoadFacilities {
    
    /**
     * My file's extension.
     */
    private static final String EXTENSION = "umd";
 
    /**
     * File chooser visible during open and save operations.
     */
    private final JFileChooser myFileChooser;

    /**
     * File of this diagram, null if file hasn't been chosen yet.
     */
    private File myFile = null;
    
    private Action mySaveAction;
    private Action mySaveAsAction;
    private Action myNewAction;
    private Action myOpenAction;
    
    private Application myApplication;
    
    
    public SaveLoadFacilities(Application a) {
        myApplication = a;
        File f = new File("");
        myFileChooser = new JFileChooser(f.getAbsolutePath());
        // The accept-all filter is turned off, so the chooser lists only directories and .umd
        // files.
        myFileChooser.setAcceptAllFileFilterUsed(false);
        myFileChooser.addChoosableFileFilter(new FormatFilter());
        
        initActions();
    }
    
    
    public Action getOpenAction() {
                return myOpenAction;
            }

    public Action getNewAction() { 
                return myNewAction;
            }
    
    public Action getSaveAction() {
                return mySaveAction;
            }

    public Action getSaveAsAction() {
                return mySaveAsAction;
            }
    
    private void initActions() {
        mySaveAction = new BaseAction("Save...", "Save diagram",
                "/ru/pritazo/karuze/icons/save.gif", KeyEvent.VK_S,
                KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK)) {
                    private static final long serialVersionUID = -722257445031688310L;

                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                        saveDiagram();
                    }   
                };
        mySaveAsAction = new BaseAction("SaveAs...", "SaveAs diagram",
                "/ru/pritazo/karuze/icons/saveAs.gif", KeyEvent.VK_A,
                KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK)) {
                    private static final long serialVersionUID = -722257445031688310L;

                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                        saveAsDiagram("Save as");                        
                    }   
                };
        // Unmodified: a new diagram at once. Yes: a new diagram only if the save worked. No:
        // changes are dropped. Cancel or a closed dialog: nothing happens.
        myNewAction = new BaseAction("New...", "New diagram",
                "/ru/pritazo/karuze/icons/new.gif", KeyEvent.VK_N,
                KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK)) {
                    private static final long serialVersionUID = -316500511836027970L;

                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                        if(!isSaveChangesDialogNeeded()) {
                            createDiagram();
                        } else {
                            int mode = showSaveChangesDialog();
                            if(mode == JOptionPane.YES_OPTION){
                                if(saveDiagram()) {
                                    createDiagram();
                                }
                            } else 
                            if(mode == JOptionPane.NO_OPTION) {
                                createDiagram();
                            }
                        }                        
                    }
                };        
        // Same prompt rules as New. The file chooser opens only after the prompt, so cancelling it
        // after saving keeps the current diagram.
        myOpenAction = new BaseAction("Open...", "Open diagram",
                "/ru/pritazo/karuze/icons/open.gif", KeyEvent.VK_O,
                KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK)) {

                    private static final long serialVersionUID = -6394115824419169104L;

                    @Override
                    public void actionPerformed(ActionEvent arg0) {
                        if(isSaveChangesDialogNeeded()) {
                            int mode = showSaveChangesDialog();
                            if(mode == JOptionPane.YES_OPTION){
                                if(saveDiagram()) {
                                    openDiagram();
                                }
                            } else                            
                            if(mode == JOptionPane.NO_OPTION) {
                                openDiagram();
                            }
                        } else {
                            openDiagram();
                        }
                    }
                };        
    }

  
    /**
     * Decided only by the modified flag of the diagram now shown; the panel must hold a diagram.
     */
    public boolean isSaveChangesDialogNeeded() {
        return myApplication.getDiagramPanel().getDiagram().getIsModified();
    }

    
    
    private void createDiagram() {
        Diagram diagram = new Diagram(myApplication.getDiagramPanel());        
        myApplication.setTitle(Application.TITLE + Application.NO_FILE_TITLE);
        myApplication.getDiagramPanel().setDiagram(diagram);
        // The file is cleared so the next Save asks for a name instead of overwriting the previous
        // file.
        myFile = null;
    }

    /**
     * Open diagram via dialog.
     * 
     * @return true if file has been opened successfully and false otherwise
     */
    private boolean openDiagram() {
        myFileChooser.setDialogTitle("Open");
        if (myFileChooser.showOpenDialog(myApplication) == JFileChooser.APPROVE_OPTION) {
            File file = myFileChooser.getSelectedFile();
            // On failure myFile and the title stay as they were, and the chooser goes back to the
            // previous file (null if there was none).
            if (openFromFile(file)) {
                myFile = file;
                myApplication.setTitle(Application.TITLE + " - " + file.getName());
                return true;
            } else {
                myFileChooser.setSelectedFile(myFile);
                return false;
            }
        }
        return false;
    }

    /**
     * Open diagram from a {@link File}.
     * 
     * @param file
     *            to load diagram from
     * @return true if file has been opened successfully and false otherwise
     */
    private boolean openFromFile(File file) {        
        
        // Parses into a new Diagram, so the shown diagram is replaced only when parse returns
        // true; false is reported as a failure.
        try {
            DiagramFileReader reader = new DiagramFileReader();    
            Diagram d = new Diagram(myApplication.getDiagramPanel()); 
            if(reader.parse(d, new FileInputStream(file))) {                
                myApplication.getDiagramPanel().setDiagram(d);
            } else {
                throw new IOException(file.getPath());
            }
            myApplication.getDiagramPanel().getDiagram().setIsModified(false);

            return true;
            
        } catch (Exception e) {
            // Any exception, such as a missing file or a read error, ends up here with its message
            // shown; nothing is thrown to the caller.
            JOptionPane.showMessageDialog(myApplication, "Cannot open file: " + e.getMessage());
            myApplication.getDiagramPanel().getDiagram().updateFacilities();
            return false;
        }
    }

    /**
     * Save main diagram.
     * 
     * If {@link #myFile} != null, diagram is saved to it; otherwise {@link #saveAsDiagram(String)}
     * is called with "Save" string.
     * 
     * @return true if file has been saved successfully and false otherwise
     */
    public boolean saveDiagram() {
        if (myFile != null) {
            return saveToFile(myFile);
        }
        return saveAsDiagram("Save");
    }

    /**
     * Save diagram as... via dialog.
     * 
     * @param title
     *            string to be used as title of the dialog
     * @return true if file has been saved successfully and false otherwise
     */
    private boolean saveAsDiagram(String title) {
        myFileChooser.setDialogTitle(title);
        if (myFileChooser.showDialog(myApplication, "Save") == JFileChooser.APPROVE_OPTION) {
            File file = myFileChooser.getSelectedFile();
            // Adds the extension when it is missing, replacing the last one of the file's own name
            // if there is one: "plan.txt" becomes "plan.umd", "plan" becomes "plan.umd". A dot in a
            // folder's name does not count.
            if (!extensionFits(file)) {
                String path = file.getPath();
                int ind = path.lastIndexOf('.');
                if (ind > path.length() - file.getName().length() && ind < path.length() - 1) {
                    path = path.substring(0, ind);
                }
                path += "." + EXTENSION;
                file = new File(path);
            }
            // myFile and the title change only after a successful write; a failed save keeps the
            // earlier file.
            if (saveToFile(file)) {
                myFile = file;
                myApplication.setTitle(Application.TITLE + " - " + file.getName());
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Save main diagram to a {@link File}.
     * 
     * @param file
     *            to save diagram to
     * @return true if file has been saved successfully and false otherwise
     */
    private boolean saveToFile(File file) {
        // Any exception, or a false return of save, is shown together with its class. The modified
        // flag is cleared only after a successful write.
        try {
            DiagramFileWriter d = new DiagramFileWriter();    
            if (!d.save(file, myApplication.getDiagramPanel().getDiagram())) {
                throw new IOException(file.getPath());
            }
            
            
        } catch (Exception e) {
            JOptionPane.showMessageDialog(myApplication, "Cannot save file: " + e.getMessage() + " " + e.getClass());
            return false;
        }
        myApplication.getDiagramPanel().getDiagram().setIsModified(false);
        return true;
    }

    /**
     * Show dialog about saving changes.
     * 
     * @return YES_OPTION if diagram should be saved before doing some operation,
     *         NO_OPTION if changes should be ignored but still be discarded,
     *         CANCEL_OPTION if operation should be cancelled
     */
    public int showSaveChangesDialog() {
        // Closing the dialog gives CLOSED_OPTION. The callers check only YES and NO, so this acts
        // as cancel.
        return JOptionPane.showConfirmDialog(myApplication, "Do you want to save changes?",
                "Save diagram", JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE);
    }

    
    /**
     * Check file name for validity by its extension.
     * 
     * @param f
     *            to be checked
     * @return true if file name ends with permitted extension, otherwise false
     */
    private boolean extensionFits(File f) {
        // Compared case-insensitively, so "a.UMD" fits. A name whose only dot is the first or last
        // character, like ".umd" or "a.", has no extension and does not fit.
        String fileExt = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 && i < s.length() - 1) {
            fileExt = s.substring(i + 1);
        }
        if (EXTENSION.equalsIgnoreCase(fileExt)) {
            return true;
        }
        return false;
    }

    /**
     * Filter for command File Chooser that filters only the files with extensions ".umd".
     */
    private class FormatFilter extends FileFilter {
        
        private final String myDescription = "UMLDiagram (*." + EXTENSION + ")";

        @Override
        public boolean accept(File f) {
            // Directories are always accepted so the user can move through folders.
            if (f.isDirectory()) {
                return true;
            }
            return extensionFits(f);
        }

        @Override
        public String getDescription() {
            return myDescription;
        }
    }
}
