package com.qihoo.gamecenter.sdk.login.plugin.logic.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 绑定 360 手机助手的账号服务；未安装时立即报告未连接
 */
public class ServiceConnector {

	public static int appStoreVersion = 0;

	public interface ServiceConnectionListener {
		void onServiceConnected(ComponentName name, IBinder binder, ServiceCallback callback);

		void onServiceDisconnected(ComponentName name);
	}

	private final Context context;
	private ServiceConnection connection;

	public ServiceConnector(Context context) {
		this.context = context;
	}

	public void bind(final ServiceConnectionListener listener) {
		Intent intent = new Intent("com.qihoo.account.service").setPackage("com.qihoo.appstore");
		if (context.getPackageManager().resolveService(intent, 0) == null) {
			listener.onServiceConnected(null, null, null);
			return;
		}
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				listener.onServiceConnected(name, binder, null);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				listener.onServiceDisconnected(name);
			}
		};
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public void unbind() {
		if (connection != null) {
			context.unbindService(connection);
			connection = null;
		}
	}
}
