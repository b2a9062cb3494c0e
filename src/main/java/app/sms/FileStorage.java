package app.sms;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStorage {
    public static byte[] readFile(Context c, String fileName)
    {
        try {
            FileInputStream fis = c.openFileInput(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = fis.read(buf)) != -1) {
                bos.write(buf, 0, bytesRead);
            }
            byte[] fileBytes = bos.toByteArray();
            fis.close();
            return fileBytes;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }
    public static boolean writeFile(Context c, String name, byte[] data) {
        try {
            if (data != null) {
                if (data.length > 0) {
                    FileOutputStream fos = c.openFileOutput(name, Context.MODE_PRIVATE);
                    fos.write(data);
                    fos.close();
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
