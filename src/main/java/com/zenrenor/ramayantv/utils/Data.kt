package com.zenrenor.ramayantv.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.zenrenor.ramayantv.SingleItem

/**
 * The whole list is one JSON string under "DATA"; every change reads, edits and rewrites all of
 * it.
 */
class Data(val context: Context) {
    /*
            Preference init SharedPreferences.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("VIDEOITEM",
        Context.MODE_PRIVATE)

    /*
            Appends "item" to the saved list and stores it back in the preferences.
     */
    fun save(item: SingleItem) {
        /*
         readList holds the list returned by read(), or a new one if nothing is stored yet
         */
        var readList: ArrayList<SingleItem>? = read()
        if (readList == null) readList = ArrayList()


        // No duplicate check; callers use check() first to avoid two entries with one videoId.
        readList.add(item)
        /*
                toJson() in gson is converts object of any type (generic type) to the json representation of the object.
         */

        val json = Gson().toJson(readList)


        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.putString("DATA", json)
        // commit() writes synchronously, so a following read() sees the new list.
        editor.commit()

    }

    /*
            Read the Preference data, return type ArrayList<SingleItem> or null if nothing is stored
     */

    fun read(): ArrayList<SingleItem>? {
        val gson = Gson()
        val json = sharedPreferences.getString("DATA", null)
        var videoItems: ArrayList<SingleItem>? = null
        if (json != null) {

            /*
                        fromJson() in gson is convert the json representation of object of String type to the object.
             */
            videoItems = gson.fromJson(json, ReadListTypeToken().type)
        }
        return videoItems
    }


    /**
     * Returns false when nothing is stored.
     */
    fun check(id: String?): Boolean {
        val data: ArrayList<SingleItem>? = read()
        if (data != null) {
            for (i in data.indices) {
                if (id == data[i].videoId) return true
            }
        }
        return false
    }


    fun remove(id: String?) {
        val data: ArrayList<SingleItem>? = read()
        if (data != null) {
            for (i in data.indices) {
                // Only the first match is removed; breaking right away avoids shifted indices.
                if (id == data[i].videoId) {
                    data.removeAt(i)
                    break
                }
            }
            // The list is written back even when no id matched.
            val json = Gson().toJson(data)
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            editor.putString("DATA", json)
            editor.commit()
        }
    }

}
