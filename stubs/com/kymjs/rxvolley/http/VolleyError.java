// Stand-in for RxVolley's error type (com.kymjs.rxvolley.http.VolleyError).
package com.kymjs.rxvolley.http;

public class VolleyError extends Exception {
}
