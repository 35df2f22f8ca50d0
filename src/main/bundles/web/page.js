// Script shared by the local pages: each sets API_PATH, the POST path handed to fishClient.loadData
// (the app sends it to the server unchanged), before loading this file.
function show(text) { document.getElementById('out').textContent = text; }

// Query parameters (e.g. ?active=1) become the JSON body of the request.
function queryParams() {
  var result = {};
  location.search.replace(/^\?/, '').split('&').forEach(function (pair) {
    if (!pair) return;
    var kv = pair.split('=');
    result[decodeURIComponent(kv[0])] = decodeURIComponent(kv[1] || '');
  });
  return result;
}

function load() {
  if (!window.fishClient) { show('fishClient not available'); return; }
  show('加载中…');
  fishClient.loadData(API_PATH, JSON.stringify(queryParams()), 'onData');
}

function closePage() {
  if (window.fishClient && fishClient.finish) fishClient.finish(); else history.back();
}

// Called by the app with the server's answer (a JSON string or an object).
function onData(data) { show(typeof data === 'string' ? data : JSON.stringify(data, null, 2)); }

// Called by the app when the request failed: {code, message}.
function error(e) { show('error: ' + (typeof e === 'string' ? e : JSON.stringify(e))); }

// Called by the app on the back key; false lets the app handle it (closes the page).
function appBack() { return false; }

window.onload = load;
