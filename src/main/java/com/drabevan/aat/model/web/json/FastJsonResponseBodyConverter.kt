/*
 * Reads the whole response body as text, throws ApiException with the parsed StatusError data when
 * the status check fails, and otherwise parses the text with fastjson into the type given at
 * construction.
 */
package com.drabevan.aat.model.web.json

import com.alibaba.fastjson.JSON
import com.drabevan.aat.model.api.ApiException
import com.drabevan.aat.model.bean.StatusError
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter

class FastJsonResponseBodyConverter<T>(private val mType: Type) : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        val json = value.string()
        if (!isSuccess(json)) {
            throw ApiException(getMsg(json))
        }
        return JSON.parseObject<T>(json, mType)
    }

    private fun isSuccess(json: String): Boolean {
        // A body counts as a success if "status":1 appears anywhere or "status":0 never appears,
        // so a body with no status key passes.
        return json.lastIndexOf("\"status\":1") >= 0 || json.lastIndexOf("\"status\":0") < 0
    }

    private fun getMsg(json: String): String {
        val error = JSON.parseObject<StatusError>(json, StatusError::class.java)
        return error.data
    }

}
