// Stand-in for the networking library's Jackson parser factory: only the factory type is used.
package com.jacksonandroidnetworking;

import com.androidnetworking.interfaces.Parser;

public class JacksonParserFactory implements Parser.Factory {
}
