/*
 * Marker annotation kept at runtime, so reflection can see it.
 */
package com.melteno.game.bytedance

@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
annotation class ShellConfigVolunteer
