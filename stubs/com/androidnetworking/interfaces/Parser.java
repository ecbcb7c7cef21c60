// Stand-in for the networking library's parser type and its factory.
package com.androidnetworking.interfaces;

public interface Parser {

    interface Factory {
    }
}
