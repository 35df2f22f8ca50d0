@file:JvmName("Services")

package com.callenia.android.common.http

import app.net.convert.GsonBodyConverterFactory
import com.google.gson.Gson
import common.http.HttpConfig
import common.http.gsoncompat.GsonCompatConverterFactory
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * A retrofit implementation of [clazz] on HttpConfig's client and base URL. Responses are parsed
 * whole as the declared ResultData<X>; a code other than a success code throws ApiException.
 * HttpConfig must be configured first (HttpInitializer).
 */
fun <T> service(clazz: Class<T>): T = retrofit(GsonBodyConverterFactory(Gson())).create(clazz)

inline fun <reified T> service(): T = service(T::class.java)

/** Like [service], but every method answers ResultData<String> with `data` as raw JSON text. */
fun <T> stringService(clazz: Class<T>): T = retrofit(GsonCompatConverterFactory(Gson())).create(clazz)

private fun retrofit(converters: Converter.Factory): Retrofit = Retrofit.Builder()
    .baseUrl(HttpConfig.baseUrl)
    .client(HttpConfig.client)
    .addConverterFactory(converters)
    .build()
