/*
 * Parses a JSON array of arrays into nested lists of Wake entries, one inner list per inner JSON
 * array, each entry keeping its index, url and open_img.
 */
package com.callenia.plugin.ad.flow;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class WakeList {
    public List<List<Wake>> data = new ArrayList<>();
    /**
     * A null array gives an empty list; missing keys become 0 or "" through optInt and optString.
     */
    public static List<Wake> getList(JSONArray json) {
        List<Wake> data = new ArrayList<>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject object = json.optJSONObject(i);
                Wake wake = new Wake();
                wake.index = object.optInt("index");
                wake.url = object.optString("url");
                wake.open_img = object.optString("open_img");
                data.add(wake);
            }
        }

        return data;
    }
    /**
     * An outer element that is not an array still adds an empty list, so positions are kept:
     * [[{"index":1}],5] gives two lists, the second empty.
     */
    public static WakeList jsonToObj(JSONArray json) {
        WakeList data = new WakeList();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                data.data.add(getList(json.optJSONArray(i)));
            }
        }

        return data;
    }

    public List<List<Wake>> getData() {
        return data;
    }

    public void setData(List<List<Wake>> data) {
        this.data = data;
    }

    @Keep
    public static class Wake {
        public int index;
        public String url;
        public String open_img;

        public int getIndex() {
            return index;
        }

        public String getOpen_img() {
            return open_img;
        }

        public String getUrl() {
            return url;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setOpen_img(String open_img) {
            this.open_img = open_img;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
