/*
 * Builds a BindPhoneReq from the four arguments and sends it through ApiClient in viewModelScope.
 * Whatever response comes back, success or failure, goes into one LiveData that subclasses read
 * too.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valleria.common.api.ApiClient
import com.valleria.common.api.base.BaseResponse
import com.valleria.common.model.BindPhoneReq
import kotlinx.coroutines.launch

/** The phone bind request; MineViewModel is the same under the mine screen's name. */
open class RealHomeViewModel : ViewModel() {
    private val bindPhoneResult = MutableLiveData<BaseResponse<Any>>()

    fun getBindPhoneResult(): LiveData<BaseResponse<Any>> = bindPhoneResult

    fun bindPhone(appId: String, deviceId: String, userId: String, token: String) {
        viewModelScope.launch { bindPhoneResult.value = ApiClient.bindPhone(BindPhoneReq(appId, deviceId, userId, token)) }
    }
}
