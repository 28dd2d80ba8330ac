/*
 * When the process starts, fills Constants with the channel, server channel, version and ad-event
 * flag read through HLMetaUtils, which must get the application context first. It also gives this
 * application to Rx, creates the shared HLSpStore and resets RegistID. The ad SDK is started only
 * when initVivoAD is called.
 */
package com.evdario.jy;

import android.app.Application;

import com.calribex.app.res.Rx;
import com.calribex.utils.ADUtil;
import com.evdario.jy.utils.Constants;
import com.evdario.jy.utils.HLMetaUtils;
import com.evdario.jy.utils.HLSpStore;

public class MyApplication extends Application {

	public static HLSpStore tzSpStore;

	@Override
	public void onCreate() {
		super.onCreate();
		HLMetaUtils.getInstance().initContext(getApplicationContext());
		Constants.GAME_CHANNEL = HLMetaUtils.getInstance().getMetaString("GAME_CHANNEL");
		Constants.SERVER_CHANNEL = HLMetaUtils.getInstance().getMetaString("SERVER_CHANNEL");
		Constants.GAME_VERSION = HLMetaUtils.getInstance().getMetaString("GAME_VERSION");
		Constants.Open_ADEvent = HLMetaUtils.getInstance().getMetaBoolean("Open_ADEvent");
		Rx.conR = this;
		tzSpStore=new HLSpStore(this);
		Constants.RegistID = "";
	}

	/**
	 * Starts the ad SDK; ADUtil's MediaID and slot ids must be set first.
	 */
	public static void initVivoAD(Application application) {
		ADUtil.getInstance().initAD(application);
	}

}
