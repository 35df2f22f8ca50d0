/*
 * Serialises one value into a JSON request body. The Gson-supplied TypeAdapter writes into an
 * in-memory Okio buffer through a UTF-8 writer, and the buffered bytes become the body tagged
 * application/json; charset=UTF-8. Gson only builds the JsonWriter, applying its writer settings,
 * while the adapter decides the JSON shape.
 */
package app.net.convert;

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
public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final Companion Companion = new Companion(null);
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(@NotNull Gson gson, @NotNull TypeAdapter<T> adapter) {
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
        // Closing the JsonWriter also flushes and closes the OutputStreamWriter; without it, bytes
        // still held in the writer would be missing when the buffer is read.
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
