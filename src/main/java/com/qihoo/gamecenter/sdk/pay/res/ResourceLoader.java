/*
 * Loads drawables from packaged resources through one lazily created shared instance, and applies
 * them to views as plain, tiled or state-dependent backgrounds, images and compound drawables.
 * getInstance must first be called with a non-null context, because it stores the application
 * context that getDrawable passes to DrawableLoader on every load. Setters turn resource ids into
 * drawables through getDrawable and build a StateListDrawable when several states are given.
 * Background setters go through setBackgroundDrawable, and failures inside try blocks are logged
 * under the tag LoadResource and otherwise swallowed.
 */
package com.qihoo.gamecenter.sdk.pay.res;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.pay.util.PayLog;

public class ResourceLoader {
	/**
	 * Taken from the first non-null context passed to getInstance; contexts passed on later calls
	 * are ignored.
	 */
	private static Context appContext;
	private static ResourceLoader instance = null;

	private ResourceLoader() {
	}

	/**
	 * A null context returns null without creating the instance, so a caller gets null until some
	 * call has passed a real context.
	 */
	public static ResourceLoader getInstance(Context context) {
		if (context == null) {
			return null;
		}

		if (instance == null) {
			instance = new ResourceLoader();
			appContext = context.getApplicationContext();
		}

		return instance;
	}

	public Drawable getDrawable(int resourceID) {
		// Id 0 means no resource, so null is returned without calling the loader; callers such as
		// setImageResource pass that null straight on to the view.
		if (resourceID == 0) {
			return null;
		}
		return DrawableLoader.loadDrawable(appContext, GSR.GSRFILE, resourceID);
	}

	/**
	 * 加载状态图
	 * 
	 * @param normal
	 *            正常状态图
	 * @param pressed
	 *            按下状态图
	 * @param disabled
	 *            失效状态图
	 * */
	public Drawable createStateDrawable(int normal, int pressed, int disabled) {
		StateListDrawable stateDrawable = null;
		try {

			Drawable normalDrawable = getDrawable(normal);
			Drawable pressedDrawable = getDrawable(pressed);
			Drawable disabledDrawable = getDrawable(disabled);

			// StateListDrawable picks the first entry whose states are all present in the view's
			// state, so entries run from most to least specific and the empty entry, which matches
			// anything, must stay last. An enabled, checked view gets the pressed image, an
			// enabled, unchecked view gets the normal image, and a disabled view falls through to
			// the disabled image.
			stateDrawable = new StateListDrawable();
			stateDrawable.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_checked }, pressedDrawable);
			stateDrawable.addState(new int[] { android.R.attr.state_enabled },
					normalDrawable);
			stateDrawable.addState(new int[] {}, disabledDrawable);
			// Fixed 100 by 100 bounds, independent of the images' own sizes.
			stateDrawable.setBounds(0, 0, 100, 100);
		} catch (Exception e) {
			PayLog.d("LoadResource", e.toString());
			return null;
		}
		return stateDrawable;
	}

	/**
	 * 加载背景图片
	 * 
	 * @param view
	 *            可设置背景图的控件
	 * @param resourceID
	 *            背景图片id
	 * */
	public void setBackgroundResource(View view, int resourceID) {
		try {
			Drawable drawable = getDrawable(resourceID);
			setBackgroundDrawable(view, drawable);
		} catch (Exception e) {
			PayLog.d("LoadResource", e.toString());
		}
	}

	/**
	 * 加载背景状态图 背景图依次有pressed， focused， enabled，default这四种状态，优先级别依次降低。
	 * 
	 * @param view
	 *            可设置背景图的控件
	 * @param normal
	 *            正常状态图
	 * @param pressed
	 *            按下状态图
	 * @param disabled
	 *            失效状态图
	 * */
	public void setBackgroundResourceStates(View view, int normal,
			int pressed, int disabled) {
		try {
			Drawable normalDrawable = getDrawable(normal);
			Drawable pressedDrawable = getDrawable(pressed);
			Drawable disabledDrawable = getDrawable(disabled);

			StateListDrawable stateDrawable = new StateListDrawable();
			// Traced in order: an enabled view that is pressed or focused shows the pressed image,
			// any other enabled view shows normal, and a disabled but focused view matches the
			// fourth entry and also shows pressed. Only disabled, unfocused views reach the
			// disabled image.
			stateDrawable.addState(new int[] {
					android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressedDrawable);
			stateDrawable.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, pressedDrawable);
			stateDrawable.addState(new int[] { android.R.attr.state_enabled },
					normalDrawable);
			stateDrawable.addState(
					new int[] { android.R.attr.state_focused },
					pressedDrawable);
			stateDrawable.addState(new int[] {}, disabledDrawable);
			setBackgroundDrawable(view, stateDrawable);
		} catch (Exception e) {
			PayLog.d("LoadResource", e.toString());
		}
	}

	/**
	 * 加载平铺背景图片
	 * 
	 * @param view
	 *            可设置背景图的控件
	 * @param resourceID
	 *            背景图片id
	 * @param params
	 *            params宽度与高度,可控制宽度与高度,params[0]为宽度, params[1]为高度
	 * */
	public void setTiledBackground(View view, int resourceID, int... params) {
		// The resource must load as a BitmapDrawable, since the bitmap size and tile mode come
		// from that type; a null result skips all steps and leaves the background unchanged.
		BitmapDrawable drawable = (BitmapDrawable) getDrawable(resourceID);
		if (drawable != null) {
			int width = drawable.getBitmap().getWidth();
			int height = drawable.getBitmap().getHeight();

			// Only positive values override the bitmap size: a 64 by 32 bitmap with params {0, 40}
			// gets bounds 64 by 40, and a call with no extra arguments keeps 64 by 32.
			if (params != null) {
				if (params.length >= 1 && params[0] > 0) {
					width = params[0];
				}
				if (params.length >= 2 && params[1] > 0) {
					height = params[1];
				}
			}
			drawable.setBounds(0, 0, width, height);
			// Repeating on both axes fills the view with copies of the bitmap instead of
			// stretching one copy.
			drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			drawable.setDither(true);
			setBackgroundDrawable(view, drawable);
		}
	}

	/**
	 * 设置背景图片
	 * 
	 * @param view
	 *            可设置背景图的控件
	 */
	public void setBackgroundDrawable(View view, Drawable drawable) {
		// Every background setter in this class ends here, so changing how a background is applied
		// needs only this method.
		view.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置不同控件的背景图，可设置不同状态的图，与{@link setBackgroundResourceStates}一致
	 * */
	public void setBackgroundDrawableStates(View view, Drawable normal,
			Drawable pressed, Drawable disabled) {
		try {
			// Same five-entry order as setBackgroundResourceStates, but with drawables supplied by
			// the caller instead of loaded from ids.
			StateListDrawable stateDrawable = new StateListDrawable();
			stateDrawable.addState(new int[] {
					android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressed);
			stateDrawable.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, pressed);
			stateDrawable.addState(new int[] { android.R.attr.state_enabled },
					normal);
			stateDrawable.addState(
					new int[] { android.R.attr.state_focused },
					pressed);
			stateDrawable.addState(new int[] {}, disabled);
			setBackgroundDrawable(view, stateDrawable);
		} catch (Exception e) {
			PayLog.d("LoadResource", e.toString());
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param view
	 *            图片展示控件
	 * @param resourceID
	 *            图片id
	 * */
	public void setImageResource(ImageView view, int resourceID) {
		try {
			Drawable drawable = getDrawable(resourceID);
			// An id of 0 gives null, which clears the image.
			view.setImageDrawable(drawable);
		} catch (Exception e) {
			PayLog.d("LoadResource", e.toString());
		}
	}

	/**
	 * 加载状态图 状态依次有pressed， normal，disabled 优先级别依次降低。
	 * 
	 * @param view
	 *            图片展示控件
	 * @param normal
	 *            正常状态图
	 * @param pressed
	 *            按下状态图
	 * @param disabled
	 *            失效状态图
	 * */
	public void setImageResourceStates(ImageView view, int normal,
			int pressed, int disabled) {
		try {
			Drawable normalDrawable = getDrawable(normal);
			Drawable pressedDrawable = getDrawable(pressed);
			Drawable disabledDrawable = getDrawable(disabled);

			// Same entry order as the background state setters, so the ImageView content follows
			// pressed, focused and enabled state the same way.
			StateListDrawable stateDrawable = new StateListDrawable();
			stateDrawable.addState(new int[] {
					android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressedDrawable);
			stateDrawable.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, pressedDrawable);
			stateDrawable.addState(new int[] { android.R.attr.state_enabled },
					normalDrawable);
			stateDrawable.addState(
					new int[] { android.R.attr.state_focused },
					pressedDrawable);
			stateDrawable.addState(new int[] {}, disabledDrawable);
			view.setImageDrawable(stateDrawable);
		} catch (Exception e) {
			PayLog.d("LoadResource", e.toString());
		}

	}

	/**
	 * 加载TextView的边框图片。
	 * 
	 * @param view
	 *            可设置边框的控件
	 * @param left
	 *            左边框图片id
	 * @param top
	 *            上边框图片id
	 * @param right
	 *            右边框图片id
	 * @param bottom
	 *            下边框图片id
	 * */
	public void setCompoundDrawables(TextView view, int left, int top,
			int right, int bottom) {
		try {
			Drawable leftDrawable = null;
			Drawable topDrawable = null;
			Drawable rightDrawable = null;
			Drawable bottomDrawable = null;

			// Each side is loaded only for a non-zero id; a zero id leaves that side null so it
			// shows no drawable.
			if (left != 0) {
				leftDrawable = getDrawable(left);
			}
			if (top != 0) {
				topDrawable = getDrawable(top);
			}
			if (right != 0) {
				rightDrawable = getDrawable(right);
			}
			if (bottom != 0) {
				bottomDrawable = getDrawable(bottom);
			}

			// Intrinsic bounds size each drawable to its own width and height, so no setBounds
			// call is needed here.
			view.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
					topDrawable, rightDrawable, bottomDrawable);

		} catch (Exception e) {
			PayLog.d("LoadResource", e.toString());
		}

	}

	/**
	 * Takes color values, not resource ids, wraps each in a ColorDrawable and uses the same state
	 * order as the other background state setters.
	 */
	public void setBackgroundColorStates(View view, int normal, int pressed,
			int disabled) {
		try {
			StateListDrawable stateDrawable = null;

			Drawable normalDrawable = new ColorDrawable(normal);
			Drawable pressedDrawable = new ColorDrawable(pressed);
			Drawable disabledDrawable = new ColorDrawable(disabled);

			stateDrawable = new StateListDrawable();
			stateDrawable.addState(new int[] {
					android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressedDrawable);
			stateDrawable.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, pressedDrawable);
			stateDrawable.addState(new int[] { android.R.attr.state_enabled },
					normalDrawable);
			stateDrawable.addState(
					new int[] { android.R.attr.state_focused },
					pressedDrawable);
			stateDrawable.addState(new int[] {}, disabledDrawable);
			setBackgroundDrawable(view, stateDrawable);
		} catch (Exception e) {
			PayLog.d("LoadResource", e.toString());
		}
	}
}
