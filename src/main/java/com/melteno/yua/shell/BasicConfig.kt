/*
 * Gives config objects a helper that instantiates discovered classes through their no-argument
 * constructors and skips any that fail.
 */
package com.melteno.yua.shell

import com.lollipop.finder.ClassVolunteer

abstract class BasicConfig {

    protected fun <T> saveVolunteer(volunteer: ClassVolunteer<T>, outList: MutableList<T>) {
        volunteer.forEach {
            try {
                outList.add(it.getDeclaredConstructor().newInstance()!!)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }

}
