package com.torrinia.safe.manager.library.database

/**
 * Objects that are saved in the database
 */
interface DatabaseObject
