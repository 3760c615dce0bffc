/*
 * Two resource-integrity checks. The first inflates every generated view binding. The second
 * resolves every field of the listed packages' R classes back through the app's Resources. It
 * walks each nested R type except styleable, whose fields are attribute arrays and indexes rather
 * than resource ids. For each field, the resource's type name must equal the nested class name,
 * and its entry name, with dots turned into underscores, must equal the field name.
 */
package com.melteno.shell.bytedance

import android.app.Application
import android.view.LayoutInflater
import com.melteno.shell.bytedance.databinding.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun everyBindingFindsItsViews() {
        // A binding throws when a view it binds is missing; a cast throws on a wrong class.
        val inflater = LayoutInflater.from(context)
        listOf<Any>(
            ActivitySplashBinding.inflate(inflater), ActivitySplashEmptyBinding.inflate(inflater),
            ActivityWebBinding.inflate(inflater), DialogNetwordUeBinding.inflate(inflater),
            DialogPrivacyBinding.inflate(inflater), ItemPermissionInfoBinding.inflate(inflater),
            LoadViewBinding.inflate(inflater), NativeAdExitBinding.inflate(inflater),
            NativeAdXBinding.inflate(inflater), NotificationBinding.inflate(inflater),
            PermissonsDialogBinding.inflate(inflater), ReconnectDialogBinding.inflate(inflater),
            SpreadPrivacyPolicyBinding.inflate(inflater),
        )
    }

    @Test
    fun everyRFieldNamesAResourceOfItsType() {
        val rClasses = listOf(
            "com.melteno.shell.bytedance", "com.melteno.game.bytedance", "com.melteno.game.launcher",
            "com.ixnotia.admediation.base", "com.melteno.yua.shell.appupdate",
            "com.melteno.yua.shell.appdownload", "com.melteno.yua.shell.config",
            "com.melteno.yua.reflection", "com.melteno.nap.library", "com.melteno.external.kit.json",
            "com.melteno.external.kit.ccc", "com.melteno.external.core",
        ).map { Class.forName("$it.R") }
        var count = 0
        for (type in rClasses.flatMap { it.declaredClasses.toList() }) {
            if (type.simpleName == "styleable") continue
            for (field in type.declaredFields) {
                // R fields are static, so the receiver is null; the int read is the resource id.
                val id = field.getInt(null)
                val name = "${type.name}.${field.name}"
                assertEquals(name, type.simpleName, context.resources.getResourceTypeName(id))
                // A resource entry named a.b appears in R as field a_b, so dots are mapped to
                // underscores before comparing.
                assertEquals(name, field.name, context.resources.getResourceEntryName(id).replace('.', '_'))
                count++
            }
        }
        // The total pins how many fields were checked, so adding or removing a resource in any
        // listed package changes it and needs this count updated.
        assertEquals(231, count)
    }
}
