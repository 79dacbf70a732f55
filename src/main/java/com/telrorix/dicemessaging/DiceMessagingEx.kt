/*
 * Turns the service's one-way message stream into request/response calls. Each public extension
 * builds a request message and a pair of response filters and hands both to request. request
 * starts listening on messageFlow, sends the message through sendMessageWhenReady, and returns the
 * first matching answer as a MessagingResult. A REQUEST_ERROR carrying the same request id ends
 * the wait as an ErrorResult. waitingResponse works the same way over any Flow but throws on an
 * error instead of wrapping it.
 */
package com.telrorix.dicemessaging

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

// Waits for the response of type M that answers the request with the given id.
internal suspend inline fun <reified M : DiceMessage.ResponseDiceMessage> Flow<Any>.waitingResponse(
    messageId: String
): M {
    // Keeps only responses of the reified type M whose requestMessageId matches, so answers to
    // other requests, or answers of another type for this id, are skipped.
    val resultFlow: Flow<DiceMessage.ResponseDiceMessage> =
        this
            .filterIsInstance<M>()
            .filter {
                it.requestMessageId == messageId
            }
    // Request errors are matched by id alone, whatever M is, so any error about this request ends
    // the wait.
    val errorFlow: Flow<DiceMessage.RequestErrorMessage> =
        this
            .filterIsInstance<DiceMessage.RequestErrorMessage>()
            .filter {
                it.requestMessageId == messageId
            }
    val responseMessage = coroutineScope {
        // Suspends until the first response or request error that matches, then stops collecting;
        // throws NoSuchElementException if the flow completes without one.
        merge<Any>(resultFlow, errorFlow).first()
    }
    // Unlike request below, an error here becomes an exception rather than an ErrorResult, and the
    // message carries both the id and the error.
    if (responseMessage is DiceMessage.RequestErrorMessage) {
        throw IllegalStateException("Request $messageId answered with error: ${responseMessage.error}")
    }
    // Only M instances pass resultFlow, and errors were handled above, so the cast holds.
    return responseMessage as M
}

// Wraps a collector of responses in the filters that let through only the answer to the request id.
private typealias ResponseFilters =
    (FlowCollector<DiceMessage.ResponseDiceMessage>, String) -> FlowCollector<DiceMessage.ResponseDiceMessage>

/**
 * Sends [request] (queued until the service is ready) and suspends until it is answered: by the
 * response that [responses] lets through, or by a REQUEST_ERROR naming the request. Listening starts
 * before the request goes out, so an immediate answer is not missed.
 */
@Suppress("UNCHECKED_CAST")
private suspend fun <M : DiceMessage.ResponseDiceMessage> DiceMessagingService.request(
    request: DiceMessage,
    responses: ResponseFilters,
): MessagingResult<M> = coroutineScope {
    // UNDISPATCHED runs the block on the caller's thread up to its first suspension before async
    // returns, which lets collection begin ahead of the send below.
    val answer = async(start = CoroutineStart.UNDISPATCHED) {
        flow<DiceMessage.ResponseDiceMessage> {
            // Request errors go straight to this downstream collector, while every other message
            // first passes through the typed filters built around it.
            val downstream = DiceMessagingExRequestInlinedWaitingResponseDefaultClosure1x2(this)
            val typed = responses(downstream, request.messageId)
            // first() stops this collection once one message reaches downstream, cancelling the
            // listener; if messageFlow completes with nothing let through, first() throws
            // NoSuchElementException and await rethrows it.
            WaitingResponseFilterFlow(WaitingResponseFlow(messageFlow), request.messageId).collect {
                // Routing errors around typed keeps a REQUEST_ERROR from being dropped by filters
                // that expect one particular response type.
                if (it is DiceMessage.RequestErrorMessage) downstream.emit(it) else typed.emit(it)
            }
        }.first()
    }
    // Must come after async has started listening; swapping the order would leave await waiting on
    // a request that is never sent.
    sendMessageWhenReady(request)
    // For example, a REQUEST_ERROR naming this request yields ErrorResult(error); any other
    // message counts as the response and is cast to M unchecked, so the filters must admit only M.
    when (val message = answer.await()) {
        is DiceMessage.RequestErrorMessage -> MessagingResult.ErrorResult(message.error)
        else -> MessagingResult.SuccessResult(message as M)
    }
}

/**
 * Every call below follows one pattern: build the request message, then wrap the collector c in a
 * response filter keyed by id and an outer type filter; on REQUEST_ERROR callers get an
 * ErrorResult, not an exception.
 */
suspend fun DiceMessagingService.getOverlay(info: InitOverlayInfo): MessagingResult<DiceMessage.OverlayReadyMessage> =
    request(DiceMessage.InitOverlayMessage(info)) { c, id -> OverlayReadyFilter(OverlayResponseFilter(c, id)) }

suspend fun DiceMessagingService.getPlayerInfo(): MessagingResult<DiceMessage.PlayerInfoMessage> =
    request(DiceMessage.GetPlayerInfoMessage()) { c, id -> PlayerInfoFilter(PlayerInfoResponseFilter(c, id)) }

suspend fun DiceMessagingService.play(): MessagingResult<DiceMessage.PlayerPlayingMessage> =
    request(DiceMessage.PlayVideoMessage()) { c, id -> PlayerPlayingCollector(PlayResponseCollector(c, id)) }

suspend fun DiceMessagingService.pause(): MessagingResult<DiceMessage.PlayerPausedMessage> =
    request(DiceMessage.PauseVideoMessage()) { c, id -> PlayerPausedCollector(PauseResponseCollector(c, id)) }

/**
 * loadVideo, loadNextVideo and loadPreviousVideo all resolve to VideoLoadedMessage, but each uses
 * its own response filter for its request kind.
 */
suspend fun DiceMessagingService.loadVideo(videoId: String): MessagingResult<DiceMessage.VideoLoadedMessage> =
    request(DiceMessage.LoadVideoMessage(videoId)) { c, id -> VideoLoadedCollector(VideoResponseCollector(c, id)) }

suspend fun DiceMessagingService.loadNextVideo(): MessagingResult<DiceMessage.VideoLoadedMessage> =
    request(DiceMessage.LoadNextVideoMessage()) { c, id -> VideoLoadedCollector(NextVideoResponseCollector(c, id)) }

suspend fun DiceMessagingService.loadPreviousVideo(): MessagingResult<DiceMessage.VideoLoadedMessage> =
    request(DiceMessage.LoadPreviousVideoMessage()) { c, id -> PreviousVideoLoadedCollector(PreviousVideoResponseCollector(c, id)) }

suspend fun DiceMessagingService.getPlayerFullScreen(): MessagingResult<DiceMessage.PlayerFullScreenStateMessage> =
    request(DiceMessage.GetPlayerIsFullScreenMessage()) { c, id -> PlayerFullScreenStateCollector(PlayerFullScreenResponseCollector(c, id)) }

suspend fun DiceMessagingService.setPlayerFullScreen(isFullScreen: Boolean): MessagingResult<DiceMessage.PlayerFullScreenStateMessage> =
    request(DiceMessage.SetPlayerFullScreenMessage(isFullScreen)) { c, id -> SetPlayerFullScreenCollector(SetPlayerFullScreenResponseCollector(c, id)) }

suspend fun DiceMessagingService.getPlayerVolume(): MessagingResult<DiceMessage.PlayerVolumeInfoMessage> =
    request(DiceMessage.GetPlayerVolumeMessage()) { c, id -> PlayerVolumeInfoCollector(PlayerVolumeResponseCollector(c, id)) }

suspend fun DiceMessagingService.setPlayerVolume(info: SetPlayerVolumeInfo): MessagingResult<DiceMessage.PlayerVolumeInfoMessage> =
    request(DiceMessage.SetPlayerVolumeMessage(info)) { c, id -> SetPlayerVolumeMessageCollector(SetPlayerVolumeResponseCollector(c, id)) }

suspend fun DiceMessagingService.getPlayerTextTracks(): MessagingResult<DiceMessage.PlayerTextTracksInfoMessage> =
    request(DiceMessage.GetPlayerTextTracksMessage()) { c, id -> PlayerTextTracksInfoFilter(PlayerTextTracksResponseCollector(c, id)) }

suspend fun DiceMessagingService.setPlayerTextTracks(info: SetPlayerTextTracksInfo): MessagingResult<DiceMessage.PlayerTextTracksInfoMessage> =
    request(DiceMessage.SetPlayerTextTracksMessage(info)) { c, id -> SetPlayerTextTracksMessageCollector(SetPlayerTextTracksResponseCollector(c, id)) }

suspend fun DiceMessagingService.getPlayerAudioTracks(): MessagingResult<DiceMessage.PlayerAudioTracksInfoMessage> =
    request(DiceMessage.GetPlayerAudioTracksMessage()) { c, id -> PlayerAudioTracksInfoFilter(PlayerAudioTracksResponseFilter(c, id)) }

suspend fun DiceMessagingService.setPlayerAudioTracks(info: SetPlayerAudioTracksInfo): MessagingResult<DiceMessage.PlayerAudioTracksInfoMessage> =
    request(DiceMessage.SetPlayerAudioTracksMessage(info)) { c, id -> SetPlayerAudioTracksCollector(SetPlayerAudioTracksResponseCollector(c, id)) }

suspend fun DiceMessagingService.setPlayerPosition(info: SetPlayerPositionInfo): MessagingResult<DiceMessage.PlayerProgressMessage> =
    request(DiceMessage.SetPlayerPositionMessage(info)) { c, id -> SetPlayerPositionMessageCollector(SetPlayerPositionResponseCollector(c, id)) }

/**
 * Sends one of two different messages depending on isEnabled; both are answered with the same
 * PlayerControlsStateMessage type.
 */
suspend fun DiceMessagingService.setPlayerControlEnabled(isEnabled: Boolean): MessagingResult<DiceMessage.PlayerControlsStateMessage> =
    request(if (isEnabled) DiceMessage.EnablePlayerControlsMessage() else DiceMessage.DisablePlayerControlsMessage()) { c, id ->
        SetPlayerControlEnabledCollector(SetPlayerControlEnabledResponseCollector(c, id))
    }

suspend fun DiceMessagingService.getEpg(info: GetEpgInfo): MessagingResult<DiceMessage.EpgInfoMessage> =
    request(DiceMessage.GetEpgMessage(info)) { c, id -> EpgInfoFilter(EpgResponseFilter(c, id)) }
