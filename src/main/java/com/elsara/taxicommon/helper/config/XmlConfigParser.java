/*
 * Parses a config XML stream with Android's pull parser into a MyConfig. It reads the text of the
 * open, title, host and pic elements that follow a config start tag.
 */
package com.elsara.taxicommon.helper.config;

import android.util.Xml;

import com.elsara.taxicommon.data.entity.MyConfig;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class XmlConfigParser implements ConfigParser {
    @Override
    public MyConfig parse(InputStream input) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(input, "UTF-8");
        int event = parser.getEventType();
        // Stays null when no config element appears, which ConfigManager treats as a sign to keep
        // the old config.
        MyConfig config = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG:

                    String tagName = parser.getName();
                    // Tags other than these five names fall through and are ignored.
                    if (tagName.equals("config")) {
                        // A later config tag starts a fresh object and drops the values read so
                        // far.
                        config = new MyConfig();
                    } else if (tagName.equals("open")) {
                        // Advancing here moves onto the element's text: for <open>5</open> the
                        // text is "5", stored as the integer 5. The outer loop's next() then steps
                        // past it to the end tag.
                        event = parser.next();
                        String text = parser.getText();
                        config.setOpen(Integer.valueOf(text));
                    } else if (tagName.equals("title")) {
                        event = parser.next();
                        String text = parser.getText();
                        config.setTitle(text);
                    } else if(tagName.equals("host")){
                        event = parser.next();
                        String text = parser.getText();
                        config.setHost(text);
                    }else if(tagName.equals("pic")){
                        event = parser.next();
                        String text = parser.getText();
                        config.setPic(text);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            event = parser.next();
        }
        return config;
    }

    @Override
    public String serialize(MyConfig config) throws Exception{
        return null;
    }
}
