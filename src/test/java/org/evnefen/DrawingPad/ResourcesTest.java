/*
 * Robolectric tests that check each resource named by the committed R classes actually loads. A
 * shared helper reflects over one nested R type, checks that each field's id maps back to that
 * type and field name, and fails if the type is empty. Each test then loads every resource of one
 * kind through the matching Android API.
 */
package org.evnefen.DrawingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resolves every resource named by both committed R classes against the apk that aapt builds. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Each loop test walks both classes, so a type nested in neither one makes Class.forName throw
     * in fields.
     */
    private static final Class<?>[] R_CLASSES = {R.class, com.android.vending.licensing.R.class};

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    /** The fields of the R class's nested class for one resource type, each checked to name its own resource. */
    private List<Field> fields(Class<?> rClass, String type) throws Exception {
        List<Field> fields = new ArrayList<>();
        for (Field field : Class.forName(rClass.getName() + "$" + type).getDeclaredFields()) {
            // R constants are static, so the instance argument is ignored.
            int id = field.getInt(null);
            // This round trip catches stale ids: a field in the string class whose id now names a
            // drawable fails here before any loading is tried.
            assertEquals(type, resources.getResourceTypeName(id));
            assertEquals(field.getName(), resources.getResourceEntryName(id));
            fields.add(field);
        }
        assertFalse(rClass.getName() + "." + type + " is empty", fields.isEmpty());
        return fields;
    }

    @Test
    public void manifestNamesTheAppAndItsIcon() {
        ApplicationInfo info = context.getApplicationInfo();
        assertEquals("DrawingPad", info.loadLabel(context.getPackageManager()).toString());
        // The manifest icon must be the very id that R.drawable.icon holds, not just some
        // drawable.
        assertEquals(R.drawable.icon, info.icon);
    }

    @Test
    public void everyStringResolvesToItsText() throws Exception {
        for (Class<?> rClass : R_CLASSES) {
            for (Field field : fields(rClass, "string")) {
                assertFalse(field.getName(), resources.getString(field.getInt(null)).isEmpty());
            }
        }
        // The licensing app_name has to match the manifest label checked above.
        assertEquals("DrawingPad", context.getString(com.android.vending.licensing.R.string.app_name));
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        for (Class<?> rClass : R_CLASSES) {
            for (Field field : fields(rClass, "drawable")) {
                assertNotNull(field.getName(), context.getDrawable(field.getInt(null)));
            }
        }
    }

    @Test
    public void everyAnimLoads() throws Exception {
        for (Class<?> rClass : R_CLASSES) {
            for (Field field : fields(rClass, "anim")) {
                assertNotNull(field.getName(), AnimationUtils.loadAnimation(context, field.getInt(null)));
            }
        }
    }

    @Test
    public void everyLayoutInflatesAndEveryIdIsFoundInOne() throws Exception {
        for (Class<?> rClass : R_CLASSES) {
            List<View> roots = new ArrayList<>();
            for (Field field : fields(rClass, "layout")) {
                // A null parent means the layout's root layout params are dropped, so no container
                // is needed.
                roots.add(LayoutInflater.from(context).inflate(field.getInt(null), null));
            }
            for (Field field : fields(rClass, "id")) {
                int id = field.getInt(null);
                // An id passes if any layout from the same R class holds a view with it; layouts
                // from the other class don't count.
                assertTrue(field.getName(), roots.stream().anyMatch(root -> root.findViewById(id) != null));
            }
        }
    }
}
