package ru.pritazo.karuze.test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JTextField;

import ru.pritazo.karuze.application.Facilities;
import ru.pritazo.karuze.view.DiagramPanel;
import ru.pritazo.karuze.view.handlers.BaseMouseHandler;
import ru.pritazo.karuze.view.handlers.DefaultMouseTool;

/**
 * Test helper: a headless DiagramPanel with its Facilities registered, driven by mouse and key
 * events as a user drives it.
 */
public class DiagramPanelDriver {

	public static DiagramPanel newPanel() {
		DiagramPanel panel = new DiagramPanel(null);
		new Facilities(panel);
		panel.setSize(600, 600);
		return panel;
	}

	/**
	 * Puts the tool into the panel's mouse handler, as the panel's tool switches do.
	 */
	public static void useTool(DiagramPanel panel, DefaultMouseTool tool) {
		for (MouseListener listener : panel.getMouseListeners()) {
			if (listener instanceof BaseMouseHandler) {
				((BaseMouseHandler) listener).setHandler(tool);
			}
		}
	}

	public static void mouse(DiagramPanel panel, int id, int x, int y, int modifiers, int clickCount) {
		panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(),
				modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, clickCount, false, MouseEvent.BUTTON1));
	}

	public static void click(DiagramPanel panel, int x, int y, int modifiers) {
		mouse(panel, MouseEvent.MOUSE_PRESSED, x, y, modifiers, 1);
		mouse(panel, MouseEvent.MOUSE_RELEASED, x, y, modifiers, 1);
	}

	/**
	 * Moves onto the start point, presses, drags in two steps and releases at the end point.
	 */
	public static void drag(DiagramPanel panel, int x1, int y1, int x2, int y2) {
		mouse(panel, MouseEvent.MOUSE_MOVED, x1, y1, 0, 0);
		mouse(panel, MouseEvent.MOUSE_MOVED, x1, y1, 0, 0);
		mouse(panel, MouseEvent.MOUSE_PRESSED, x1, y1, 0, 1);
		mouse(panel, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, 0, 0);
		mouse(panel, MouseEvent.MOUSE_DRAGGED, x2, y2, 0, 0);
		mouse(panel, MouseEvent.MOUSE_RELEASED, x2, y2, 0, 1);
	}

	/**
	 * Presses a key in the diagram's text field, which is the panel's first child.
	 */
	public static void key(DiagramPanel panel, int keyCode) {
		JTextField field = textField(panel);
		KeyEvent e = new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener listener : field.getKeyListeners()) {
			listener.keyPressed(e);
		}
	}

	public static JTextField textField(DiagramPanel panel) {
		return (JTextField) panel.getComponent(0);
	}

	public static BufferedImage paint(DiagramPanel panel) {
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		panel.paint(g);
		g.dispose();
		return image;
	}

	/**
	 * @return whether any pixel of the area is darker than light grey.
	 */
	public static boolean isDrawnIn(BufferedImage image, Rectangle area) {
		for (int x = area.x; x < area.x + area.width; x++) {
			for (int y = area.y; y < area.y + area.height; y++) {
				Color c = new Color(image.getRGB(x, y));
				if (c.getRed() + c.getGreen() + c.getBlue() < 3 * 200) {
					return true;
				}
			}
		}
		return false;
	}
}
