/*
 * Loads drawables by numeric id through DrawableLoader with a stored application context and
 * applies them to views as backgrounds, images, compound drawables or pressed/focused/enabled
 * state lists. getInstance must first be called with a non-null context, because that call stores
 * the context the loads use. Each setter catches and logs exceptions, so a failed load leaves the
 * view as it was.
 */
package com.qihoo.gamecenter.sdk.social.plugin.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.common.util.Logger;

public class ResourceLoader {

	private static ResourceLoader instance = null;
	/**
	 * Set only on the first getInstance call with a non-null context; later contexts are ignored.
	 */
	private static Context appContext;

	private ResourceLoader() {
	}

	/**
	 * Returns null when context is null, even if an instance already exists; it keeps the
	 * application context rather than the one passed in.
	 */
	public static ResourceLoader getInstance(Context context) {
		ResourceLoader resourceLoader = null;
		if (null != context) {
			if (instance == null) {
				instance = new ResourceLoader();
				appContext = context.getApplicationContext();
			}
			resourceLoader = instance;
		}
		return resourceLoader;
	}

	public Drawable getDrawable(int ids) {
		// Id 0 means no drawable, so callers can pass 0 for any slot they want left empty.
		if (ids == 0)
			return null;
		return DrawableLoader.load(appContext, "", ids);
	}

	public void setBackgroundResource(View view, int ids) {
		try {
			Drawable d = getDrawable(ids);
			applyBackground(view, d);
		} catch (Exception e) {
			Logger.error("LoadResource", "", e);
		}
	}

	/**
	 * Builds a StateListDrawable, where the first matching state set wins. For example, pressed
	 * and enabled shows PressedDrawable, enabled alone shows NormalDrawable, focused and enabled
	 * shows PressedDrawable, and a view that is neither enabled nor focused falls through to
	 * DisableDrawable.
	 */
	public void setBackgroundStates(View view, int NormalIds, int PressedIds,
			int DisableIds) {
		try {
			Drawable NormalDrawable = getDrawable(NormalIds);
			Drawable PressedDrawable = getDrawable(PressedIds);
			Drawable DisableDrawable = getDrawable(DisableIds);
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, PressedDrawable);
			states.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, PressedDrawable);
			states.addState(new int[] { android.R.attr.state_enabled },
					NormalDrawable);
			states.addState(new int[] { android.R.attr.state_focused },
					PressedDrawable);
			// The empty state set matches every state, so it must stay last or it would hide the
			// entries after it.
			states.addState(new int[] {}, DisableDrawable);
			applyBackground(view, states);
		} catch (Exception e) {
			Logger.error("LoadResource", "", e);
		}
	}

	@SuppressWarnings("deprecation")
	public void applyBackground(View view, Drawable drawable) {
		view.setBackgroundDrawable(drawable);
	}

	public void setImageResource(ImageView view, int ids) {
		try {
			Drawable d = getDrawable(ids);
			view.setImageDrawable(d);
		} catch (Exception e) {
			Logger.error("LoadResource", "", e);
		}
	}

	/**
	 * Same state order as setBackgroundStates, applied as the image instead of the background.
	 */
	public void setImageStates(ImageView view, int NormalIds, int PressedIds,
			int DisableIds) {
		try {
			Drawable NormalDrawable = getDrawable(NormalIds);
			Drawable PressedDrawable = getDrawable(PressedIds);
			Drawable DisableDrawable = getDrawable(DisableIds);
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, PressedDrawable);
			states.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, PressedDrawable);
			states.addState(new int[] { android.R.attr.state_enabled },
					NormalDrawable);
			states.addState(new int[] { android.R.attr.state_focused },
					PressedDrawable);
			states.addState(new int[] {}, DisableDrawable);
			view.setImageDrawable(states);
		} catch (Exception e) {
			Logger.error("LoadResource", "", e);
		}
	}

	/**
	 * Any id of 0 leaves that side without a drawable; the bounds come from each drawable's
	 * intrinsic size.
	 */
	public void setCompoundDrawables(TextView textview, int left, int top,
                                     int right, int bottom) {
		try {
			Drawable left1 = getDrawable(left);
			Drawable top1 = getDrawable(top);
			Drawable right1 = getDrawable(right);
			Drawable bottom1 = getDrawable(bottom);
			textview.setCompoundDrawablesWithIntrinsicBounds(left1, top1,
					right1, bottom1);
		} catch (Exception e) {
			Logger.error("LoadResource", "", e);
		}
	}

	/**
	 * Gets color drawables by setting a color on throwaway Views and reading back their
	 * backgrounds, then uses the same state order as setBackgroundStates.
	 */
	public void setBackgroundColors(View view, int normalcolor,
                                    int pressedcolor, int disblecolor) {
		try {
			View nonbacgground = new View(view.getContext());
			nonbacgground.setBackgroundColor(normalcolor);
			View disbalebackground = new View(view.getContext());
			disbalebackground.setBackgroundColor(disblecolor);
			View pressbackground = new View(view.getContext());
			pressbackground.setBackgroundColor(pressedcolor);
			StateListDrawable statesd = new StateListDrawable();
			statesd.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, pressbackground
					.getBackground());
			statesd.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, pressbackground
					.getBackground());
			statesd.addState(new int[] { android.R.attr.state_enabled },
					nonbacgground.getBackground());
			statesd.addState(new int[] { android.R.attr.state_focused },
					pressbackground.getBackground());
			statesd.addState(new int[] {}, disbalebackground.getBackground());
			view.setBackgroundDrawable(statesd);
		} catch (Exception e) {
			Logger.error("LoadResource", "", e);
		}
	}
}
