/*
 * Decides before input starts whether to replace the view. The restart test runs first, so
 * isDevVersion is only consulted on restarts, and every path returns false.
 */
package de.renlezo.brightkeyboard.packagestructure2.presenter;

import android.content.Context;

import de.renlezo.brightkeyboard.BrightKeyboardUtil;

public class LicenseCheckPresenter {

	private static final boolean BUG_BKB_383_FIXED = false;
	

	/**
	 * currently always returns false, the view is never replaced
	 */
	public boolean handleBeforeStartInput(Context context, boolean restarted) {
		if (!restarted){
			return false;
		}
		if (BrightKeyboardUtil.isDevVersion()){
			return false;
		}
		if (BUG_BKB_383_FIXED){
			return false;
		}

		return false;
	}

}
