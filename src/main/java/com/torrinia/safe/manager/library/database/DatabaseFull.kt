package com.torrinia.safe.manager.library.database

/**
 * Object that can be uniquely inserted, deleted and updated
 */
interface DatabaseFull : DatabaseUpdate
