/*
 * Another message-only IOException subtype, caught by any IOException handler.
 */
package com.obdafen.robiislamic.util

import java.io.IOException

class NoInternetException(message: String) : IOException(message)
