package com.drabevan.aat.model.web.json

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Parses every response body with fastjson into the type the API method declares.
 */
class FastJsonConverterFactory : Converter.Factory() {

    /**
     * Only response bodies are converted. Request bodies fall through to Retrofit's other
     * converter factories.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
            FastJsonResponseBodyConverter<Any>(type)

    companion object {
        fun create() = FastJsonConverterFactory()
    }
}
