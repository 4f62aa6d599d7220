/*
 * Exposes the phone-bind LiveData inherited from RealHomeViewModel as a bindResult property.
 */
package viewmodel

import androidx.lifecycle.LiveData
import com.valleria.common.api.base.BaseResponse

class MineViewModel : RealHomeViewModel() {
    val bindResult: LiveData<BaseResponse<Any>> get() = getBindPhoneResult()
}
