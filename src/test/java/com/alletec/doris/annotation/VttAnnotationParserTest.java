/*
 * Before each test, a JDK HttpServer on a free localhost port serves three fixed VTT bodies; it is
 * stopped afterwards. Each test builds a VttAnnotationSource of title and thumbnail urls, runs
 * VttAnnotationParserImpl.parse, and blocks for the list. Together the tests cover cue-id
 * matching, time parsing with and without hours, the conversion to ContentAnnotation, and the
 * empty result for a missing source, a missing thumbnail url or an unreachable thumbnail file.
 */
package com.alletec.doris.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alletec.doris.sourceresolver.data.ContentAnnotation;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Chapter annotations: thumbnail and title VTT files fetched from a local server, matched by cue id.
 */
public class VttAnnotationParserTest {
    private HttpServer server;
    private String baseUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and backlog 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Cue 2 carries a second text line, and cue 3 starts at one hour.
        serve("/thumbs.vtt", "WEBVTT\n\n1\n00:00:00.000 --> 00:00:10.000\nhttps://img.example/1.jpg\n\n"
                + "2\n00:01:02.500 --> 00:01:10.000\nhttps://img.example/2.jpg\nignored second line\n\n"
                + "3\n01:00:00.000 --> 01:00:05.000\nhttps://img.example/3.jpg\n");
        // Titles are listed in reverse id order, and cue 2 starts at 65 s, later than its
        // thumbnail's 62.5 s.
        serve("/titles.vtt", "WEBVTT\n\n2\n00:01:05.000 --> 00:01:10.000\nKick-off\n\n"
                + "1\n00:00:00.000 --> 00:00:10.000\nPre-game\n");
        // The cue times have no hour field: 01:05.000 is 65 s.
        serve("/short.vtt", "WEBVTT\n\n1\n01:05.000 --> 01:10.000\nhttps://img.example/1.jpg\n");
        server.start();
        // The port is read after start because it was chosen by the system.
        baseUrl = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(String path, String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext(path, exchange -> {
            // The content length is the exact byte count of the UTF-8 body.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Test
    public void matchesTitlesToThumbnailsByCueId() {
        List<VttAnnotation> annotations = new VttAnnotationParserImpl().parse(
                new VttAnnotationSource(baseUrl + "/titles.vtt", baseUrl + "/thumbs.vtt")).blockingGet();

        // One annotation per thumbnail cue, in thumbnail-file order (1, 2, 3) even though the
        // titles come in reverse.
        assertEquals(3, annotations.size());
        // A title's start time wins over its thumbnail's; only the first text line of a cue counts.
        assertEquals(new VttAnnotation(0.0, "https://img.example/1.jpg", "Pre-game"), annotations.get(0));
        // 65.0 is the title's 00:01:05, not the thumbnail's 62.5.
        assertEquals(new VttAnnotation(65.0, "https://img.example/2.jpg", "Kick-off"), annotations.get(1));
        // A thumbnail without a title keeps its own start and an empty title.
        assertEquals(new VttAnnotation(3600.0, "https://img.example/3.jpg", ""), annotations.get(2));

        List<ContentAnnotation> content = VttAnnotationParserKtKt.toContentAnnotations(annotations);
        // Seconds become milliseconds: 65 s gives 65,000 ms.
        assertEquals(65_000.0, content.get(1).getPositionMs(), 0.0);
        assertEquals("https://img.example/2.jpg", content.get(1).getImageUrl());
    }

    @Test
    public void readsCueTimesWithoutHours() {
        List<VttAnnotation> annotations = new VttAnnotationParserImpl().parse(
                new VttAnnotationSource(null, baseUrl + "/short.vtt")).blockingGet();

        assertEquals(new VttAnnotation(65.0, "https://img.example/1.jpg", ""), annotations.get(0));
    }

    @Test
    public void missingOrUnreachableThumbnailsGiveNoAnnotations() {
        VttAnnotationParserImpl parser = new VttAnnotationParserImpl();
        // A null source, a null thumbnail url and a path with no context (the server answers 404)
        // all complete with an empty list rather than an error.
        assertTrue(parser.parse(null).blockingGet().isEmpty());
        assertTrue(parser.parse(new VttAnnotationSource(baseUrl + "/titles.vtt", null)).blockingGet().isEmpty());
        assertTrue(parser.parse(new VttAnnotationSource(baseUrl + "/titles.vtt", baseUrl + "/none.vtt")).blockingGet().isEmpty());
    }
}
