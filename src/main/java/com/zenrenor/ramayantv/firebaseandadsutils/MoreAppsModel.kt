/*
 * Holds one app's name, package and logo string, all read-only.
 */
package com.zenrenor.ramayantv.firebaseandadsutils

class MoreAppsModel(val appName: String, val appPackage: String, val appLogo: String)
