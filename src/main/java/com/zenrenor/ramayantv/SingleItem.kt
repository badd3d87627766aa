/*
 * Holds one home-list entry built from a JSON object's title, thumbnail and videoId.
 */
package com.zenrenor.ramayantv

class SingleItem(val title: String, val imageUrl: String, val videoId: String)
