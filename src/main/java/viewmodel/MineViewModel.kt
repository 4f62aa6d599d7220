package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleria.common.api.ApiClient
import com.valleria.common.api.base.BaseResponse
import com.valleria.common.model.BindPhoneReq
import kotlinx.coroutines.launch

class MineViewModel : ViewModel() {
    private val result = MutableLiveData<BaseResponse<Any>>()
    val bindResult: LiveData<BaseResponse<Any>> = result

    fun bindPhone(appId: String, deviceId: String, userId: String, token: String) {
        viewModelScope.launch { result.value = ApiClient.bindPhone(BindPhoneReq(appId, deviceId, userId, token)) }
    }
}
