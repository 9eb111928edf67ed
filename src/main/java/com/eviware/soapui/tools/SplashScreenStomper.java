/*
 * Command-line tool that reads a splash image, draws a version string and fixed text lines onto it
 * with a bundled bold font, and writes the result out as PNG. main takes three arguments in this
 * order: version, input path, output path. getFont loads the font from the classpath and sets size
 * 13 with kerning.
 */
package com.eviware.soapui.tools;

import com.welvitro.ready.ui.style.GlobalColors;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashScreenStomper {

    private final static Logger logger = LoggerFactory.getLogger(SplashScreenStomper.class);

    public static void main(String[] arg) throws IOException, FontFormatException {
        // Fewer than three arguments throw ArrayIndexOutOfBoundsException here or on the next two
        // lines.
        String version = arg[0];
        String inputFilePath = arg[1];
        String outputFilePath = arg[2];
        paintTextOnSplash(version, new File(inputFilePath), new File(outputFilePath), GlobalColors.ASH);
    }

    /**
     * Draws the version, web address and copyright text onto the splash image and writes it out as PNG.
     */
    private static void paintTextOnSplash(String version, File input, File out, Color color) throws IOException, FontFormatException {
        BufferedImage bufferedImage = ImageIO.read(input);
        Graphics2D graphics = bufferedImage.createGraphics();
        graphics.setColor(color);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int leftIndent = 40;
        graphics.setFont(getFont("TitilliumWeb-Bold.ttf"));
        graphics.drawString(version, leftIndent, 147);
        graphics.drawString("vendor.example/product", leftIndent, 163);
        // The end year is the current year at the time the tool runs, not a fixed value.
        graphics.drawString(String.format("Copyright 2007-%d", Calendar.getInstance().get(Calendar.YEAR)), leftIndent, 179);
        graphics.drawString("Acme Tools", 162, 179);
        ImageIO.write(bufferedImage, "png", out);
    }

    private static Font getFont(String filename) throws FontFormatException, IOException {
        Font font;
        Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
        attributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
        // The try-with-resources block closes the font stream whether or not createFont succeeds.
        try (InputStream fontStream = SplashScreenStomper.class.getResourceAsStream("/com/eviware/soapui/resources/fonts/" + filename)) {
            font = Font.createFont(Font.TRUETYPE_FONT, fontStream);
        } catch (FontFormatException e) {
            // Only FontFormatException falls back to 13pt plain Arial; an IOException still
            // propagates to main.
            logger.debug("Error loading {}. Using Arial instead. {}", filename, e.getMessage());
            font = new Font("Arial", Font.PLAIN, 13);
        }
        // Fonts from createFont start at 1pt, so deriveFont(13F) is what sets the real size. The
        // attribute map then turns kerning on.
        return font.deriveFont(13F).deriveFont(attributes);
    }

}
