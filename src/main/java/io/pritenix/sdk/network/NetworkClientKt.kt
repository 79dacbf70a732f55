/*
 * Wraps Ktor GET and POST calls so that every outcome comes back as a Resource instead of a thrown
 * error. A success carries the body decoded to T along with the request and response timestamps. A
 * non-2xx status, an unresolved host or any other failure becomes an error Resource. The delays
 * table supplies the retry schedule that NetworkClient installs.
 */
@file:JvmName("NetworkClientKt")

package io.pritenix.sdk.network

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.http.content.NullBody
import io.ktor.util.reflect.typeInfo

// Retry delays in seconds, indexed by retry attempt
internal val delays = listOf(1, 2, 4, 8, 8, 8, 8)
/**
 * Each entry in params becomes a query parameter, and the reified T lets the body be decoded to
 * the caller's type.
 */
suspend inline fun <reified T> HttpClient.safeGet(url:String,params: HashMap<String, Any> = hashMapOf()):Resource<T>{
    return try {
        val parameterizedRequest = HttpRequestBuilder().apply {
            url(url)
            params.forEach {
                parameter(it.key,it.value)
            }
            method = HttpMethod.Get
        }
        HttpStatement(parameterizedRequest, this).execute().run {
            if (status.isSuccess()){
                Resource.success(call.body(),requestTime.timestamp,responseTime.timestamp)
            }else{
                Resource.error(Throwable("Something went wrong"))
            }
        }
    }catch (e: Throwable){
        // A failure whose message contains "unable to resolve host" becomes "Unreachable Server",
        // and any other throwable is returned as it is.
        if (e.message?.contains("unable to resolve host", ignoreCase = true) == true) {
            Resource.error(Throwable("Unreachable Server"))
        }else
        Resource.error(e)
    }
}
suspend inline fun <reified T, reified P> HttpClient.safePost(
    url:String,
    data:P?
):Resource<T>{
   return try {
        val parameterizedRequest = HttpRequestBuilder().apply {
            url(url)
            contentType(ContentType.Application.Json)
                // Null data is sent as an empty body, and OutgoingContent is sent as it is,
                // without type info. Any other value is serialized through ContentNegotiation
                // using the type of P.
                when (data) {
                    null -> {
                        body = NullBody
                        bodyType = typeInfo<P>()
                    }
                    is OutgoingContent -> {
                        body = data
                        bodyType = null
                    }
                    else -> {
                        body = data
                        bodyType = typeInfo<P>()
                    }
                }
            method = HttpMethod.Post
        }
        val r = HttpStatement(parameterizedRequest, this).execute()
        if (r.status.isSuccess()) {
            r.run{
                    Resource.success(call.body(),requestTime.timestamp,responseTime.timestamp)
            }
        }
        else{
            Resource.error(Throwable("Something went wrong"))
        }
    }
    catch (e: Exception){
        // Exceptions are replaced by a new Throwable that keeps only the message, while
        // non-Exception throwables are caught below and returned unchanged.
        if (e.message?.contains("unable to resolve host", ignoreCase = true) == true) {
            Resource.error(Throwable("Unreachable Server"))
        }else {
            Resource.error(Throwable(e.message?:"Something went wrong"))
        }
    }
   catch (e:Throwable){
        Resource.error(e)
   }
}

/**
 * Applies the same success and error mapping to a response that has already been executed.
 */
suspend inline fun <reified T> HttpResponse.toResponse():Resource<T>{
    return if (this.status.isSuccess()){
        this.run{
            Resource.success(call.body(),requestTime.timestamp,responseTime.timestamp)
        }
    }else{
        Resource.error(Throwable("Something went wrong"))
    }
}
