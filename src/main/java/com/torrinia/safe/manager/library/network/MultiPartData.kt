package com.torrinia.safe.manager.library.network

import kotlin.Pair

/**
 * Holds file bytes, names and form fields that buildRequest sends as a multipart form.
 */
class MultiPartData(val data: ByteArray, val name: String, val fileName: String, val fileType: String, val parameters: List<Pair<String, String>>)
