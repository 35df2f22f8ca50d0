/*
 * A Retrofit converter factory that turns request parameters into JSON bodies and response bodies
 * back into objects, both through one shared Gson instance. Each of the two converter methods asks
 * Gson for a TypeAdapter matching the declared Java type and wraps it, with the Gson, in a
 * converter. Instances are built through the nested Companion: create rejects a null Gson, and
 * createDefault goes through the mask-based bridge so that a fresh Gson is supplied.
 */
package app.net.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Converter factory that writes request bodies and reads response bodies with Gson.
 */
public final class GsonBodyConverterFactory extends Converter.Factory {

    /**
     * The single holder of the factory methods, built with the marker constructor, whose argument
     * is ignored.
     */
    public static final Companion Companion = new Companion(null);

    public final Gson gson;

    public GsonBodyConverterFactory(Gson gson) {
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
        // The adapter is resolved once, when Retrofit asks for a converter, and the returned
        // converter reuses it for every value it writes.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // Throws if getAdapter returned null, so the converter is never built without an adapter.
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
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        Intrinsics.checkExpressionValueIsNotNull(adapter, "gson.getAdapter(TypeToken.get(type))");
        return new GsonResponseConverter<>(gson, adapter);
    }

    /**
     * Reached from Companion.create; the marker is unused and callers pass null.
     */
    public GsonBodyConverterFactory(Gson gson, DefaultConstructorMarker marker) {
        this(gson);
    }


    public static final class Companion {

        public Companion() {
        }

        @kotlin.jvm.JvmStatic
        @NotNull
        public final GsonBodyConverterFactory createDefault() {
            // Equal to create(new Gson()): mask 1 tells the bridge to supply a fresh instance.
            return createDefault$default(this, null, 1, null);
        }

        @kotlin.jvm.JvmStatic
        @NotNull
        public final GsonBodyConverterFactory create(@Nullable Gson gson) {
            // Failing here gives the message "gson == null" at creation instead of a
            // NullPointerException at the first gson.getAdapter call.
            if (gson == null) {
                throw new NullPointerException("gson == null");
            } else {
                return new GsonBodyConverterFactory(gson, null);
            }
        }

        // Default-argument bridge for create: bit 0 of mask replaces gson with a new instance.
        public static GsonBodyConverterFactory createDefault$default(Companion companion, Gson gson, int mask, Object marker) {
            // createDefault passes a null gson with mask 1, so the null is replaced before create
            // checks it; a call with mask 0 and a null gson would reach create and throw.
            if ((mask & 1) != 0) {
                gson = new Gson();
            }

            return companion.create(gson);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
