package es.ralrovio.aprimatictools.utils;

import android.content.Context;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ACFileUtils {

    private ACFileUtils(){}

    /**
     * Read an asset file given the path and extension indicated from the assets folder
     *
     * @param context current context
     * @param filePathAndExtension path and extension of the asset file
     * @param suppressFileNotFoundException if true, a missing file returns null instead of throwing
     * @return file data
     * @throws IOException if the asset cannot be opened or read
     * @throws FileNotFoundException if the asset does not exist and it is not suppressed
     */
    public static String readAssetsData(Context context, String filePathAndExtension, boolean suppressFileNotFoundException) throws IOException {
        InputStream inputStream;

        try {
            inputStream = context.getAssets().open(filePathAndExtension);
        } catch (IOException exception) {
            if (suppressFileNotFoundException && exception instanceof FileNotFoundException) {
                return null;
            }
            throw exception;
        }

        int size = inputStream.available();
        int pos = 0;

        byte[] buffer = new byte[size];

        while (size > 0) {
            int read = inputStream.read(buffer, pos, size);
            if(read == -1){
                throw new EOFException("EOF while reading asset");
            }else{
                pos += read;
                size -= read;
            }
        }
        inputStream.close();

        return new String(buffer, "UTF-8");
    }
}
