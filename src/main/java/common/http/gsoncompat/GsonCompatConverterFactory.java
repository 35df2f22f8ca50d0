package common.http.gsoncompat;

import app.net.convert.GsonRequestBodyConverter;

import d.h.b.f_2;
import d.h.b.x;

import e.q2.t.i0;

import g.e0;
import g.g0;

import i.b.a.d_2;

import j.h_2;
import j.u;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Requests are written as JSON by GsonRequestBodyConverter; every response goes through
 * ResultDataResponseConverter whatever type is declared.
 */
public final class GsonCompatConverterFactory extends h_2.a_2 {
    public final f_2 gson;

    public GsonCompatConverterFactory(@d_2 f_2 gson) {
        i0.q(gson, "gson");
        this.gson = gson;
    }

    @d_2
    @Override
    public h_2<?, e0> c(@d_2 Type type, @d_2 Annotation[] parameterAnnotations,
                        @d_2 Annotation[] methodAnnotations, @d_2 u retrofit) {
        i0.q(type, "type");
        i0.q(parameterAnnotations, "parameterAnnotations");
        i0.q(methodAnnotations, "methodAnnotations");
        i0.q(retrofit, "retrofit");
        // initializes GsonRequestBodyConverter's statics
        GsonRequestBodyConverter.Companion companion = GsonRequestBodyConverter.Companion;
        f_2 gson = this.gson;
        x<?> adapter = gson.p(d.h.b.b0.a_2.c(type));
        i0.h(adapter, "gson.getAdapter(TypeToken.get(type))");
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @d_2
    @Override
    public h_2<g0, ?> d(@d_2 Type type, @d_2 Annotation[] annotations,
                        @d_2 u retrofit) {
        i0.q(type, "type");
        i0.q(annotations, "annotations");
        i0.q(retrofit, "retrofit");
        // type is ignored, so every response becomes ResultData<String> with data as raw text.
        return new ResultDataResponseConverter();
    }
}
