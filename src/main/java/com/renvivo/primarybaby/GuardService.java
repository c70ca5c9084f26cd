/*
 * A started-only service that does no work of its own; while it runs, the process it belongs to
 * keeps running.
 */
package com.renvivo.primarybaby;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 界面隐藏后由 RenvivoAppction 启动，保持进程运行以便继续接收推送；被系统结束后重新启动
 */
public class GuardService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after killing it, possibly with a
		// null intent, which is ignored here.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service can only be started.
		return null;
	}
}
