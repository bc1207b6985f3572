/*
 * Reads bundled asset files, and turns a Serializable object into one line of text and back, which
 * is how a saved game can be kept as a single string. toString runs Java serialization through
 * gzip and then Base64, and fromString peels the same three layers in reverse order, so fromString
 * expects text built the way toString builds it.
 */
package uk.co.almevel.puzzle.mws.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtil {

    /**
     * Opens the internal (assets) file folder/name.
     */
    public static InputStream getFileHandle(String folder, String name) {
        // The caller owns the returned stream and must close it.
        return Gdx.files.internal(folder + "/" + name).read();
    }

    /**
     * The object serialized, gzipped and written as one line of Base64.
     */
    public static String toString(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the object stream, and with it the gzip stream, before the
        // bytes are read on the next step. Reading toByteArray inside the block would miss the
        // gzip trailer and give data that cannot be decompressed.
        try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(bytes))) {
            out.writeObject(object);
        }
        return new String(Base64Coder.encode(bytes.toByteArray()));
    }

    public static Object fromString(String data) throws IOException, ClassNotFoundException {
        // Malformed text fails with an exception before any object is read, either while decoding
        // Base64 or while opening the gzip stream.
        byte[] bytes = Base64Coder.decode(data);
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(bytes)))) {
            return in.readObject();
        }
    }
}
