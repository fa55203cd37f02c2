/*
 * Paints borders and button backgrounds for a Synth look and feel. Text fields, formatted text
 * fields, combo boxes, scroll bars and lists get a light border, and buttons a darker one, all
 * drawn by paintBorderRect as a one-pixel outline with cut corners. Button faces are filled inside
 * that border by gradientFillRect: a top-to-bottom gradient when enabled, and flat grey when
 * disabled. Table headers get a white vertical line at each column's left edge. The drawing
 * methods paint on a Graphics copy from create(), so their setPaint calls leave the caller's
 * Graphics untouched.
 */
package br.gov.tordetra.sped.irpjpva.edicao.stylesheet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;
import javax.swing.plaf.synth.SynthUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class VepSynthPainter extends SynthPainter {

    /**
     * Colours are packed 0xRRGGBB ints, and new Color(int) turns them into opaque colours.
     */
    private static final int COR_BORDA_TEXT_FIELD = 0xE8D6C4;
    private static final int COR_BORDA_BUTTON = 0x876744;
    private static final int COR_GRADIENTE_INICIO_BUTTON = 0xFFFFFE;
    private static final int COR_GRADIENTE_FINAL_BUTTON = 0xFED6AA;
    /**
     * Start and end are the same grey, so the disabled button face is a flat fill rather than a
     * gradient.
     */
    private static final int COR_GRADIENTE_INICIO_BUTTON_DISABLED = 0xEDEDED;
    private static final int COR_GRADIENTE_FINAL_BUTTON_DISABLED = 0xEDEDED;

    /**
     * Draws a white line at each column's left edge, advancing by width - 1 plus the column
     * margin. For widths 80 and 100 with margin 1, lines fall at x+0 and x+80.
     */
    @Override
    public void paintTableHeaderBorder(SynthContext context, Graphics g, int x, int y, int w, int h) {
        Graphics2D g2 = (Graphics2D) g.create();

        Color lightColor = Color.WHITE;
        int curPos = 0;
        // The component must be a JTableHeader; any other component fails this cast with
        // ClassCastException.
        JTableHeader header = (JTableHeader) context.getComponent();
        TableColumnModel model = header.getColumnModel();
        int colCount = model.getColumnCount();

        for (int i = 0; i < colCount; i++) {
            g2.setPaint(lightColor);
            g2.drawLine(x + curPos, y, x + curPos, y + h - 1);

            curPos += model.getColumn(i).getWidth() - 1;
            curPos += model.getColumnMargin();
        }
    }

    @Override
    public void paintTextFieldBorder(SynthContext context, Graphics g, int x, int y, int w, int h) {
        paintBorderRect(context, g, x, y, w, h, new Color(COR_BORDA_TEXT_FIELD));
    }

    @Override
    public void paintButtonBorder(SynthContext context, Graphics g, int x, int y, int w, int h) {
        paintBorderRect(context, g, x, y, w, h, new Color(COR_BORDA_BUTTON));
    }

    /**
     * Sides stop two pixels short of each corner, and one pixel diagonally inside each corner
     * closes the gap, giving a rounded look. For w=10, h=6: top runs x+2..x+7, right is at x+9 for
     * y+2..y+3, and corner pixels are at (1,1), (8,1), (1,4) and (8,4).
     */
    public void paintBorderRect(SynthContext context, Graphics g, int x, int y, int w, int h, Color color) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(color);

        g2.drawLine(x + 2, y + 0, x + w - 3, y + 0); // top
        g2.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 3); // right
        g2.drawLine(x + 2, y + h - 1, x + w - 3, y + h - 1); // bottom
        g2.drawLine(x + 0, y + 2, x + 0, y + h - 3); // left

        g2.drawLine(x + 1, y + 1, x + 1, y + 1); // top left
        g2.drawLine(x + w - 2, y + 1, x + w - 2, y + 1); // top right
        g2.drawLine(x + 1, y + h - 2, x + 1, y + h - 2); // bottom left
        g2.drawLine(x + w - 2, y + h - 2, x + w - 2, y + h - 2); // bottom
                                                                // right
    }

    /**
     * The fill is inset by one pixel on every side so it stays inside the border drawn by
     * paintBorderRect.
     */
    @Override
    public void paintButtonBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
        // The whole state value is compared, so only a state equal to DISABLED alone selects the
        // grey fill; combined states get the enabled gradient.
        if (context.getComponentState() != SynthUI.DISABLED) {
            gradientFillRect(g, x + 1, y + 1, w - 2, h - 2, new Color(COR_GRADIENTE_INICIO_BUTTON), new Color(COR_GRADIENTE_FINAL_BUTTON), true);
        } else {
            gradientFillRect(g, x + 1, y + 1, w - 2, h - 2, new Color(COR_GRADIENTE_INICIO_BUTTON_DISABLED), new Color(COR_GRADIENTE_FINAL_BUTTON_DISABLED), true);
        }
    }

    /**
     * Draws one line per row (vertical) or per column, each interpolated from clrFrom toward clrTo
     * with ratio i/h or i/w. Because i starts at 1, the first line is already one step past
     * clrFrom and the last is exactly clrTo. A zero or negative size skips the loop, so nothing is
     * drawn and there is no division by zero.
     */
    public static void gradientFillRect(Graphics g, int x, int y, int w, int h, Color clrFrom, Color clrTo, boolean vertical) {
        Graphics2D g2 = (Graphics2D) g.create();
        Color curColor;

        // Deltas can be negative. The (int) cast truncates toward zero, so each channel stays
        // between its two endpoints and inside 0-255. Example: green from 255 to 214 over h=4
        // gives 245 at i=1 (-10.25 truncated to -10) and 214 at i=4.
        double deltaRed = clrTo.getRed() - clrFrom.getRed();
        double deltaGreen = clrTo.getGreen() - clrFrom.getGreen();
        double deltaBlue = clrTo.getBlue() - clrFrom.getBlue();
        double deltaAlpha = clrTo.getAlpha() - clrFrom.getAlpha();

        if (vertical) {
            for (int i = 1; i <= h; i++) {
                double ratio = (double) i / h;
                curColor = new Color(clrFrom.getRed() + (int) (deltaRed * ratio),
                        clrFrom.getGreen() + (int) (deltaGreen * ratio),
                        clrFrom.getBlue() + (int) (deltaBlue * ratio),
                        clrFrom.getAlpha() + (int) (deltaAlpha * ratio));

                g2.setPaint(curColor);
                // Line i is drawn at row y+i-1, so the rows cover y through y+h-1 across the full
                // width.
                g2.drawLine(x, y + i - 1, x + w - 1, y + i - 1);
            }
        } else {
            for (int i = 1; i <= w; i++) {
                double ratio = (double) i / w;
                curColor = new Color(clrFrom.getRed() + (int) (deltaRed * ratio),
                        clrFrom.getGreen() + (int) (deltaGreen * ratio),
                        clrFrom.getBlue() + (int) (deltaBlue * ratio),
                        clrFrom.getAlpha() + (int) (deltaAlpha * ratio));

                g2.setPaint(curColor);
                g2.drawLine(x + i - 1, y, x + i - 1, y + h - 1);
            }
        }
    }

    /**
     * These border overrides reuse the text-field colour and the same cut-corner outline.
     */
    @Override
    public void paintComboBoxBorder(SynthContext context, Graphics g, int x, int y, int w, int h) {
        paintBorderRect(context, g, x, y, w, h, new Color(COR_BORDA_TEXT_FIELD));
    }

    @Override
    public void paintScrollBarBorder(SynthContext context, Graphics g, int x, int y, int w, int h) {
        paintBorderRect(context, g, x, y, w, h, new Color(COR_BORDA_TEXT_FIELD));
    }

    @Override
    public void paintListBorder(SynthContext context, Graphics g, int x, int y, int w, int h) {
        paintBorderRect(context, g, x, y, w, h, new Color(COR_BORDA_TEXT_FIELD));
    }

    @Override
    public void paintFormattedTextFieldBorder(SynthContext context, Graphics g, int x, int y, int w, int h) {
        paintBorderRect(context, g, x, y, w, h, new Color(COR_BORDA_TEXT_FIELD));
    }
}
