// Part of the RxGalleryFinal stand-in: asks the system picker for one image, copies it into the
// cache and hands its path to the waiting subscriber, then closes.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.finalteam.rxgalleryfinal.f.a.d_2;
import cn.finalteam.rxgalleryfinal.f.b_2;

public class GalleryActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        b_2 subscriber = a_2.sSubscriber;
        a_2.sSubscriber = null;
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null
                && subscriber != null) {
            try {
                String path = copyToCache(data.getData());
                subscriber.deliver(new d_2(new d_2.Media(path)));
            } catch (IOException e) {
                Log.w("GalleryActivity", "picked image not readable", e);
            }
        }
        finish();
    }

    private String copyToCache(Uri uri) throws IOException {
        File dir = new File(getCacheDir(), "rxgallery");
        dir.mkdirs();
        // The copy is named .jpg whatever the picked type; the library hands back the media file's
        // own path.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
