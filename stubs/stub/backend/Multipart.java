/*
 * Part of the STAND-IN backend (see StubBackend): reads a multipart/form-data body into its text
 * fields and its files.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Each part runs from two bytes past one "--boundary" to two bytes before the next. Parts with a
 * filename attribute go to files, and the others go to fields as UTF-8 text. If a name repeats,
 * the last part with that name wins.
 */
class Multipart {

    static void parse(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0 || partStart >= body.length) {
                return;
            }
            byte[] part = Arrays.copyOfRange(body, partStart, next - 2);
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (headerEnd > 0) {
                String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(part, headerEnd + 4, part.length);
                String name = attribute(headers, "name");
                if (name != null) {
                    if (attribute(headers, "filename") != null) {
                        files.put(name, content);
                    } else {
                        fields.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
