/*
 * Wraps an ArrayList of SurahResponseItem; every override only forwards to the ArrayList version,
 * so it behaves exactly like a plain ArrayList.
 */
package com.obdafen.robiislamic.model.response.surah

import java.util.ArrayList

class SurahResponse : ArrayList<SurahResponseItem>(){
    override fun contains(element: SurahResponseItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: SurahResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: SurahResponseItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: SurahResponseItem): Boolean {
        return super.remove(element)
    }

    /**
     * Removes by position through removeAt, apart from remove(element), which removes by value; an
     * out-of-range index throws IndexOutOfBoundsException.
     */
    fun remove_2(element: Int): SurahResponseItem {
        return removeAt(element)
    }

    override fun removeAt(index: Int): SurahResponseItem {
        return super.removeAt(index)
    }

}
