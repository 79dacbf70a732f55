/*
 * Stand-in for the app's native library "native-lib" (loaded by
 * com.drabelix.sentaiapi.data.session.SentaiHeaders), whose source is not in the tree.
 * It holds no secret of the real service. It computes:
 *   generateNonce:     the nonce header: the minute stamp it is given (yyMMddHHmm, server time),
 *                      then 16 random hex digits;
 *   generateSignature: HMAC-SHA256, keyed with the session's application id, over
 *                      "nonce|deviceId|visitId|userId|profileId|postFields", as lower-case hex.
 * The backend stand-in (stubs/java/stubs/backend) checks the signature the same way.
 * Built by gcc during the Maven build (pom.xml, exec-maven-plugin "native-lib").
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const uint32_t K[64] = {
    0x428a2f98, 0x71374491, 0xb5c0fbcf, 0xe9b5dba5, 0x3956c25b, 0x59f111f1, 0x923f82a4, 0xab1c5ed5,
    0xd807aa98, 0x12835b01, 0x243185be, 0x550c7dc3, 0x72be5d74, 0x80deb1fe, 0x9bdc06a7, 0xc19bf174,
    0xe49b69c1, 0xefbe4786, 0x0fc19dc6, 0x240ca1cc, 0x2de92c6f, 0x4a7484aa, 0x5cb0a9dc, 0x76f988da,
    0x983e5152, 0xa831c66d, 0xb00327c8, 0xbf597fc7, 0xc6e00bf3, 0xd5a79147, 0x06ca6351, 0x14292967,
    0x27b70a85, 0x2e1b2138, 0x4d2c6dfc, 0x53380d13, 0x650a7354, 0x766a0abb, 0x81c2c92e, 0x92722c85,
    0xa2bfe8a1, 0xa81a664b, 0xc24b8b70, 0xc76c51a3, 0xd192e819, 0xd6990624, 0xf40e3585, 0x106aa070,
    0x19a4c116, 0x1e376c08, 0x2748774c, 0x34b0bcb5, 0x391c0cb3, 0x4ed8aa4a, 0x5b9cca4f, 0x682e6ff3,
    0x748f82ee, 0x78a5636f, 0x84c87814, 0x8cc70208, 0x90befffa, 0xa4506ceb, 0xbef9a3f7, 0xc67178f2};

typedef struct { uint32_t h[8]; uint8_t buf[64]; uint64_t len; size_t n; } sha256;

#define ROR(x, r) (((x) >> (r)) | ((x) << (32 - (r))))

static void sha256_block(sha256 *s, const uint8_t *p) {
    uint32_t w[64], v[8], i;
    for (i = 0; i < 16; i++) w[i] = (uint32_t) p[4 * i] << 24 | p[4 * i + 1] << 16 | p[4 * i + 2] << 8 | p[4 * i + 3];
    for (i = 16; i < 64; i++)
        w[i] = w[i - 16] + (ROR(w[i - 15], 7) ^ ROR(w[i - 15], 18) ^ (w[i - 15] >> 3)) + w[i - 7]
             + (ROR(w[i - 2], 17) ^ ROR(w[i - 2], 19) ^ (w[i - 2] >> 10));
    memcpy(v, s->h, sizeof v);
    for (i = 0; i < 64; i++) {
        uint32_t t1 = v[7] + (ROR(v[4], 6) ^ ROR(v[4], 11) ^ ROR(v[4], 25)) + ((v[4] & v[5]) ^ (~v[4] & v[6])) + K[i] + w[i];
        uint32_t t2 = (ROR(v[0], 2) ^ ROR(v[0], 13) ^ ROR(v[0], 22)) + ((v[0] & v[1]) ^ (v[0] & v[2]) ^ (v[1] & v[2]));
        memmove(v + 1, v, 7 * sizeof(uint32_t));
        v[4] += t1;
        v[0] = t1 + t2;
    }
    for (i = 0; i < 8; i++) s->h[i] += v[i];
}

static void sha256_init(sha256 *s) {
    static const uint32_t h0[8] = {0x6a09e667, 0xbb67ae85, 0x3c6ef372, 0xa54ff53a, 0x510e527f, 0x9b05688c, 0x1f83d9ab, 0x5be0cd19};
    memcpy(s->h, h0, sizeof h0);
    s->len = 0;
    s->n = 0;
}

static void sha256_update(sha256 *s, const void *data, size_t len) {
    const uint8_t *p = data;
    s->len += len;
    while (len--) {
        s->buf[s->n++] = *p++;
        if (s->n == 64) { sha256_block(s, s->buf); s->n = 0; }
    }
}

static void sha256_final(sha256 *s, uint8_t out[32]) {
    uint64_t bits = s->len * 8;
    uint8_t pad = 0x80, zero = 0, lenbuf[8];
    int i;
    sha256_update(s, &pad, 1);
    while (s->n != 56) sha256_update(s, &zero, 1);
    for (i = 0; i < 8; i++) lenbuf[i] = (uint8_t) (bits >> (56 - 8 * i));
    sha256_update(s, lenbuf, 8);
    for (i = 0; i < 32; i++) out[i] = (uint8_t) (s->h[i / 4] >> (24 - 8 * (i % 4)));
}

/* HMAC-SHA256 (RFC 2104) of msg under key */
static void hmac_sha256(const char *key, const char *msg, size_t msglen, uint8_t out[32]) {
    uint8_t k[64] = {0}, ipad[64], opad[64], inner[32];
    size_t klen = strlen(key), i;
    sha256 s;
    if (klen > 64) { sha256_init(&s); sha256_update(&s, key, klen); sha256_final(&s, k); }
    else memcpy(k, key, klen);
    for (i = 0; i < 64; i++) { ipad[i] = k[i] ^ 0x36; opad[i] = k[i] ^ 0x5c; }
    sha256_init(&s); sha256_update(&s, ipad, 64); sha256_update(&s, msg, msglen); sha256_final(&s, inner);
    sha256_init(&s); sha256_update(&s, opad, 64); sha256_update(&s, inner, 32); sha256_final(&s, out);
}

/* a String getter of the session, as a malloc'd UTF-8 copy ("" for null) */
static char *session_string(JNIEnv *env, jobject session, const char *getter) {
    jclass cls = (*env)->GetObjectClass(env, session);
    jstring value = (jstring) (*env)->CallObjectMethod(env, session, (*env)->GetMethodID(env, cls, getter, "()Ljava/lang/String;"));
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : "";
    char *copy = strdup(chars);
    if (value) (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

static int session_int(JNIEnv *env, jobject session, const char *getter) {
    jclass cls = (*env)->GetObjectClass(env, session);
    return (*env)->CallIntMethod(env, session, (*env)->GetMethodID(env, cls, getter, "()I"));
}

static char *java_string(JNIEnv *env, jstring s) {
    const char *chars = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    char *copy = strdup(chars);
    if (s) (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

JNIEXPORT jstring JNICALL
Java_com_drabelix_sentaiapi_data_session_SentaiHeaders_generateNonce(JNIEnv *env, jobject self, jobject session, jstring noncePart) {
    char *part = java_string(env, noncePart);
    unsigned char random[8] = {0};
    char nonce[128];
    int i, len;
    FILE *f = fopen("/dev/urandom", "rb");
    if (f) { if (fread(random, 1, sizeof random, f) != sizeof random) random[0] ^= (unsigned char) rand(); fclose(f); }
    len = snprintf(nonce, 96, "%s", part);
    for (i = 0; i < 8; i++) len += snprintf(nonce + len, sizeof nonce - len, "%02x", random[i]);
    free(part);
    return (*env)->NewStringUTF(env, nonce);
}

JNIEXPORT jstring JNICALL
Java_com_drabelix_sentaiapi_data_session_SentaiHeaders_generateSignature(JNIEnv *env, jobject self, jobject context,
        jobject session, jstring nonceHeader, jstring postFields) {
    char *appId = session_string(env, session, "getApplicationId");
    char *deviceId = session_string(env, session, "getDeviceId");
    char *visitId = session_string(env, session, "getVisitId");
    char *nonce = java_string(env, nonceHeader);
    char *body = java_string(env, postFields);
    int userId = session_int(env, session, "getUserId"), profileId = session_int(env, session, "getProfileId");
    size_t size = strlen(nonce) + strlen(deviceId) + strlen(visitId) + strlen(body) + 64;
    char *msg = malloc(size), hex[65];
    uint8_t mac[32];
    int i, len = snprintf(msg, size, "%s|%s|%s|%d|%d|%s", nonce, deviceId, visitId, userId, profileId, body);
    hmac_sha256(appId, msg, (size_t) len, mac);
    for (i = 0; i < 32; i++) sprintf(hex + 2 * i, "%02x", mac[i]);
    free(appId); free(deviceId); free(visitId); free(nonce); free(body); free(msg);
    return (*env)->NewStringUTF(env, hex);
}
