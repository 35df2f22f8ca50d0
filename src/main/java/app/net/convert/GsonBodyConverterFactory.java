package app.net.convert;

import d.h.b.f_2;
import d.h.b.x;

import e.q2.t.i0;
import e.q2.t.v;

import g.e0;
import g.g0;

import i.b.a.d_2;
import i.b.a.e_2;

import j.h_2;
import j.u;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Converter factory that writes request bodies and reads response bodies with Gson.
 */
public final class GsonBodyConverterFactory extends h_2.a_2 {

    public static final Companion Companion = new Companion(null);

    public final f_2 gson;

    public GsonBodyConverterFactory(f_2 gson) {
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
        // An adapter is fetched for every type asked for, and the same gson serves both
        // directions.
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
        f_2 gson = this.gson;
        x<?> adapter = gson.p(d.h.b.b0.a_2.c(type));
        i0.h(adapter, "gson.getAdapter(TypeToken.get(type))");
        return new GsonResponseConverter<>(gson, adapter);
    }

    /**
     * The marker is ignored; Companion.create uses this overload.
     */
    public GsonBodyConverterFactory(f_2 gson, v marker) {
        this(gson);
    }


    public static final class Companion {

        public Companion() {
        }

        @e.q2.f_2
        @d_2
        public final GsonBodyConverterFactory createDefault() {
            // Equal to create(new f_2()): mask 1 tells the bridge to supply a fresh instance.
            return createDefault$default(this, null, 1, null);
        }

        @e.q2.f_2
        @d_2
        public final GsonBodyConverterFactory create(@e_2 f_2 gson) {
            // A null gson fails here with "gson == null" rather than later during conversion.
            if (gson == null) {
                throw new NullPointerException("gson == null");
            } else {
                return new GsonBodyConverterFactory(gson, null);
            }
        }

        // Default-argument bridge for create: bit 0 of mask replaces gson with a new instance.
        public static GsonBodyConverterFactory createDefault$default(Companion companion, f_2 gson, int mask, Object marker) {
            if ((mask & 1) != 0) {
                // Each createDefault call builds its own instance, so factories made this way
                // share no gson.
                gson = new f_2();
            }

            return companion.create(gson);
        }

        public Companion(v marker) {
            this();
        }
    }
}
