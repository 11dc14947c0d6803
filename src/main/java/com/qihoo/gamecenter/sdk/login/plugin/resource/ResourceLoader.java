/*
 * Loads drawables by numeric id through DrawableLoader and applies them to views as backgrounds,
 * image content, pressed/focused state lists or compound text drawables. One shared instance is
 * created by getInstance, which also stores the application context that every later load uses, so
 * getInstance must first be called with a non-null context. The loader methods resolve ids through
 * getDrawable, where id 0 yields null, and each load method catches any exception and logs it
 * under "LoadResource" instead of passing it to the caller.
 */
package com.qihoo.gamecenter.sdk.login.plugin.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.login.plugin.util.LogUtil;

public class ResourceLoader {

    /**
     * Created lazily and stays null until getInstance is given a non-null context.
     */
    private static ResourceLoader instance = null;
    /**
     * Set only when the instance is first created, so a context passed to any later getInstance
     * call is ignored.
     */
    private static Context appContext;

    private ResourceLoader ()
    {

    }


    /**
     * A null context returns null without touching the shared fields, so on a first call nothing
     * is created.
     */
    public static ResourceLoader getInstance(Context context)
    {
        if (context == null)
        {
            return null;
        }

        if (instance == null)
        {
            instance = new ResourceLoader();

            // Keeping the application context rather than the caller's context means the static
            // field does not hold on to an Activity.
            appContext = context.getApplicationContext();
        }

        return instance;
    }


    public Drawable getDrawable(int id)
    {
        // Id 0 means "no drawable" and returns null, which the setters then apply as empty; for
        // example loadCompoundDrawables(v, 0, topId, 0, 0) shows only a top drawable.
        if (id == 0)
        {
            return null;
        }

        return DrawableLoader.load(appContext, "", id);
    }


    /**
     * <P>
     * 映射View Background
     * </p>
     *
     * @param view
     * @param id
     */
    public void loadViewBackground(View view, int id)
    {
        // Any failure, such as a null view reaching setViewBackground, is logged and leaves the
        // view unchanged.
        try {

            Drawable drawable = getDrawable(id);
            setViewBackground(view, drawable);

        } catch (Exception e) {
            LogUtil.error("LoadResource", "loadViewBackgroundDrawable error!", e);
        }

        return;
    }


    /**
     * <p>loadViewBackgroundListener</p>
     */
    public void loadViewBackgroundStates(View view, int idNormal, int idPressed, int idDefault)
    {
        try {

            Drawable drawableNormal = getDrawable(idNormal);
            Drawable drawablePressed = getDrawable(idPressed);
            Drawable drawableDefault = getDrawable(idDefault);

            // A StateListDrawable uses the first entry whose states all match, so order matters:
            // pressed+enabled and enabled+focused show the pressed image, enabled alone shows
            // normal, focused while disabled shows pressed, and the empty set catches the rest
            // (for example a disabled, unfocused view gets the default). Moving the enabled-only
            // entry first would hide the pressed look.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawablePressed);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, drawablePressed);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, drawableNormal);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawablePressed);
            stateListDrawable.addState(new int[]{}, drawableDefault);

            setViewBackground(view, stateListDrawable);

        } catch (Exception e) {
            LogUtil.error("LoadResource", "loadViewBackgroundDrawable error!", e);
        }

        return;
    }



    /**
     * Has no try/catch, so a null view throws to the caller; the load and state methods wrap it in
     * their own catch.
     */
    public void setViewBackground(View view, Drawable drawable)
    {
        view.setBackgroundDrawable(drawable);
        return;
    }


    /**
     * Builds the same ordered state list as loadViewBackgroundStates, but from drawables the
     * caller has already loaded; null entries are passed through unchanged.
     */
    public void setViewBackgroundStates(View view, Drawable drawableNormal, Drawable drawablePressed, Drawable drawableDefault)
    {
        try {

            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawablePressed);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, drawablePressed);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, drawableNormal);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawablePressed);
            stateListDrawable.addState(new int[]{}, drawableDefault);

            setViewBackground(view, stateListDrawable);

        } catch (Exception e) {
            LogUtil.error("LoadResource", "loadViewBackgroundDrawable error!", e);
        }

        return;
    }



    /**
     * Sets the image content rather than the background; id 0 passes null, which clears the
     * current image.
     */
    public void loadImageView(ImageView view, int id)
    {
        try {

            Drawable drawable = getDrawable(id);
            view.setImageDrawable(drawable);

        } catch (Exception e) {
            LogUtil.error("LoadResource", "loadImageView error!", e);
        }

        return;
    }



    /**
     * <p>loadImageViewListener</p>
     */
    public void loadImageViewStates(ImageView view, int idNormal, int idPressed, int idDefault)
    {
        try {

            Drawable drawableNormal = getDrawable(idNormal);
            Drawable drawablePressed = getDrawable(idPressed);
            Drawable drawableDefault = getDrawable(idDefault);

            // Same entry order and state mapping as the background state list, applied as image
            // content.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawablePressed);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, drawablePressed);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, drawableNormal);
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, drawablePressed);
            stateListDrawable.addState(new int[]{}, drawableDefault);

            view.setImageDrawable(stateListDrawable);

        } catch (Exception e) {
            LogUtil.error("LoadResource", "loadViewImageDrawable error!", e);
        }

        return;
    }



    /**
     * Each side is sized to its drawable's intrinsic bounds; an id of 0 leaves that side empty.
     */
    public void loadCompoundDrawables(TextView view, int leftId, int topId, int rightId, int bottomId)
    {
        try {

            Drawable left = getDrawable(leftId);
            Drawable top = getDrawable(topId);
            Drawable right = getDrawable(rightId);
            Drawable bottom = getDrawable(bottomId);

            view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

        } catch (Exception e) {
            LogUtil.error("LoadResource", "loadCompoundTextView error!", e);
        }

        return;
    }
}
