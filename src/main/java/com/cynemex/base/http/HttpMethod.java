/*
 * The two HTTP methods, GET and POST; no others are modeled.
 */
package com.cynemex.base.http;

public enum HttpMethod {
    GET, POST
}
