package com.callenia.module.home.game;

import e.q2.s.l;
import e.q2.t.i0;
import e.q2.t.j0;
import e.y1;

import i.b.a.d_2;

public final class BackCallback extends j0 implements l {
    public static final BackCallback instance = new BackCallback();

    public BackCallback() {
        super(1);
    }

    public final void onAppBack(@d_2 String it) {
        i0.q(it, "it");
    }

    @Override
    public Object invoke(Object value) {
        onAppBack((String) value);
        return y1.a;
    }
}
