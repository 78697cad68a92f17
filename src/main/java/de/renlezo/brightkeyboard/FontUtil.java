/*
 * Loads the keyboard's bundled font files and supplies per-font display tweaks. getTypeface reads
 * a font's asset path from a fixed map, creates the Typeface on first request and caches it in a
 * static map kept for the app's lifetime. The size factor and top margin come from their own fixed
 * maps.
 */
package de.renlezo.brightkeyboard;

import android.content.Context;
import android.graphics.Typeface;

import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.EnumMap;

public class FontUtil {
    /**
     * Starts empty and is filled lazily by getTypeface.
     */
    private static EnumMap<Font, Typeface> fontsMap = new EnumMap<Font, Typeface>(Font.class);
    private static EnumMap<Font, String> fontNameToPathMap = createFontNameToPathMap();
    private static EnumMap<Font, Double> sizeFactorMap = createFontSizeFactorMap();
    private static EnumMap<Font, Double> topMarginMap = createTopMarginMap();
    
	public static Typeface getTypeface(Context context, Font font){
		if (font == null)
			return null;

		Typeface result = fontsMap.get(font);
		if (result != null)
			return result;
		
		// Reached only on a cache miss, so the context must be able to supply assets here. Every
		// Font constant has a path in the map.
		result = Typeface.createFromAsset(context.getAssets(), fontNameToPathMap.get(font));
		fontsMap.put(font, result);
		return result;
	}

	private static EnumMap<Font, Double> createTopMarginMap() {
		EnumMap<Font, Double> result = new EnumMap<Font, Double>(Font.class);
		// Only boyzRGross gets a top margin. The other fonts have no entry, and
		// getTypefaceTopMargin passes 0 to EasyUtil.nullValue for that case.
		result.put(Font.boyzRGross, 15d);
		return result;
	}
	
	public static double getTypefaceSizeFactor(Context context, Font font){
		if (font == null)
			return 1;

		return EasyUtil.nullValue(sizeFactorMap.get(font), 1d);
	}

	public static double getTypefaceTopMargin(Context context, Font font){
		if (font == null)
			return 0;

		return EasyUtil.nullValue(topMarginMap.get(font), 0d);
	}
	
	private static EnumMap<Font, Double> createFontSizeFactorMap() {
		EnumMap<Font, Double> result = new EnumMap<Font, Double>(Font.class);
		result.put(Font.dbxlnightfever, Double.valueOf(1.0));
		// boyzRGross gets factor 1.3 and Rumburak 0.8. The Roboto fonts have no entry, and
		// getTypefaceSizeFactor passes 1 to EasyUtil.nullValue for that case.
		result.put(Font.boyzRGross, Double.valueOf(1.3));
		result.put(Font.Rumburak, Double.valueOf(0.8));
		return result;
	}

	private static EnumMap<Font, String> createFontNameToPathMap() {
		EnumMap<Font, String> result = new EnumMap<Font, String>(Font.class);
		result.put(Font.dbxlnightfever, "fonts/dbxlnightfever_DBXLNI__.TTF");
		result.put(Font.boyzRGross, "fonts/BoyzRGrossNF.ttf");
		result.put(Font.robotoBold, "fonts/Roboto-Bold.ttf");
		result.put(Font.robotoBoldItalic, "fonts/Roboto-BoldItalic.ttf");
		result.put(Font.robotoRegular, "fonts/Roboto-Regular.ttf");
		result.put(Font.Rumburak, "fonts/Rumburak.ttf");
		return result;
	}
	public static enum Font{ 
		boyzRGross, dbxlnightfever, robotoBold, robotoBoldItalic, robotoRegular, Rumburak
	};
}
