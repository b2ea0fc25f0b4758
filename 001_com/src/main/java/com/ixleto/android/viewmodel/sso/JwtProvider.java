package com.ixleto.android.viewmodel.sso;

import com.ixleto.android.core.network.response.MyAccountTokenResponse;
import com.ixleto.android.models.network.OperationCallback;
import com.ixleto.android.utils.NetworkResult;
import com.google.gson.JsonObject;

import java.util.HashMap;

import kotlinx.coroutines.flow.Flow;

/**
 * Source of the signed-in user's JWT (the MyAccount token). OktaAuth0JwtProvider implements it.
 * Both forms get the token endpoint url, the user and the APIM headers; an implementation may
 * ignore them when it takes the token from elsewhere.
 */
public interface JwtProvider {

    /**
     * Flow form (NewJwtTokenRepository): emits Loading, then Success with the token or Error.
     */
    Flow<NetworkResult<MyAccountTokenResponse>> getJwt(String url, String userId,
                                                       HashMap<String, String> header);

    /**
     * Callback form (VolleyServiceManager.getJwt, JwtTokenRepositoryImpl): the token goes to
     * operationSuccess, a failure to operationFailed.
     */
    void getJwt(String url, JsonObject requestBody, HashMap<String, String> header,
                OperationCallback operationCallback);
}
