/*
 * Resolves image resource ids through the common resource loader, using a stored application
 * context, and applies the results to views. A single instance is created by the first getInstance
 * call with a non-null context, and every other method reads that context through getDrawable. The
 * state methods build a StateListDrawable: pressed or focused enabled views get the selected
 * image, other enabled views the normal one, and the rest the disabled one. Failures while loading
 * or applying are logged and swallowed.
 */
package com.qihoo.gamecenter.sdk.support.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.common.util.ImageLoader;
import com.qihoo.gamecenter.sdk.common.util.Logger;

/**
 * 资源加载类，加载图片资源，并完成一些相关封装。
 *
 */

public class DrawableLoader {

	/**
	 * Both statics are set together on the first getInstance call with a non-null context and are
	 * never reset, so contexts passed in later are ignored.
	 */
	private static DrawableLoader instance = null;
	static private Context appContext;

	private DrawableLoader() {
	}

	/**
	 * 获取{@link DrawableLoader}单例
	 *
	 * @param ctx
	 * @return {@link DrawableLoader}
	 */
	static public DrawableLoader getInstance(Context ctx) {
		if (ctx == null) {
			return null;
		}
		if (instance == null) {
			instance = new DrawableLoader();
			appContext = ctx.getApplicationContext();
		}
		return instance;
	}

	/**
	 * 获取指定资源
	 *
	 * @param id
	 * @return Drawable
	 */
	public Drawable getDrawable(int id) {

		// Zero is never a valid Android resource id, so it yields null and a view given 0 ends up
		// with no image.
		if (id == 0)
			return null;

		return com.qihoo.gamecenter.sdk.common.resource.DrawableLoader.getImageDrawable(appContext, "", id);
	}

	/**
	 * 将指定资源设置为View背景
	 *
	 * @param view
	 * @param drawableResource
	 */
	public void setBackgroundResource(View view,int drawableResource)  {
		try {
			Drawable d = getDrawable(drawableResource);
			setBackgroundDrawable(view, d);
		} catch (Exception e) {
			Logger.error("LoadResource", e.toString());
		}
	}

	/**
	 * 将指定资源设置为View背景,并设置焦点、selected等效果
	 *
	 * a.正常状态 b.焦点状态 c.按住状态 d.不可用状态
	 * @param view
	 * @param normalResId a
	 * @param selectedResId b和c
	 * @param disableResId d
	 */
	public void setBackgroundStates(View view, int normalResId,
			int selectedResId, int disableResId) {
		try {
			Drawable normal = getDrawable(normalResId);

			Drawable selected = getDrawable(selectedResId);

			Drawable disable = getDrawable(disableResId);

			// StateListDrawable picks the first entry whose states all match, so order matters. An
			// enabled pressed view matches the first entry and shows selected, and an enabled
			// unfocused one falls through to normal. Moving the enabled-only entry first would
			// hide the pressed and focused images.
			StateListDrawable sld = new StateListDrawable();
			sld.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, selected);
			sld.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, selected);
			sld.addState(new int[] { android.R.attr.state_enabled }, normal);
			// A disabled but focused view still shows the selected image because this entry comes
			// before the catch-all.
			sld.addState(new int[] { android.R.attr.state_focused }, selected);
			// The empty state set matches any view, so as the last entry it catches every view not
			// matched above and shows disable.
			sld.addState(new int[] {}, disable);
			setBackgroundDrawable(view, sld);
		} catch (Exception e) {
			Logger.error("LoadResource",e.toString());
		}
	}

	/**
	 * There is no exception handling here, so a null view throws NullPointerException unless the
	 * caller catches it, as the other methods in this class do.
	 */
	public void setBackgroundDrawable (View view, Drawable d) {
		view.setBackgroundDrawable(d);
	}

	/**
	 * 将已知Drawable设置为View背景,并设置焦点、selected等效果
	 *
	 * a.正常状态 b.焦点状态 c.按住状态 d.不可用状态
	 * @param view
	 * @param normal a
	 */
	public void setBackgroundStateDrawables(View view, Drawable normal,
									   Drawable selected, Drawable disable) {
		try {

			StateListDrawable sld = new StateListDrawable();
			sld.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, selected);
			sld.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, selected);
			sld.addState(new int[] { android.R.attr.state_enabled }, normal);
			sld.addState(new int[] { android.R.attr.state_focused }, selected);
			sld.addState(new int[] {}, disable);
			setBackgroundDrawable(view, sld);
		} catch (Exception e) {
			Logger.error("LoadResource", e.toString());
		}
	}

	/**
	 * 将指定资源设置为ImageView显示图片
	 *
	 * @param view
	 * @param drawableResource
	 */
	public void setImageResource(ImageView view, int drawableResource) {
		try {
			view.setImageDrawable(getDrawable(drawableResource));
		} catch (Exception e) {
			Logger.error("LoadResource", e.toString());
		}
	}

	/**
	 * 将指定资源设置为ImageView显示图片,并设置焦点、selected等效果
	 *
	 * a.正常状态 b.焦点状态 c.按住状态 d.不可用状态
	 * @param view
	 * @param normalResource
	 * @param selectedResource
	 * @param disableResource
	 */
	public void setImageStates(ImageView view, int normalResource,
			int selectedResource, int disableResource) {
		try {
			Drawable normal = getDrawable(normalResource);
			Drawable selected = getDrawable(selectedResource);
			Drawable disable = getDrawable(disableResource);
			StateListDrawable sld = new StateListDrawable();
			sld.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, selected);
			sld.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, selected);
			sld.addState(new int[] { android.R.attr.state_enabled }, normal);
			sld.addState(new int[] { android.R.attr.state_focused }, selected);
			sld.addState(new int[] {}, disable);
			view.setImageDrawable(sld);
		} catch (Exception e) {
			Logger.error("LoadResource", "", e);
		}
	}

	/**
	 * 加载图片到imageview
	 *
	 * @param imageview
	 * @param url
	 * @param normal
	 * @param pressed
	 * @param disable
	 *            正常状态，按下去的状态，不可用或禁止状态
	 */
	public void loadImage(ImageView imageview, String url, int normal,
			int pressed, int disable) {
		// A null ImageView returns before any resource is loaded; a 0 id gives a null drawable
		// that is still passed into the options.
		if (imageview == null) {
			return;
		}
		try {
			Drawable norm = getDrawable(normal);
			Drawable pres = getDrawable(pressed);
			Drawable dis = getDrawable(disable);
			ImageLoader.displayImage(url, imageview, ImageLoader.buildOptions(norm, pres, dis));
		} catch (Exception e) {
			Logger.error("LoadResource","",e);
		}
	}
}
