// Stand-in for the Baidu map search service (held, never called).
package com.baidu.mapapi.search;

public class MKSearch {
}
