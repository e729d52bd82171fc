/*
 * Builds the network stack as Dagger singletons: one default OkHttpClient, one Retrofit wrapped
 * around it, and the three API interfaces that Retrofit creates. Dagger chains them client, then
 * Retrofit, then APIs; DataModule's bindings are included too.
 */
package com.drabevan.aat.di.module

import com.drabevan.aat.model.api.LoginApi
import com.drabevan.aat.model.api.MJApi
import com.drabevan.aat.model.api.WLNApi
import com.drabevan.aat.model.web.file.FileConverterFactory
import com.drabevan.aat.model.web.json.FastJsonConverterFactory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@Module(
        includes = arrayOf(DataModule::class)
)
class AppModule {




    @Singleton
    @Provides
    fun provideWLNApi(retrofit: Retrofit): WLNApi{
        return retrofit.create(WLNApi::class.java)
    }

    @Singleton
    @Provides
    fun provideMJApi(retrofit: Retrofit): MJApi{
        return retrofit.create(MJApi::class.java)
    }

    @Singleton
    @Provides
    fun provideLoginApi(retrofit: Retrofit):LoginApi{
        return retrofit.create(LoginApi::class.java)
    }

    @Singleton
    @Provides
    fun provideClient(): OkHttpClient {
        // Default timeouts and no interceptors.
        return OkHttpClient.Builder()
                .build()
    }


    @Singleton
    @Provides
    fun provideRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .baseUrl(System.getProperty("aat.server")?.let { "$it/aatapi/" } ?: "https://api.learning-service.example/aatapi/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FileConverterFactory())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build()
    }


}
