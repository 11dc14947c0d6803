/*
 * Stand-in for Unity's player view: an empty frame. UnitySendMessage keeps what the game sends to its
 * scripts, so a run or a test can show it.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

	/** "gameObject.method(message)" for each message sent, oldest first */
	public static final List<String> sentMessages = Collections.synchronizedList(new ArrayList<String>());

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		sentMessages.add(gameObject + "." + method + "(" + message + ")");
	}
}
