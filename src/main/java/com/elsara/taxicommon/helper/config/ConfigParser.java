/*
 * Contract for turning a config stream into a MyConfig and back into text.
 */
package com.elsara.taxicommon.helper.config;

import com.elsara.taxicommon.data.entity.MyConfig;

import java.io.InputStream;

public interface ConfigParser {
    public MyConfig parse(InputStream input) throws Exception;
    public String serialize(MyConfig config) throws Exception;
}
