/*
 * Declares an empty class with no fields or methods.
 */
package com.obdafen.robiislamic.model.response.surah

class `Content$$ExternalSyntheticBackport0` {
}
