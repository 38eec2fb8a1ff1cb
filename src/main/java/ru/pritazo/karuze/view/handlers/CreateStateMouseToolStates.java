package ru.pritazo.karuze.view.handlers;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

import ru.pritazo.karuze.view.Diagram;

/**
 * Состояния инструмента создания состояний: обычное прямоугольное состояние,
 * которое растягивается мышью, или точечное (начальное, конечное) состояние.
 */
public enum CreateStateMouseToolStates {

    /**
     * The rectangle spans from the press point to the mouse and is drawn dotted while the button
     * is down. The release creates a usual state of its size, centred in it.
     */
    USUAL_STATE {
        private Point myStartPoint;

        /**
         * Null while no state is being spanned, so nothing is drawn.
         */
        private Rectangle myRectangle;

        private final BasicStroke myDottedLine = new BasicStroke(1, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_BEVEL, 1, new float[] { 7, 7 }, 0);

        @Override
        public void mousePressed(MouseEvent e) {
            myStartPoint = e.getPoint();
            myRectangle = new Rectangle(myStartPoint);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            myRectangle.setFrameFromDiagonal(myStartPoint, e.getPoint());
        }

        @Override
        public void mouseReleased(MouseEvent e, Diagram diagram) {
            myRectangle.setFrameFromDiagonal(myStartPoint, e.getPoint());
            // A click without a drag gives a zero size; the diagram raises it to its minimum.
            diagram.createStateNode(new Point((int) myRectangle.getCenterX(),
                    (int) myRectangle.getCenterY()), myRectangle.width, myRectangle.height, "", "");
            myRectangle = null;
        }

        @Override
        public void drawProcessedElements(Graphics2D g2D) {
            if (myRectangle != null) {
                Stroke oldStroke = g2D.getStroke();
                g2D.setStroke(myDottedLine);
                g2D.setColor(Color.black);
                g2D.draw(myRectangle);
                g2D.setStroke(oldStroke);
            }
        }
    },

    /**
     * The release creates a point state; the diagram's creation type decides initial or final.
     */
    POINT_STATE {
        @Override
        public void mouseReleased(MouseEvent e, Diagram diagram) {
            // getPoint returns a new Point, so the state keeps a centre of its own.
            diagram.createPointStateNode(e.getPoint());
        }
    };

    public void mousePressed(MouseEvent e) { }

    public void mouseDragged(MouseEvent e) { }

    public abstract void mouseReleased(MouseEvent e, Diagram diagram);

    public void drawProcessedElements(Graphics2D g2D) { }
}
