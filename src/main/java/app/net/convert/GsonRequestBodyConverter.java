package app.net.convert;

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
public final class GsonRequestBodyConverter<T> implements h_2<T, e0> {
    public static final Companion Companion = new Companion(null);
    /**
     * The charset in this header must match UTF_8, which the writer below encodes with.
     */
    public static final x MEDIA_TYPE = x.i.c("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public final f_2 gson;
    public final d.h.b.x<T> adapter;

    public GsonRequestBodyConverter(@d_2 f_2 gson, @d_2 d.h.b.x<T> adapter) {
        i0.q(gson, "gson");
        i0.q(adapter, "adapter");
        this.gson = gson;
        this.adapter = adapter;
    }

    @d_2
    @Override
    public e0 a(T value) throws IOException {
        m buffer = new m();
        // The writer encodes into the buffer's stream, so the body bytes are UTF-8.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.g1(), UTF_8);
        d.h.b.c0.d_2 jsonWriter = this.gson.w(writer);
        this.adapter.i(jsonWriter, value);
        // Must come before the buffer is read, since the writer may still hold characters until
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
