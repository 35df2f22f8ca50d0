package com.callenia.android.common.http

/** Marker that every retrofit interface of the app extends; service() and stringService() build them. */
interface HttpService
