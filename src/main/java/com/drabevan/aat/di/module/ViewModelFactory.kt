/*
 * Creates ViewModels for ViewModelProvider from the Dagger-injected map of class-keyed providers.
 */
package com.drabevan.aat.di.module

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory @Inject constructor(
        // 在viewmodel的providerbuilder中添加的viewmodelrovider会传递过来
        private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory{

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // 根据modelClass查找provider，找不到时取第一个可赋值的子类
        var provider: Provider<ViewModel>? = creators[modelClass]
        // With no exact key, it takes the first key that is a subclass of modelClass. If several
        // keys match, the result depends on the map's iteration order.
        if (provider == null){
            for((key,value) in creators){
                if (modelClass.isAssignableFrom(key)){
                    provider = value
                    break
                }
            }
        }
        // Classes that are neither keys nor supertypes of a key end here with
        // IllegalArgumentException.
        if (provider == null)  {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        // Any exception from the provider is rethrown wrapped in RuntimeException. The cast to T
        // is unchecked.
        try {
            return provider.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
