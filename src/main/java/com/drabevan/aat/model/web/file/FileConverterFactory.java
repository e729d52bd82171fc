/*
 * Lets Retrofit turn a File argument into an HTTP request body. The factory hands out a converter,
 * and the converter wraps the file in an OkHttp RequestBody with a fixed content type.
 */
package com.drabevan.aat.model.web.file;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class FileConverterFactory extends Converter.Factory {

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // A new converter is returned for every parameter Retrofit asks about, regardless of its
        // type or annotations.
        return new FileRequestBodyConverter();
    }

    static class FileRequestBodyConverter implements Converter<File, RequestBody> {

        @Override
        public RequestBody convert(@NonNull File file) throws IOException {
            MediaType contentType = MediaType.parse("application/otcet-stream");
            // OkHttp reads the file when the request is written rather than here, so the file must
            // still exist at send time.
            return RequestBody.create(contentType, file);
        }
    }
}
