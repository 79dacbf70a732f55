/*
 * Fetches one URL again and again on a two-thread scheduled executor and hands each response body,
 * status and current interval to a PayloadConsumer. start() runs poll() at a fixed rate, and
 * request() asks for an extra poll; both go through shouldPoll() and then doPoll(), which records
 * mLastPollTime and submits a PollTask to the same executor. The PollTask's response listener may
 * change mRetryInterval and, while the timer is live, reschedules through start(false) so that the
 * next tick stays in step with the last poll. Status 400 or 410 stops the timer, and shutdown()
 * also swaps in a no-op consumer and shuts down the executor.
 */
package com.velnodex.admanagement.internal;

import com.velnodex.admanagement.Constant;
import com.velnodex.admanagement.EventListener;
import com.velnodex.admanagement.net.HttpConnection;
import com.velnodex.admanagement.net.HttpRequest;
import com.velnodex.admanagement.net.HttpResponse;
import com.velnodex.admanagement.util.ConversionUtils;
import com.velnodex.admanagement.util.YoLog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This class polls a URL and passes each response payload to a consumer.
 * The time between polls, held in the mRetryInterval field, is based upon the value of an optional HTTP Retry-After
 * header received from the previous poll. If the server does not return this header then the current interval
 * is kept.
 */

public class UrlPoller {

    public enum PollerType { ANALYTIC_POLLER, PAUSE_POLLER }

    /**
     * Sends a request and reports its response to the listener, which lets a caller replace the
     * default HttpConnection::get transport.
     */
    public interface HttpRequestConsumer {
        void accept(HttpRequest request, EventListener<HttpResponse> listener);
    }

    private final String mPollUrl;
    private int mRetryInterval;
    private final int mRequestTimeout;
    private final PollerType mPollerType;
    private PayloadConsumer mPayloadConsumer;
    /**
     * With two threads, one can run a timer tick or a request while the other runs a submitted
     * PollTask.
     */
    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(2);
    private ScheduledFuture<?> mTimerFuture;
    private Future<?> mPollFuture;
    /**
     * Wall-clock millis of the last started poll, zero before the first one, used both by the
     * half-interval check in shouldPoll and to line up rescheduling.
     */
    private long mLastPollTime;
    private final HttpRequestConsumer mHttpRequester;
    private class PollTask implements Runnable {
        HttpRequestConsumer mRequestHandler;

        PollTask(HttpRequestConsumer httpRequester) {
            // A null requester falls back to HttpConnection::get.
            mRequestHandler = httpRequester != null ? httpRequester : HttpConnection::get;
        }

        @Override
        public void run() {
            try {
                YoLog.d(YoLog.DEBUG_POLLING, Constant.getLogTag(), "Poll commencing for URL: " + mPollUrl);

                // build the initial HTTP request
                Map<String, String> keyValues = new HashMap<>();
                keyValues.put("Sdk-Version", "3.8.1");
                HttpRequest request =
                    new HttpRequest(mPollUrl, keyValues, Constant.USER_AGENT, mRequestTimeout);

                // make the http request and handle the response in the listener
                mRequestHandler.accept(request,
                    event -> {
                        HttpResponse response = event.getPayload();

                        // Both 400 and 410 cancel the timer, yet the payload is still passed to
                        // the consumer below, as for every other status.
                        if (response.getStatus() == 400) {
                            YoLog.w(Constant.getLogTag(),
                                String.format(Locale.ROOT, "Unexpected %s poll response (%d), interval:%d ms",
                                    mPollerType, response.getStatus(), mRetryInterval));
                            stop();
                        } else if (response.getStatus() == 410) {
                            YoLog.d(YoLog.DEBUG_POLLING, Constant.getLogTag(),
                                String.format(Locale.ROOT, "Stream is resolved. Stopping %s poller",
                                    mPollerType));
                            stop();
                        } else if (response.isFailed()) {
                            YoLog.w(Constant.getLogTag(), "Poll failed to read location [" + mPollUrl + "]");
                        } else {
                            YoLog.trace("sdk poll");
                            // the interval of the next polls follows the optional Retry-After header
                            int interval = getRetryInterval(response);
                            if (interval != mRetryInterval) {
                                mRetryInterval = interval;
                                YoLog.d(YoLog.DEBUG_POLLING, Constant.getLogTag(),
                                    "Poll interval changed to " + mRetryInterval + " millis");
                                // On a stopped poller the new interval is only stored and takes
                                // effect at the next start().
                                if (isRunning()) {
                                    // start(false) cancels the current schedule and delays the
                                    // first new tick until the next multiple of the new interval
                                    // after mLastPollTime, instead of polling at once.
                                    start(false);
                                    long millis = mTimerFuture.getDelay(TimeUnit.MILLISECONDS);
                                    YoLog.d(YoLog.DEBUG_POLLING, Constant.getLogTag(),
                                        "Poll scheduled in " + millis + " millis, at " + (System.currentTimeMillis() + millis));
                                }

                            }
                            if (response.getContent().length == 0) {
                                YoLog.w(Constant.getLogTag(), "Poll response is empty");
                            }
                        }
                        // The consumer gets the possibly updated interval; after shutdown() this
                        // is the no-op lambda, so late responses are dropped.
                        mPayloadConsumer.accept(response.getContent(), response.getStatus(), mRetryInterval);
                    }
                );
            } catch (Exception ex) {
                // Exceptions from building the request or from the requester call are logged here
                // and not rethrown.
                YoLog.e(Constant.getLogTag(), "Poll failed", ex);
            }
        }

        /**
         * For example, a first Retry-After value of "30" gives 30000 ms, while a missing header,
         * "0" or a value that does not convert returns the current mRetryInterval.
         */
        private int getRetryInterval(HttpResponse response) {
            List<String> retryAfterValues = response.getHeaders().get("Retry-After");
            Integer newInterval;
            if (retryAfterValues == null) {
                newInterval = null;
            } else {
                // Only the first Retry-After value is read, and it is taken as whole seconds. A
                // value that does not convert, or is not positive, keeps the current interval.
                newInterval = ConversionUtils.toInteger(retryAfterValues.get(0));
            }
            if (newInterval != null && newInterval > 0) {
                // convert the interval from seconds to milliseconds
                return newInterval * 1000;
            }
            return mRetryInterval;
        }
    }

    UrlPoller(String pollUrl, PayloadConsumer payloadConsumer, int pollInterval, int requestTimeout, PollerType pollerType, HttpRequestConsumer parameterConsumer) {
        mRetryInterval = pollInterval;
        mPayloadConsumer = payloadConsumer;
        this.mHttpRequester = parameterConsumer;
        this.mRequestTimeout = requestTimeout;
        this.mPollerType = pollerType;
        YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), "Poller initialising with url: " + pollUrl);
        mPollUrl = pollUrl;
    }

    public UrlPoller(String pollUrl, PayloadConsumer payloadConsumer, int requestTimeout, PollerType pollerType) {
        this(pollUrl, payloadConsumer, 11000, requestTimeout, pollerType, null);
    }

    public synchronized boolean isRunning() {
        return (mTimerFuture != null && !mTimerFuture.isDone());
    }

    public synchronized void request() {
        YoLog.d(YoLog.DEBUG_POLLING, Constant.getLogTag(), "Request poll");
        // Passing true skips the half-interval check, so an explicit request may poll early, but
        // never while a poll is still in flight.
        if (shouldPoll(true)) {
            // findNext is true here, so mLastPollTime is set only if no poll has happened yet and
            // the timer's anchor is not moved by a manual request.
            mExecutor.execute(() -> doPoll(true));
        }
    }

    public void start() {
        start(true);
    }

    /**
     * When start is true the first poll runs at once; when false the schedule resumes in step with
     * the last poll.
     */
    private synchronized void start(boolean start) {
        // Cancelling first keeps a single fixed-rate schedule alive at a time.
        stop();

        long now = System.currentTimeMillis();
        // For example, now 25000, last poll 10000 and interval 11000 give an initial delay of 7000
        // ms, so the tick lands at 32000.
        long initialDelay = start ? 0 : computeTimeToNextInterval(now, mLastPollTime, mRetryInterval);

        // schedule the polls at a fixed rate, the first one after the initial delay
        mTimerFuture = mExecutor.scheduleAtFixedRate(this::poll, initialDelay, mRetryInterval, TimeUnit.MILLISECONDS);

        YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), "Poller started");
    }

    public synchronized void stop() {
        // Stopping an idle poller does nothing; cancel(false) lets a tick already running finish
        // and does not touch the PollTask held in mPollFuture.
        if (!isRunning()) {
            return;
        }
        if (mTimerFuture != null) {
            mTimerFuture.cancel(false);
        }
        YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), "Poller stopped");
    }

    public synchronized void shutdown() {
        stop();
        // Replacing the consumer means callbacks from a poll still in flight after shutdown reach
        // nobody.
        mPayloadConsumer = (payload, status, interval) -> {};
        // The executor accepts no new tasks after this, though tasks already submitted still run.
        mExecutor.shutdown();
        YoLog.d(YoLog.DEBUG_LIFECYCLE, Constant.getLogTag(), "Poller shutdown");
    }

    private synchronized void poll() {
        if (shouldPoll(false)) {
            doPoll(false);
        }
    }

    private void doPoll(boolean findNext) {
        // Timer polls always move mLastPollTime; request polls set it only when it is still zero.
        if (!findNext || mLastPollTime == 0) {
            mLastPollTime = System.currentTimeMillis();
        }
        mPollFuture = mExecutor.submit(new PollTask(mHttpRequester));
    }

    private synchronized boolean shouldPoll(boolean overlap) {
        if (isInFlight()) {
            YoLog.d(YoLog.DEBUG_POLLING, Constant.getLogTag(), "Last poll still in-flight, ignoring");
            return false;
        }
        if (!overlap) {
            // For example, with an interval of 11000 the threshold is 5500, so a tick 3000 ms
            // after the last poll is skipped.
            long last = System.currentTimeMillis() - mLastPollTime;
            double interval = mRetryInterval / 2.0;
            if (last < interval) {
                YoLog.d(YoLog.DEBUG_POLLING, Constant.getLogTag(), "Last poll too recent, ignoring");
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the wait until the next whole interval after lastPoll; with now 25000, lastPoll
     * 10000 and interval 11000, 15000/11000 is 1, giving 10000 + 11000*2 - 25000 = 7000. A zero
     * interval returns 0, which avoids division by zero.
     */
    static long computeTimeToNextInterval(long now, long lastPoll, int interval) {
        return  interval == 0
            ? 0
            : lastPoll + (interval * (1 + Math.abs(now - lastPoll) / interval)) - now;
    }

    /**
     * Not synchronized; reads the future last stored by doPoll, and is false before the first
     * poll.
     */
    public boolean isInFlight() {
        return (mPollFuture != null && !mPollFuture.isDone());
    }
}
