/*
 * Declares an HTTP service whose single method loads search results.
 */
package app.home.api;

import com.callenia.android.common.http.HttpService;

public interface SearchService2 extends HttpService {

    void loadSearchResults();
}
