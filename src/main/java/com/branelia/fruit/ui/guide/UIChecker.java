/*
 * Resumes a pending guide from the byte step code saved on the player. For each known code, it
 * closes all windows through GameContext, builds the matching step and calls nextStep on it. Code
 * 11 is the exception: it may show a bind dialog instead. The codes are public static and not
 * final, so changing one changes which step a saved value starts.
 */
package com.branelia.fruit.ui.guide;

import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.ui.dialog.BindTipDialog;

public class UIChecker {
	public static int LV2_STEP_CODE = 10;
	public static int LV51_STEP_CODE = 8;
	public static int LV101_STEP_CODE = 6;
	public static int LV7_STEP_CODE = 7;
	public static int LV8_STEP_CODE = 5;
	public static int LV3_STEP_CODE = 9;
	public static int NICKNAME_STEP_CODE = 11;
	public static int LV15_STEP_CODE = 15;
	public static int SPARE_STEP_CODE = 8;
	
	public static void startPendingStep(){
		byte curStep = GameData.player.getGuideStep();
		// Checked in its own if, outside the else-if chain below; since 10 matches no other code
		// in the chain, a saved 10 starts only StepLV2.
		if(curStep==LV2_STEP_CODE){
			GameContext.getInstance().closeAllWindows();
			StepLV2 stepLV2 = new StepLV2();
			stepLV2.nextStep();
		}
		// Example: a saved step of 9 fails this test and the next one is true, so StepLV3 starts.
		if(curStep==LV51_STEP_CODE){
			GameContext.getInstance().closeAllWindows();
			StepLV51 stepLV51 = new StepLV51();
			stepLV51.nextStep();
		}else if(curStep==LV3_STEP_CODE){
			GameContext.getInstance().closeAllWindows();
			StepLV3 stepLV3 = new StepLV3();
			stepLV3.nextStep();
		}else if(curStep==LV7_STEP_CODE){
			GameContext.getInstance().closeAllWindows();
			StepLV7 stepLV7 = new StepLV7();
			stepLV7.nextStep();
		}else if(curStep==LV101_STEP_CODE){
			GameContext.getInstance().closeAllWindows();
			StepLV101 stepLV101 = new StepLV101();
			stepLV101.nextStep();
		}else if(curStep==LV8_STEP_CODE){
			GameContext.getInstance().closeAllWindows();
			StepLV8 stepLV8 = new StepLV8();
			stepLV8.nextStep();
		}else if(curStep==NICKNAME_STEP_CODE){
			// Code 11 shows BindTipDialog only when both the account name and the cell phone are
			// null or blank. Otherwise, and for any code not listed here, this method does
			// nothing.
			String account = GameData.player.getAccountName();
			boolean noAccount = account==null||account.trim().length()==0;
			if(noAccount){
				String phone = GameData.player.getCellPhone();
				boolean noPhone = phone==null||phone.trim().length()==0;
				if(noPhone){
					BindTipDialog tipDialog = new BindTipDialog(GameData.player);
					tipDialog.show();
				}
			}
		}else if(curStep==LV15_STEP_CODE){
			GameContext.getInstance().closeAllWindows();
			StepLV15 stepLV15 = new StepLV15();
			stepLV15.nextStep();
		}
	}
}
