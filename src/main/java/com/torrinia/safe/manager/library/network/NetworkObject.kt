package com.torrinia.safe.manager.library.network

/**
 * A marker interface with no members, used as the bound for NetworkInit.
 */
interface NetworkObject
