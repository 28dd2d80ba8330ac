/*
 * Launcher activity that starts the SDK with a callback in onCreate and forwards its result,
 * permission, intent and destroy events to the same XmwMatrix singleton. Tests build it with
 * Robolectric and read the init result from its log.
 */
package com.evdario.jy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calribex.control.XmwMatrix;
import com.calribex.inface.XmwIDispatcherCallback;

/**
 * The game's launcher activity: starts the SDK and hands it the activity's results.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The init result is only logged, under tag MainActivity; the start test expects code 0 on
		// its first line.
		XmwMatrix.getInstance().initxmw(this, new XmwIDispatcherCallback() {
			@Override
			public void onFinished(int code, String data) {
				Log.i("MainActivity", "init: " + code + " " + data);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		XmwMatrix.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		XmwMatrix.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		XmwMatrix.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// The SDK is released before super.onDestroy; the tests check that a shown banner is
		// detached by the time destroy returns.
		XmwMatrix.getInstance().onDestroy(this);
		super.onDestroy();
	}
}
