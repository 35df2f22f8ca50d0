/*
 * Converts Retrofit response bodies by reading the whole body into a string and checking its
 * top-level "code". Only 20000, 20001, 20004 and 30012 pass; any other code becomes an
 * ApiException carrying the body's "message". Accepted bodies are parsed again from that string
 * through the Gson adapter, which must consume the whole document.
 */
package app.net.convert

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import common.http.ApiException
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.Charset

class GsonResponseConverter<T>(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>,
) : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        // The body is consumed here, so the adapter later reads from this string rather than the
        // stream.
        var json = value.string()
        val bodyElement = JsonParser.parseString(json)
        val bodyObject = bodyElement.asJsonObject
        val code = bodyObject["code"].asInt
        //其他返回码都按业务错误抛出
        if (code != 20000 && code != 20001 && code != 20004 && code != 30012) {
            val msg = bodyObject["message"].asString
            throw ApiException(code, msg)
        }

        val mediaType = value.contentType()
        // Falls back to UTF-8 when no content type or charset is given.
        val charset = mediaType?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")

        val stream = json.byteInputStream(charset)
        val reader = gson.newJsonReader(InputStreamReader(stream, charset))

        value.use {
            val result = adapter.read(reader)
            // Content left after the parsed value, e.g. a second JSON value, becomes ApiException
            // 40000.
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw ApiException(40000, "JSON document was not fully consumed.")
            }
            return result
        }
    }

}
