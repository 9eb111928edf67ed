// Stand-in for the syntax text area: a scrollable text view over a plain document with its own
// painter (made by createPainter), a caret, mouse selection, copy, and typing when editable.
package org.syntax.jedit;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

public class JEditTextArea extends JComponent {
    static JEditTextArea focused;
    private final TextAreaPainter painter;
    private PlainDocument document = new PlainDocument();
    private int caret;
    private int selectionStart;
    private int selectionEnd;
    private boolean editable = true;
    private boolean caretVisible = true;

    public JEditTextArea() {
        this(TextAreaDefaults.getDefaults());
    }

    public JEditTextArea(TextAreaDefaults defaults) {
        painter = createPainter(defaults);
        setLayout(new BorderLayout());
        add(new JScrollPane(painter), BorderLayout.CENTER);
        painter.setFocusable(true);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                painter.requestFocusInWindow();
                caret = selectionStart = selectionEnd = offsetAt(e.getPoint());
                painter.repaint();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                int offset = offsetAt(e.getPoint());
                selectionStart = Math.min(caret, offset);
                selectionEnd = Math.max(caret, offset);
                painter.repaint();
            }
        };
        painter.addMouseListener(mouse);
        painter.addMouseMotionListener(mouse);
        painter.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                focused = JEditTextArea.this;
            }
        });
        // Only Ctrl+C, Backspace and typed characters are handled; arrow keys, Delete, cut and
        // paste, which the real area binds through its input handler, do nothing here.
        painter.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C) {
                    copy();
                } else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE && editable && caret > 0) {
                    // Deletes only the character before the caret even when text is selected,
                    // whereas the real area deletes the selection.
                    remove(caret - 1, 1);
                }
            }

            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (editable && !e.isControlDown() && (c >= ' ' && c != 127 || c == '\n' || c == '\t')) {
                    try {
                        // Inserts at the caret and leaves any selected text in place, whereas the
                        // real area replaces the selection with the typed character.
                        document.insertString(caret, String.valueOf(c), null);
                        setCaretPosition(caret + 1);
                    } catch (BadLocationException ignored) {
                    }
                }
            }
        });
    }

    protected TextAreaPainter createPainter(TextAreaDefaults defaults) {
        return new TextAreaPainter(this, defaults);
    }

    public TextAreaPainter getPainter() {
        return painter;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setCaretVisible(boolean caretVisible) {
        this.caretVisible = caretVisible;
        painter.repaint();
    }

    public boolean isCaretVisible() {
        return caretVisible;
    }

    @Override
    public boolean hasFocus() {
        return painter.hasFocus();
    }

    public String getText() {
        try {
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            return "";
        }
    }

    public void setText(String text) {
        document = new PlainDocument();
        try {
            document.insertString(0, text == null ? "" : text, null);
        } catch (BadLocationException ignored) {
        }
        caret = selectionStart = selectionEnd = 0;
        painter.revalidate();
        painter.repaint();
    }

    private void remove(int offset, int length) {
        try {
            document.remove(offset, length);
            setCaretPosition(offset);
        } catch (BadLocationException ignored) {
        }
    }

    public int getCaretPosition() {
        return caret;
    }

    public void setCaretPosition(int position) {
        caret = selectionStart = selectionEnd = Math.max(0, Math.min(position, document.getLength()));
        painter.revalidate();
        painter.repaint();
    }

    public int getSelectionStart() {
        return selectionStart;
    }

    public int getSelectionEnd() {
        return selectionEnd;
    }

    public int getLineCount() {
        return document.getDefaultRootElement().getElementCount();
    }

    public int getLineOfOffset(int offset) {
        return document.getDefaultRootElement().getElementIndex(offset);
    }

    public int getLineStartOffset(int line) {
        Element element = document.getDefaultRootElement().getElement(line);
        return element == null ? -1 : element.getStartOffset();
    }

    public String getLineText(int line) {
        Element element = document.getDefaultRootElement().getElement(line);
        try {
            int end = Math.min(element.getEndOffset(), document.getLength());
            return document.getText(element.getStartOffset(), end - element.getStartOffset()).replace("\n", "");
        } catch (BadLocationException | NullPointerException e) {
            return "";
        }
    }

    public void copy() {
        String text = selectionStart == selectionEnd ? "" : getText().substring(selectionStart, selectionEnd);
        if (!text.isEmpty()) {
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
        }
    }

    private int offsetAt(Point point) {
        int line = Math.max(0, Math.min(point.y / painter.getFontMetrics().getHeight(), getLineCount() - 1));
        String text = getLineText(line);
        int column = 0;
        while (column < text.length() && painter.getFontMetrics().stringWidth(text.substring(0, column + 1)) <= point.x) {
            column++;
        }
        return getLineStartOffset(line) + column;
    }
}
