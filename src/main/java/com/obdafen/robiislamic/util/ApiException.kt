/*
 * An IOException subtype that carries only a message, so any IOException handler also catches it.
 */
package com.obdafen.robiislamic.util

import java.io.IOException

class ApiException(message: String) : IOException(message)
