/*
 * States a chain link goes through: waiting, animating, finished.
 */
package com.melteno.animator

enum class AnimatorState {
    PENDING, RUNNING, ENDED;
}
