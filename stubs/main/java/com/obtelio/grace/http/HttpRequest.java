// Stand-in for the maker's HTTP request under its plain name: the same request as c_2.
package com.obtelio.grace.http;

public class HttpRequest extends c_2 {
}
