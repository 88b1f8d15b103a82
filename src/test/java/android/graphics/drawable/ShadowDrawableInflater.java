package android.graphics.drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow: framework drawables named by class (the ProgressBar's AnimationScaleListDrawable) are
 * loaded through the sandbox's class loader; the resources' own loader also sees the uninstrumented
 * android-all on the test class path, whose classes are no Drawable of the sandbox.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {

    @Implementation
    protected Drawable inflateFromClass(String className) throws Exception {
        return Drawable.class.getClassLoader().loadClass(className).asSubclass(Drawable.class)
                .getConstructor().newInstance();
    }
}
