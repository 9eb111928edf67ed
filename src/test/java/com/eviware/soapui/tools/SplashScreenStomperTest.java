/*
 * Writes a plain white 400 by 200 PNG and runs the stomper's main with a version, an input path
 * and an output path. It then checks that the output keeps its width, has non-white pixels in a
 * band low on the left and is still white in a corner.
 */
package com.eviware.soapui.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SplashScreenStomperTest {

    @TempDir
    Path dir;

    @Test
    void paintsVersionAndCopyrightOntoTheSplash() throws Exception {
        BufferedImage splash = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        Graphics g = splash.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 400, 200);
        File in = dir.resolve("splash.png").toFile();
        File out = dir.resolve("stomped.png").toFile();
        ImageIO.write(splash, "png", in);

        // The arguments are the version text, the source image and the target image, in that
        // order.
        SplashScreenStomper.main(new String[] { "3.0.0", in.getPath(), out.getPath() });

        BufferedImage result = ImageIO.read(out);
        assertEquals(400, result.getWidth());
        int inked = 0;
        // Scans x from 40 to 299 and y from 130 to 184, where the painted text is expected, and
        // counts every pixel that is not pure white.
        for (int y = 130; y < 185; y++) {
            for (int x = 40; x < 300; x++) {
                if (result.getRGB(x, y) != Color.WHITE.getRGB()) {
                    inked++;
                }
            }
        }
        assertNotEquals(0, inked);
        assertEquals(Color.WHITE.getRGB(), result.getRGB(5, 5));
    }
}
