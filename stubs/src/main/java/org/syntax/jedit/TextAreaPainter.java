// Stand-in for the syntax text area's painter: paints the lines of the text area's document, the
// selection, the caret line highlight and the caret.
package org.syntax.jedit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

import org.syntax.jedit.tokenmarker.TokenMarker;

public class TextAreaPainter extends JComponent {
    protected final JEditTextArea textArea;
    protected FontMetrics fm;
    private final TextAreaDefaults defaults;
    private boolean lineHighlight;

    public TextAreaPainter(JEditTextArea textArea, TextAreaDefaults defaults) {
        this.textArea = textArea;
        this.defaults = defaults;
        this.lineHighlight = defaults.lineHighlight;
        setOpaque(true);
        setBackground(Color.WHITE);
        setForeground(Color.BLACK);
        setFont(defaults.font);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        fm = getFontMetrics(font);
        revalidate();
        repaint();
    }

    public void setLineHighlightEnabled(boolean lineHighlight) {
        this.lineHighlight = lineHighlight;
        repaint();
    }

    public FontMetrics getFontMetrics() {
        return fm;
    }

    @Override
    public Dimension getPreferredSize() {
        int width = 0;
        for (int i = 0; i < textArea.getLineCount(); i++) {
            width = Math.max(width, fm.stringWidth(textArea.getLineText(i)));
        }
        return new Dimension(width + 10, textArea.getLineCount() * fm.getHeight() + 4);
    }

    @Override
    protected void paintComponent(Graphics gfx) {
        Rectangle clip = gfx.getClipBounds();
        gfx.setColor(getBackground());
        gfx.fillRect(clip.x, clip.y, clip.width, clip.height);
        int height = fm.getHeight();
        int caretLine = textArea.getLineOfOffset(textArea.getCaretPosition());
        int first = Math.max(clip.y / height, 0);
        int last = Math.min((clip.y + clip.height) / height, textArea.getLineCount() - 1);
        for (int line = first; line <= last; line++) {
            int top = line * height;
            if (lineHighlight && line == caretLine) {
                gfx.setColor(defaults.lineHighlightColor);
                gfx.fillRect(0, top, getWidth(), height);
            }
            paintSelection(gfx, line, top);
            int y = top - (fm.getLeading() + fm.getMaxDescent());
            paintPlainLine(gfx, line, getFont(), getForeground(), 0, y);
        }
        if (textArea.isCaretVisible() && textArea.hasFocus()) {
            int offset = textArea.getCaretPosition();
            int line = textArea.getLineOfOffset(offset);
            String before = textArea.getLineText(line).substring(0, offset - textArea.getLineStartOffset(line));
            gfx.setColor(getForeground());
            gfx.drawLine(fm.stringWidth(before), line * height, fm.stringWidth(before), line * height + height - 1);
        }
    }

    private void paintSelection(Graphics gfx, int line, int top) {
        int start = textArea.getSelectionStart();
        int end = textArea.getSelectionEnd();
        int lineStart = textArea.getLineStartOffset(line);
        String text = textArea.getLineText(line);
        int from = Math.max(start, lineStart) - lineStart;
        int to = Math.min(end, lineStart + text.length()) - lineStart;
        if (start != end && from <= to && to >= 0 && from <= text.length()) {
            int x1 = fm.stringWidth(text.substring(0, from));
            int x2 = fm.stringWidth(text.substring(0, to));
            gfx.setColor(defaults.selectionColor);
            gfx.fillRect(x1, top, Math.max(x2 - x1, end > lineStart + text.length() ? getWidth() : 0), fm.getHeight());
        }
    }

    protected int paintPlainLine(Graphics gfx, int line, Font defaultFont, Color defaultColor, int x, int y) {
        // This stub turns each tab into four spaces, whereas the library painter expands tabs to
        // tab stops based on the text area's tab size.
        String text = textArea.getLineText(line).replace("\t", "    ");
        gfx.setFont(defaultFont);
        gfx.setColor(defaultColor);
        y += fm.getHeight();
        gfx.drawString(text, x, y);
        return x + fm.stringWidth(text);
    }

    protected int paintSyntaxLine(Graphics gfx, TokenMarker tokenMarker, int line, Font defaultFont, Color defaultColor,
            int x, int y) {
        // This stub ignores the token marker and draws the whole line in one font and colour,
        // unlike the library painter, which tokenizes the line and paints each token in its own
        // syntax style.
        return paintPlainLine(gfx, line, defaultFont, defaultColor, x, y);
    }
}
