/*
 * Builds fonts from a family, weight, size and posture through the text attribute map. Subclasses
 * supply only the family through getDefaultFontName, and each create method pairs it with a fixed
 * weight and posture. The no-argument variants fall back to 12 points.
 */
package com.welvitro.ready.ui.style.fonts;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFontFactory {
    public static final int S_FONT_SIZE = 14;
    private static final int DEFAULT_FONT_SIZE = 12;
    
    public static Font createCustomFont(String family, Float weight, int size) {
        return createCustomFont(family, weight, size, TextAttribute.POSTURE_REGULAR);
    }
    
    /**
     * Font.getFont(Map) builds a font from the attributes; the int size is boxed to Integer, and
     * the weight and posture are passed as the Float constants of TextAttribute.
     */
    public static Font createCustomFont(String family, Float weight, int size, Float posture) {
        Map<TextAttribute, Object> attributes = new HashMap<>();
        attributes.put(TextAttribute.FAMILY, family);
        attributes.put(TextAttribute.WEIGHT, weight);
        attributes.put(TextAttribute.SIZE, size);
        attributes.put(TextAttribute.POSTURE, posture);
        return Font.getFont(attributes);
    }
    
    
    /**
     * The no-argument variants can be overridden, but the sized regular and italic variants are
     * final, so subclasses can change the default size but not the regular or italic styling.
     */
    public Font createRegular() {
        return createRegular(DEFAULT_FONT_SIZE);
    }
    
    public final Font createRegular(int size) {
        return createCustomFont(getDefaultFontName(), TextAttribute.WEIGHT_REGULAR, size);
    }
    
    public Font createItalic() {
        return createItalic(DEFAULT_FONT_SIZE);
    }
    
    /**
     * Italic keeps the regular weight and only sets POSTURE_OBLIQUE.
     */
    public final Font createItalic(int size) {
        return createCustomFont(getDefaultFontName(), TextAttribute.WEIGHT_REGULAR, size, TextAttribute.POSTURE_OBLIQUE);
    }
    
    public Font createSemibold() {
        return createSemibold(DEFAULT_FONT_SIZE);
    }
    
    public Font createSemibold(int size) {
        return createCustomFont(getDefaultFontName(), TextAttribute.WEIGHT_SEMIBOLD, size);
    }
    
    public Font createBold(int size) {
        return createCustomFont(getDefaultFontName(), TextAttribute.WEIGHT_BOLD, size);
    }
    
    public Font createBold() {
        return createBold(DEFAULT_FONT_SIZE);
    }
    
    protected abstract String getDefaultFontName();
}
