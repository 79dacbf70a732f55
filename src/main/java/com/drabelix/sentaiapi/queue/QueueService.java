package com.drabelix.sentaiapi.queue;

import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.queue.QueueRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit form of Queue: each call POSTs its JSON body to a path under the session's API base URL.
 */
public interface QueueService {
    /**
     * Add and remove take the same QueueRequest body; only the path differs.
     */
    @POST("AddToQueue")
    Call<Response> addToQueue(@Body QueueRequest queueRequest);

    @POST("RemoveFromQueue")
    Call<Response> removeFromQueue(@Body QueueRequest queueRequest);
}
