package ru.pritazo.karuze.view;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * View modes of a transition. The texts are drawn in the areas that
 * TransitionView.isInTheEventArea and isInTheGuardConditionArea test.
 */
public enum TransitionViewModes {
    DEFAULT_VIEW,
    /**
     * Adds the end handles.
     */
    SELECTED_TRANSITION_VIEW;

    /**
     * Draws a line from start to end in the stroke already set, with an arrowhead at end. A null
     * transition (a preview) gets line and arrowhead only.
     */
    public void drawTransition(Graphics2D g, Point start, Point end, Painter painter,
            TransitionView transition) {
        g.setColor(Color.black);
        g.drawLine(start.x, start.y, end.x, end.y);
        // Direction from the end back to the start; the two arrow strokes lie either side of it.
        double lineAngle = Math.atan2(start.y - end.y, start.x - end.x);
        for (int side = -1; side <= 1; side += 2) {
            double strokeAngle = lineAngle + side * TransitionView.ARROW_ANGLE;
            g.drawLine(end.x, end.y,
                    end.x + (int) Math.round(TransitionView.ARROW_LENGTH * Math.cos(strokeAngle)),
                    end.y + (int) Math.round(TransitionView.ARROW_LENGTH * Math.sin(strokeAngle)));
        }
        if (transition == null) {
            return;
        }
        FontMetrics fm = g.getFontMetrics();
        // Top of the guard area; the event area lies one TEXT_HEIGHT above it, or in its place
        // when no guard is shown.
        Point fieldCenter = transition.getTransitionFieldCenter();
        String guard = transition.getModel().getGuardCondition();
        if (this != DEFAULT_VIEW || !"".equals(guard)) {
            String guardText = Diagram.getParedDownStringForString("[" + guard + "]", fm,
                    TransitionView.TEXT_FIELD_WIDTH, 0);
            g.drawString(guardText, fieldCenter.x - fm.stringWidth(guardText) / 2,
                    fieldCenter.y + TransitionView.TEXT_HEIGHT - fm.getDescent());
            fieldCenter.y -= TransitionView.TEXT_HEIGHT;
        }
        String eventText = Diagram.getParedDownStringForString(
                transition.getModel().getTransitionEvent(), fm, TransitionView.TEXT_FIELD_WIDTH, 0);
        g.drawString(eventText, fieldCenter.x - fm.stringWidth(eventText) / 2,
                fieldCenter.y + TransitionView.TEXT_HEIGHT - fm.getDescent());
        if (this == SELECTED_TRANSITION_VIEW) {
            transition.updateResizePointDisplacements();
            painter.drawResizePoint(g, transition.getStartTransitionResizePoint().getCenterPoint());
            painter.drawResizePoint(g, transition.getEndTransitionResizePoint().getCenterPoint());
        }
    }
}
