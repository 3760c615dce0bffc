/*
 * Help content as text, a picture by file path or resource id, or nested steps.
 */
package com.melteno.yua.debug

sealed class DHelp {

    class Text(val info: String) : DHelp()

    class PicturePath(val path: String, val info: String) : DHelp()

    class PictureResource(val id: Int, val info: String) : DHelp()

    class Step(val array: Array<DHelp>) : DHelp()
}
