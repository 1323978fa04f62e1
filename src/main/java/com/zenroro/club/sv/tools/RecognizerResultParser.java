/*
 * Turns a dictation result into plain text by walking the "ws" array and appending the first
 * candidate word of each entry.
 */
package com.zenroro.club.sv.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音听写的JSON结果: the text is the first candidate ("cw"[0]."w") of every word in "ws",
 * joined in order. A result that does not parse gives the words read so far.
 */
public class RecognizerResultParser {

    public static String parse(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // A word whose "cw" array is empty, or whose first candidate lacks "w", throws
                // here, which ends the loop early.
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
