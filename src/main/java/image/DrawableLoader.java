/*
 * Loads a drawable resource, preferring AppCompat's loader and falling back to ResourcesCompat. A
 * shared volatile flag turns AppCompat off for the rest of the process once its classes are
 * missing. Both entry points funnel into one method. The themed one uses one context for source
 * and resources, while the no-theme one takes resources from a second context.
 */
package image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import androidx.appcompat.content.res.AppCompatResources;

public final class DrawableLoader {
    private static volatile boolean resourcesEnabled = true;

    public static Drawable loadDrawable(Context context, int drawableId, Resources.Theme theme) {
        return loadDrawableInternal(context, context, drawableId, theme);
    }

    public static Drawable loadDrawableNoTheme(Context srcContext, Context resourceContext, int drawableId) {
        return loadDrawableInternal(srcContext, resourceContext, drawableId, null);
    }

    private static Drawable loadDrawableInternal(Context srcContext, Context resourceContext, int drawableId, Resources.Theme theme) {
        try {
            if (resourcesEnabled) {
                return loadAppCompatDrawable(resourceContext, drawableId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // Set once and never reset, so every later call goes straight to ResourcesCompat.
            resourcesEnabled = false;
            // Continue with compat drawable
        } catch (IllegalStateException e) {
            // Drawables of another package are loaded without AppCompat.
            if (!srcContext.getPackageName().equals(resourceContext.getPackageName())) {
                return ContextCompat.getDrawable(resourceContext, drawableId);
            }
            // Failures within the same package are rethrown unchanged.
            throw e;
        } catch (Resources.NotFoundException e) {
            // Fall back to the compat drawable below.
        }
        // With no theme given, the resource context's own theme is used. loadDrawableNoTheme
        // therefore resolves attributes against resourceContext's theme on this route.
        return loadCompatDrawable(resourceContext, drawableId, theme != null ? theme : resourceContext.getTheme());
    }

    private static Drawable loadCompatDrawable(Context context, int drawableId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), drawableId, theme);
    }

    private static Drawable loadAppCompatDrawable(Context context, int drawableId, Resources.Theme theme) {
        Context c = context;
        if (theme != null) {
            // The wrapper lets AppCompatResources resolve theme attributes from the given theme.
            c = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(c, drawableId);
    }
}
