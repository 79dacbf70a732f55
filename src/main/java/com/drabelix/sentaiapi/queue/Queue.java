/*
 * Both calls take the same QueueRequest body and answer with the shared Response type.
 */
package com.drabelix.sentaiapi.queue;

import com.drabelix.sentaiapi.data.Response;
import com.drabelix.sentaiapi.data.queue.QueueRequest;

import retrofit2.Call;

public interface Queue {

    Call<Response> addToQueue(QueueRequest queueRequest);

    Call<Response> removeFromQueue(QueueRequest queueRequest);
}
