/*
 * Reads a whole file into memory in one call; a missing or unreadable path surfaces as
 * IOException.
 */
package com.zenroro.club.sv.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 读取文件的全部字节
 */
public class FileBytesReader {

    public static byte[] readBytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }
}
