// Stand-in for the network library's @MaxLength annotation.
package com.bytedance.retrofit2.http;

public @interface MaxLength {}
