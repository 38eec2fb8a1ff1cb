package ru.pritazo.karuze.view;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.RoundRectangle2D;

import ru.pritazo.karuze.model.StateType;

/**
 * View modes of a state. A state is drawn from getCenter(), getWidth() and getHeight() and never
 * through getStateForm(): the dragging and resizing tools keep that form as their preview.
 */
public enum StateViewModes {
    DEFAULT_VIEW,
    /**
     * Adds the resize points.
     */
    SELECTED_STATE_VIEW,
    /**
     * Adds the connection points.
     */
    CREATING_TRANSITION_VIEW;

    /**
     * Fill of usual states, so the state on top covers the ones below.
     */
    private static final Color STATE_FILL = new Color(255, 255, 225);

    /**
     * Gap between the ring of a final state and its inner circle.
     */
    private static final int FINAL_STATE_RING_GAP = 5;

    public void drawState(Graphics2D g, StateViewBase state, Painter painter) {
        Point center = state.getCenter();
        int width = state.getWidth();
        int height = state.getHeight();
        int left = center.x - width / 2;
        int top = center.y - height / 2;
        StateType type = state.getModel().getType();
        if (type == StateType.USUAL_STATE) {
            RoundRectangle2D.Float form = new RoundRectangle2D.Float(left, top, width, height, 15, 15);
            g.setColor(STATE_FILL);
            g.fill(form);
            g.setColor(Color.black);
            g.draw(form);
            FontMetrics fm = g.getFontMetrics();
            String name = Diagram.getParedDownStringForString(state.getModel().getName(), fm,
                    width, StateView.TEXT_GAP);
            g.drawString(name, center.x - fm.stringWidth(name) / 2,
                    top + StateView.TEXT_GAP + StateView.TEXT_HEIGHT - fm.getDescent());
            g.drawLine(left, top + StateView.NAME_FIELD_HEIGHT,
                    left + width, top + StateView.NAME_FIELD_HEIGHT);
            int lineBottom = top + StateView.NAME_FIELD_HEIGHT;
            for (String line : state.getDescriptionLinesForOutput(g)) {
                lineBottom += StateView.TEXT_HEIGHT;
                g.drawString(line, left + StateView.TEXT_GAP, lineBottom - fm.getDescent());
            }
        } else if (type == StateType.INITIAL_STATE) {
            g.setColor(Color.black);
            g.fillOval(left, top, width, height);
        } else {
            g.setColor(Color.white);
            g.fillOval(left, top, width, height);
            g.setColor(Color.black);
            g.drawOval(left, top, width, height);
            g.fillOval(left + FINAL_STATE_RING_GAP, top + FINAL_STATE_RING_GAP,
                    width - 2 * FINAL_STATE_RING_GAP, height - 2 * FINAL_STATE_RING_GAP);
        }
        switch (this) {
        case SELECTED_STATE_VIEW:
            for (StateResizePoint resizePoint : state.getResizePointList()) {
                painter.drawResizePoint(g, resizePoint.getCenterPoint());
            }
            break;
        case CREATING_TRANSITION_VIEW:
            for (StateConnectionPoint connectionPoint : state.getConnectionPointList()) {
                painter.drawConnectionPoint(g, connectionPoint);
            }
            break;
        default:
            break;
        }
    }
}
