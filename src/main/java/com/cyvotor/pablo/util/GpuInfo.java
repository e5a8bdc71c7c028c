/*
 * Classifies the device GPU as low end from the OpenGL renderer string and caches the answer in
 * lowEndGpu, which stays null until detectGpu has run.
 */
package com.cyvotor.pablo.util;

import android.opengl.GLES20;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GpuInfo {
	public static AtomicBoolean lowEndGpu;
	private static String glRenderer;
	private static int glVersionMajor;
	private static int glVersionMinor;
	private static final String TAG = "GpuInfo";

	/**
	 * Only the first call does any work. glGetString needs a current GL context on the calling
	 * thread. An empty renderer counts as low end. The vendor checks run in order: "adreno", then
	 * "power", then "mali"; any other renderer is not low end.
	 */
	public static void detectGpu() {
		if (lowEndGpu != null) {
			return;
		}
		glRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
		if (CharSequenceUtils.isEmpty(glRenderer)) {
			lowEndGpu = new AtomicBoolean(true);
			return;
		}
		String glRendererLower = glRenderer.toLowerCase();
		if (CharSequenceUtils.contains2(glRendererLower, "adreno")) {
			lowEndGpu = new AtomicBoolean(isAdrenoLowEnd(glRenderer));
		} else if (CharSequenceUtils.contains2(glRendererLower, "power")) {
			lowEndGpu = new AtomicBoolean(isPowerVrLowEnd(glRenderer));
		} else if (CharSequenceUtils.contains2(glRendererLower, "mali")) {
			lowEndGpu = new AtomicBoolean(isMaliLowEnd(glRenderer));
		} else {
			lowEndGpu = new AtomicBoolean(false);
		}
	}

	/**
	 * Uses the first run of digits: "Adreno (TM) 306" gives 306, which is below 320, so it is low
	 * end; no digits also counts as low end.
	 */
	private static boolean isAdrenoLowEnd(String glRenderer) {
		Pattern pattern = Pattern.compile("([0-9]+)");
		Matcher matcher = pattern.matcher(glRenderer);

		if (matcher.find()) {
			String s = matcher.group(0);
			return Integer.parseInt(s) < 320;
		}
		return true;
	}

	private static boolean isPowerVrLowEnd(String glRenderer) {
		return false;
	}

	/**
	 * A "G" followed by digits, as in "Mali-G72", is never low end. Otherwise the first number
	 * decides: "Mali-400 MP" gives 400, below 604, so low end; "Mali-T760" gives 760, so not.
	 */
	private static boolean isMaliLowEnd(String glRenderer) {
		Pattern pattern = Pattern.compile("([G][0-9]+)");
		Matcher matcher = pattern.matcher(glRenderer);
		if (matcher.find()) {
			return false;
		}
		pattern = Pattern.compile("([0-9]+)");
		matcher = pattern.matcher(glRenderer);
		if (matcher.find()) {
			//parse
			String s = matcher.group(0);
			s = s.trim();
			return Integer.parseInt(s) < 604;
		}
		return true;
	}
}
