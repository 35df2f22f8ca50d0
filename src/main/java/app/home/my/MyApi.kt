package app.home.my

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import com.callenia.module.home.my.Id
import com.callenia.module.home.my.MyData
import com.callenia.module.home.task.AmountData

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * These are suspend endpoints; each returns the ResultData of its POST.
 */
interface MyApi : HttpService {
    @POST("mine")
    suspend fun getMine(): ResultData<MyData>

    @POST("team/use_privilege_card")
    suspend fun usePrivilegeCard(@Body id: Id): ResultData<AmountData>
}
