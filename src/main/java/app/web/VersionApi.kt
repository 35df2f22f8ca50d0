package app.web;

import com.callenia.android.common.http.HttpService;
import com.callenia.android.common.http.ResultData;
import com.callenia.common.dynamic.web.WebFile;

import e.k2.d_2;

import i.b.a.e_2;

import j.z.o;

/**
 * fetchWebVersion targets the relative path version/webview; the result type is
 * ResultData<WebFile>.
 */
public interface VersionApi extends HttpService {
    @o("version/webview")
    @e_2
    Object fetchWebVersion(@i.b.a.d_2 d_2<? super ResultData<WebFile>> continuation);
}
