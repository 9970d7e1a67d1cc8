// Stand-in for the network library's @ExtraInfo annotation.
package com.bytedance.retrofit2.http;

public @interface ExtraInfo {}
