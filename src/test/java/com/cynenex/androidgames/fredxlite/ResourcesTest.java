/*
 * Checks that the generated R class and the packaged resources agree. It walks every static int in
 * every nested class of R and asks the running Resources for the id of the same type and name in
 * the app package; the two must be equal.
 */
package com.cynenex.androidgames.fredxlite;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** The given R.java stays; aapt must give every resource exactly its id. */
    @Test
    public void everyIdOfRJavaIsTheResourceOfThatName() throws IllegalAccessException {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        // Each nested class of R is one resource type, and its simple name is the type string
        // getIdentifier takes.
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                String name = field.getName();
                // getInt(null) reads the static constant, and the "type/name" message names the
                // entry that failed.
                assertEquals(type.getSimpleName() + "/" + name, field.getInt(null),
                        resources.getIdentifier(name, type.getSimpleName(), "com.cynenex.androidgames.fredxlite"));
                checked++;
            }
        }
        // The count pins the number of entries, so adding or dropping a resource also fails, not
        // only a changed id.
        assertEquals(81, checked);
    }
}
