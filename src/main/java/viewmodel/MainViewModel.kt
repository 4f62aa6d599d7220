/*
 * Asks ApiClient for the remote config and for a new user inside viewModelScope, then publishes
 * the responses through two LiveData fields that screens observe.
 */
package viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleria.common.api.ApiClient
import com.valleria.common.api.base.BaseResponse
import com.valleria.common.model.ConfigModel
import com.valleria.common.model.ConfigModelReq
import com.valleria.common.model.CreateUserReq
import com.valleria.common.model.UserInfoModel
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    /**
     * Holds only successful config responses, so a failed request leaves the last good value in
     * place.
     */
    private val config = MutableLiveData<BaseResponse<ConfigModel>>()
    /**
     * Receives every createUser response, failed or not, so observers must check succ themselves.
     */
    private val userInfo = MutableLiveData<BaseResponse<UserInfoModel>>()

    fun configData(): LiveData<BaseResponse<ConfigModel>> = config

    fun userInfoData(): LiveData<BaseResponse<UserInfoModel>> = userInfo

    /** A config that could not be had is logged, not handed on: its readers need a value. */
    fun getConfig(req: ConfigModelReq) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so value can be set directly instead of
            // posted.
            val response = ApiClient.getConfig(req)
            if (response.succ) config.value = response else Log.e("MainViewModel", "config ${req.key}: ${response.msg}")
        }
    }

    fun createUser(req: CreateUserReq) {
        // Unlike getConfig, a failed response is published as it is.
        viewModelScope.launch { userInfo.value = ApiClient.createUser(req) }
    }
}
