/*
 * Exposes a PACE key's raw bytes as text, decoded with the platform default charset.
 */
@file:JvmName("DocumentReaderKt")

package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC

import org.jmrtd.PACEKeySpec

fun PACEKeySpec.getKeyString(): String = String(this.key)
