/*
 * Lets Gson decode a top-level JSON array straight into VideoContentResponseItem elements.
 */
package com.obdafen.robiislamic.model.response.video.item

import java.util.ArrayList

class VideoContentResponse : ArrayList<VideoContentResponseItem>()
