/*
 * Lets Gson decode a top-level JSON array into VideoViewResponseItem elements without a TypeToken.
 */
package com.obdafen.robiislamic.model.response.video.main

import java.util.ArrayList

class VideoViewResponse : ArrayList<VideoViewResponseItem>()
