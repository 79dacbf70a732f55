/*
 * Persists string values in a private preferences file named by Common.SHARED_PREFERENCE_NAME,
 * with read, write and wipe helpers.
 */
package com.bramenex

import android.content.Context
import android.content.SharedPreferences

class SharedPrefs(context: Context) {
    private val mSharedPreferences: SharedPreferences = context.getSharedPreferences(Common.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);


    public fun getString(key:String?):String? {
    // A key that is absent yields an empty default rather than null.
    return mSharedPreferences.getString(key, "");
  }

  fun putString(key:String?, value:String?) {
    val editor = mSharedPreferences.edit()
    editor.putString(key,value)
    // apply() updates memory immediately and writes to disk asynchronously.
    editor.apply()
  }

  fun clear(){
    mSharedPreferences.edit().clear().apply()
  }
}
