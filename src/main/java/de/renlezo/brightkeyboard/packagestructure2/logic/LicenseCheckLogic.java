/*
 * Decides at random whether to turn on limitations after a failed license check. The chance grows
 * with the number of whole days since the app was first installed, and a fixed year-and-month
 * condition on the current date selects between two tiers. If the package info can't be read, the
 * error is reported and limitations are turned on.
 */
package de.renlezo.brightkeyboard.packagestructure2.logic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.renlezo.brightkeyboard.BrightKeyboardUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class LicenseCheckLogic {

	public boolean determineActivateLimitationsBecauseOfFailedLicenseCheck(Context applicationContext){
    	GregorianCalendar nowGC = new GregorianCalendar();
    	int currentYear = nowGC.get(Calendar.YEAR);
    	int currentMonth = nowGC.get(Calendar.MONTH);
    	try {
			PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
	    	long firstInstallTime = packageInfo.firstInstallTime;
	    	long now = System.currentTimeMillis();
	    	// Whole days are obtained by integer division, so 3.9 days since install count as 3.
	    	long daysSinceInstall = (now - firstInstallTime) / 1000 / 60 / 60 / 24;
	    	
	    	int chanceProMille = 5;
	    	// While this condition holds, the chance is 5 until day 2 and then 10. Otherwise it is
	    	// 5, then 10 on day 2, then 25 from day 3 on.
	    	if ((currentYear < 2017) && currentMonth < Calendar.NOVEMBER){
	    		if (daysSinceInstall >= 2){
	    			chanceProMille = 10;
	    		}
	    	} else {
	    		if (daysSinceInstall >= 2){
	    			if (daysSinceInstall >= 3){
	    				chanceProMille = 25;
	    			} else {
	    				chanceProMille = 10;
	    			}
	    		}
	    	}
			// The value in [0, 100) must exceed 100 minus the chance. With a chance of 25 it must
			// exceed 75, which happens about 25% of the time.
			return Math.random() * 100 > 100 - chanceProMille;
		} catch (PackageManager.NameNotFoundException e) {
			BrightKeyboardUtil.handleError(applicationContext, e, true);
			return true;
		}
	}

}
