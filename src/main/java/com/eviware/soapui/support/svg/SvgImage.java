/*
 * Renders an SVG resource through Batik into nine bitmaps, at scales 1 to 3 in steps of 0.25, and
 * bundles them into one multi-resolution image so the display can pick the variant that suits its
 * scaling. create turns the URL into a TranscoderInput for createImage, which runs a fresh
 * BufferedImageTranscoder for each scale. Each transcoder receives its scale as a custom hint and
 * turns it into a target width in setImageSize. It keeps the rendered bitmap from writeImage
 * rather than writing to an output. Transcoding errors are logged and give null.
 */
package com.eviware.soapui.support.svg;

import com.welvitro.ready.core.Logging;

import java.awt.Image;
import java.awt.image.BaseMultiResolutionImage;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.TranscodingHints;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.apache.batik.transcoder.keys.LengthKey;

public class SvgImage {
	/**
	 * Custom hint for the scale factor; it is not a standard Batik key, so only setImageSize below
	 * acts on it.
	 */
	private static final TranscodingHints.Key KEY_SCALE = new LengthKey();

	@Nullable
	public static Image create(URL file) {
		return createImage(new TranscoderInput(file.toString()));
	}

	@Nullable
	private static BaseMultiResolutionImage createImage(TranscoderInput transcoderInput) {
		try {
			// Scale 1 comes first because BaseMultiResolutionImage treats the first variant as the
			// base image, so the base keeps the document's own size.
			var scales = List.of(1f, 1.25f, 1.5f, 1.75f, 2f, 2.25f, 2.5f, 2.75f, 3f);
			var images = new ArrayList<BufferedImage>();
			for (var scale : scales) {
				// A new transcoder per scale, so the hints from one pass never carry into the
				// next.
				var transcoder = new BufferedImageTranscoder();
				transcoder.addTranscodingHint(KEY_SCALE, scale);
				// The output is null because writeImage ignores it and only keeps the bitmap.
				transcoder.transcode(transcoderInput, null);
				images.add(transcoder.getBufferedImage());
			}
			return new BaseMultiResolutionImage(images.toArray(new BufferedImage[0]));
		} catch (TranscoderException e) {
			Logging.logError(e, FAILED_TO_CREATE_ICON_MSG + e);
		}
		return null;
	}
	private static final String FAILED_TO_CREATE_ICON_MSG = "Failed to create an icon: ";

	private static class BufferedImageTranscoder extends ImageTranscoder {
		protected BufferedImage bufferedImage;

		@Override
		public BufferedImage createImage(int width, int height) {
			// ARGB keeps the transparent areas of the SVG transparent.
			return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		}

		@Override
		public void writeImage(BufferedImage img, TranscoderOutput output) throws TranscoderException {
			this.bufferedImage = img;
		}

		@Override
		protected void setImageSize(float docWidth, float docHeight) {
			// Only the width is set, and Batik derives the height from the aspect ratio; for
			// example, a 16x24 document at scale 1.5 gets width 24 and height 36.
			if (hints.containsKey(KEY_SCALE)) {
				var scale = (float) hints.get(KEY_SCALE);
				hints.put(ImageTranscoder.KEY_WIDTH, docWidth * scale);
			}
			super.setImageSize(docWidth, docHeight);
		}

		public BufferedImage getBufferedImage() {
			return this.bufferedImage;
		}

		public void setDimensions(int w, int h) {
			hints.put(KEY_WIDTH, (float) w);
			hints.put(KEY_HEIGHT, (float) h);
		}

	}

}
