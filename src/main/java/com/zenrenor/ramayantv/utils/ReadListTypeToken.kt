package com.zenrenor.ramayantv.utils

import com.google.gson.reflect.TypeToken
import com.zenrenor.ramayantv.SingleItem

/*
gson type token for a list of SingleItem
 */
class ReadListTypeToken : TypeToken<List<SingleItem>>()
