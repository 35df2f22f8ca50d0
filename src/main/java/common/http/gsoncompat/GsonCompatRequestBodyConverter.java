/*
 * Serialises one value into a JSON request body. The TypeAdapter writes through a Gson-configured
 * JsonWriter and a UTF-8 OutputStreamWriter into an Okio buffer, and the buffered bytes become a
 * body whose Content-Type names the same charset. Gson only supplies the writer settings; the
 * adapter decides the JSON shape.
 */
package common.http.gsoncompat;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.Buffer;

import org.jetbrains.annotations.NotNull;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * Writes a value as a JSON request body with Gson.
 */
public final class GsonCompatRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final Companion Companion = new Companion(null);
    /**
     * Sent as the body's Content-Type; its charset matches UTF_8, the charset used for encoding
     * below.
     */
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonCompatRequestBodyConverter(@NotNull Gson gson, @NotNull TypeAdapter<T> adapter) {
        Intrinsics.checkParameterIsNotNull(gson, "gson");
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        this.gson = gson;
        this.adapter = adapter;
    }

    @NotNull
    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
        this.adapter.write(jsonWriter, value);
        // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the
        // buffer before this would miss pending bytes.
        jsonWriter.close();
        return RequestBody.create(buffer.readByteString(), MEDIA_TYPE);
    }


    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
