/*
 * A Retrofit converter factory pairing Gson request bodies with a fixed response parser. Requests
 * go through GsonRequestBodyConverter with an adapter looked up for the parameter type, so they
 * serialise exactly as in GsonBodyConverterFactory. Responses ignore the requested type and
 * annotations: every body goes to a new ResultDataResponseConverter, which yields a
 * ResultData<String> or throws ApiException.
 */
package common.http.gsoncompat;

import app.net.convert.GsonRequestBodyConverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonCompatConverterFactory extends Converter.Factory {
    public final Gson gson;

    public GsonCompatConverterFactory(@NotNull Gson gson) {
        Intrinsics.checkParameterIsNotNull(gson, "gson");
        this.gson = gson;
    }

    @NotNull
    @Override
    public Converter<?, RequestBody> requestBodyConverter(@NotNull Type type, @NotNull Annotation[] parameterAnnotations,
                        @NotNull Annotation[] methodAnnotations, @NotNull Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(parameterAnnotations, "parameterAnnotations");
        Intrinsics.checkParameterIsNotNull(methodAnnotations, "methodAnnotations");
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        Intrinsics.checkExpressionValueIsNotNull(adapter, "gson.getAdapter(TypeToken.get(type))");
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @NotNull
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(@NotNull Type type, @NotNull Annotation[] annotations,
                        @NotNull Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(annotations, "annotations");
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        // The declared type is not checked, so this converter produces ResultData<String> whatever
        // type the service method declares.
        return new ResultDataResponseConverter();
    }
}
