/*
 * Base Swing action that fills in the name, tooltip, icon, mnemonic and accelerator from its
 * constructor arguments; subclasses supply only actionPerformed.
 */
package ru.pritazo.karuze.application;

import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public abstract class BaseAction extends AbstractAction {

    public BaseAction(String text, String desc, String icon, int mnemonic, KeyStroke keyStroke) {
        super(text);
        putValue(SHORT_DESCRIPTION, desc);
        putValue(SMALL_ICON, loadIcon(icon));
        putValue(MNEMONIC_KEY, mnemonic);
        putValue(ACCELERATOR_KEY, keyStroke);
    }


    private ImageIcon loadIcon(String loc) {
        // The path is looked up on the classpath; if nothing is found there, SMALL_ICON is stored
        // as null.
        URL url = BaseAction.class.getResource(loc);
        return (url != null) ? new ImageIcon(url) : null;
    }
}
