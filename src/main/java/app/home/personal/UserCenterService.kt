/*
 * Declares the user center HTTP calls as Retrofit suspend functions: one POST fetches the current
 * UserCenter wrapped in ResultData, and the other posts a UserCenter as the request body and gets
 * back a ResultData of String.
 */
package app.home.personal

import com.callenia.android.common.http.HttpService
import com.callenia.android.common.http.ResultData
import com.callenia.module.home.my.personal.UserCenter

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit endpoints written as Kotlin suspend functions.
 */
interface UserCenterService : HttpService {

    @POST(value = "user_center/update")
    suspend fun updateUserCenter(@Body userCenter: UserCenter): ResultData<String>


    @POST(value = "user_center")
    suspend fun getUserCenter(): ResultData<UserCenter>

}
