package com.obdafen.robiislamic.model.response.home

import java.util.ArrayList

/**
 * The "home" payload, a top-level JSON array; the screen reads its first element.
 */
class HomeResponse : ArrayList<HomeResponseItem>()
