/*
 * The outcome categories a Response can carry.
 */
package com.torrinia.safe.manager.library.network

enum class ResponseStatus {
    Success,
    FailNetwork,
    FailServerError,
    FailBadRequest,
    FailBadResponse;
}
