package common.http.gsoncompat;

import d.h.b.f_2;

import e.q2.t.i0;
import e.q2.t.v;

import g.e0;
import g.x;

import h.m;

import i.b.a.d_2;

import j.h_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * Writes a value as a JSON request body with Gson.
 */
public final class GsonCompatRequestBodyConverter<T> implements h_2<T, e0> {
    public static final Companion Companion = new Companion(null);
    /**
     * Declared charset and the writer's UTF_8 must stay the same.
     */
    public static final x MEDIA_TYPE = x.i.c("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public final f_2 gson;
    public final d.h.b.x<T> adapter;

    public GsonCompatRequestBodyConverter(@d_2 f_2 gson, @d_2 d.h.b.x<T> adapter) {
        i0.q(gson, "gson");
        i0.q(adapter, "adapter");
        this.gson = gson;
        this.adapter = adapter;
    }

    @d_2
    @Override
    public e0 a(T value) throws IOException {
        m buffer = new m();
        // Characters are encoded as UTF-8 straight into the buffer's stream.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.g1(), UTF_8);
        d.h.b.c0.d_2 jsonWriter = this.gson.w(writer);
        this.adapter.i(jsonWriter, value);
        // Must precede reading the buffer; characters may still be held by the writer until it is
        // closed.
        jsonWriter.close();
        return e0.a.i(buffer.v(), MEDIA_TYPE);
    }


    public static final class Companion {

        public Companion() {
        }

        public Companion(v marker) {
            this();
        }
    }
}
