/*
 * Stand-in for the native library "essse" that cn.com.torvarel.fido.util.QRcodeTools loads (SM2
 * keys kept in a secure element, which can't be had here). It keeps no key: generateKey hands the
 * raw private key back to the caller (the SDK stores it) and sign takes it in again. The work is
 * done in software: SM2 key pairs and SM2 signatures (GM/T 0003, recommended 256-bit curve, SM3
 * hash, default user id "1234567812345678"). Only the methods the Java code calls are here:
 * generateKey and sign. Built by scripts/jni.sh into target/native/libessse.so.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

typedef uint64_t bn[4]; /* 256-bit number, least significant limb first */

static const bn P = {0xFFFFFFFFFFFFFFFFULL, 0xFFFFFFFF00000000ULL, 0xFFFFFFFFFFFFFFFFULL, 0xFFFFFFFEFFFFFFFFULL};
static const bn A = {0xFFFFFFFFFFFFFFFCULL, 0xFFFFFFFF00000000ULL, 0xFFFFFFFFFFFFFFFFULL, 0xFFFFFFFEFFFFFFFFULL};
static const bn B = {0xDDBCBD414D940E93ULL, 0xF39789F515AB8F92ULL, 0x4D5A9E4BCF6509A7ULL, 0x28E9FA9E9D9F5E34ULL};
static const bn N = {0x53BBF40939D54123ULL, 0x7203DF6B21C6052BULL, 0xFFFFFFFFFFFFFFFFULL, 0xFFFFFFFEFFFFFFFFULL};
static const bn GX = {0x715A4589334C74C7ULL, 0x8FE30BBFF2660BE1ULL, 0x5F9904466A39C994ULL, 0x32C4AE2C1F198119ULL};
static const bn GY = {0x02DF32E52139F0A0ULL, 0xD0A9877CC62A4740ULL, 0x59BDCEE36B692153ULL, 0xBC3736A2F4F6779CULL};

static int bn_cmp(const bn a, const bn b) {
    for (int i = 3; i >= 0; i--) if (a[i] != b[i]) return a[i] > b[i] ? 1 : -1;
    return 0;
}

static int bn_zero(const bn a) { return (a[0] | a[1] | a[2] | a[3]) == 0; }

static uint64_t bn_add(bn r, const bn a, const bn b) {
    unsigned __int128 c = 0;
    for (int i = 0; i < 4; i++) { c += (unsigned __int128) a[i] + b[i]; r[i] = (uint64_t) c; c >>= 64; }
    return (uint64_t) c;
}

static uint64_t bn_sub(bn r, const bn a, const bn b) {
    uint64_t borrow = 0;
    for (int i = 0; i < 4; i++) {
        uint64_t t = a[i] - b[i] - borrow;
        borrow = (a[i] < b[i]) || (a[i] - b[i] < borrow);
        r[i] = t;
    }
    return borrow;
}

static void add_mod(bn r, const bn a, const bn b, const bn m) {
    bn t;
    uint64_t c = bn_add(t, a, b);
    if (c || bn_cmp(t, m) >= 0) bn_sub(t, t, m);
    memcpy(r, t, sizeof(bn));
}

static void sub_mod(bn r, const bn a, const bn b, const bn m) {
    bn t;
    if (bn_sub(t, a, b)) bn_add(t, t, m);
    memcpy(r, t, sizeof(bn));
}

/* a * b mod m by double-and-add over the bits of b (a, b < m) */
static void mul_mod(bn r, const bn a, const bn b, const bn m) {
    bn t = {0, 0, 0, 0};
    for (int i = 255; i >= 0; i--) {
        add_mod(t, t, t, m);
        if ((b[i / 64] >> (i % 64)) & 1) add_mod(t, t, a, m);
    }
    memcpy(r, t, sizeof(bn));
}

/* a^(m-2) mod m: the inverse for prime m */
static void inv_mod(bn r, const bn a, const bn m) {
    bn e, t = {1, 0, 0, 0};
    const bn two = {2, 0, 0, 0};
    bn_sub(e, m, two);
    for (int i = 255; i >= 0; i--) {
        mul_mod(t, t, t, m);
        if ((e[i / 64] >> (i % 64)) & 1) mul_mod(t, t, a, m);
    }
    memcpy(r, t, sizeof(bn));
}

static void bn_from_bytes(bn r, const uint8_t *b) {
    for (int i = 0; i < 4; i++) {
        uint64_t v = 0;
        for (int j = 0; j < 8; j++) v = (v << 8) | b[(3 - i) * 8 + j];
        r[i] = v;
    }
}

static void bn_to_bytes(uint8_t *b, const bn a) {
    for (int i = 0; i < 4; i++)
        for (int j = 0; j < 8; j++) b[(3 - i) * 8 + j] = (uint8_t) (a[i] >> (56 - 8 * j));
}

/* points in Jacobian coordinates; Z = 0 is the point at infinity */
typedef struct { bn x, y, z; } pt;

static void pt_double(pt *r, const pt *p) {
    if (bn_zero(p->z) || bn_zero(p->y)) { memset(r, 0, sizeof(pt)); return; }
    bn yy, s, m, t, z2, x3, y3, z3;
    mul_mod(yy, p->y, p->y, P);
    mul_mod(s, p->x, yy, P);
    add_mod(s, s, s, P); add_mod(s, s, s, P);           /* S = 4 X Y^2 */
    mul_mod(m, p->x, p->x, P);
    add_mod(t, m, m, P); add_mod(m, t, m, P);           /* 3 X^2 */
    mul_mod(z2, p->z, p->z, P);
    mul_mod(z2, z2, z2, P);
    mul_mod(t, A, z2, P);
    add_mod(m, m, t, P);                                /* M = 3 X^2 + a Z^4 */
    mul_mod(x3, m, m, P);
    sub_mod(x3, x3, s, P); sub_mod(x3, x3, s, P);       /* X3 = M^2 - 2S */
    sub_mod(t, s, x3, P);
    mul_mod(y3, m, t, P);
    mul_mod(t, yy, yy, P);
    add_mod(t, t, t, P); add_mod(t, t, t, P); add_mod(t, t, t, P);
    sub_mod(y3, y3, t, P);                              /* Y3 = M (S - X3) - 8 Y^4 */
    mul_mod(z3, p->y, p->z, P);
    add_mod(z3, z3, z3, P);                             /* Z3 = 2 Y Z */
    memcpy(r->x, x3, sizeof(bn)); memcpy(r->y, y3, sizeof(bn)); memcpy(r->z, z3, sizeof(bn));
}

static void pt_add(pt *r, const pt *p, const pt *q) {
    if (bn_zero(p->z)) { *r = *q; return; }
    if (bn_zero(q->z)) { *r = *p; return; }
    bn z1z1, z2z2, u1, u2, s1, s2, h, rr, hh, hhh, t, x3, y3, z3;
    mul_mod(z1z1, p->z, p->z, P);
    mul_mod(z2z2, q->z, q->z, P);
    mul_mod(u1, p->x, z2z2, P);
    mul_mod(u2, q->x, z1z1, P);
    mul_mod(s1, p->y, z2z2, P); mul_mod(s1, s1, q->z, P);
    mul_mod(s2, q->y, z1z1, P); mul_mod(s2, s2, p->z, P);
    if (bn_cmp(u1, u2) == 0) {
        if (bn_cmp(s1, s2) == 0) pt_double(r, p); else memset(r, 0, sizeof(pt));
        return;
    }
    sub_mod(h, u2, u1, P);
    sub_mod(rr, s2, s1, P);
    mul_mod(hh, h, h, P);
    mul_mod(hhh, hh, h, P);
    mul_mod(t, u1, hh, P);                              /* U1 H^2 */
    mul_mod(x3, rr, rr, P);
    sub_mod(x3, x3, hhh, P); sub_mod(x3, x3, t, P); sub_mod(x3, x3, t, P);
    sub_mod(t, t, x3, P);
    mul_mod(y3, rr, t, P);
    mul_mod(t, s1, hhh, P);
    sub_mod(y3, y3, t, P);
    mul_mod(z3, h, p->z, P); mul_mod(z3, z3, q->z, P);
    memcpy(r->x, x3, sizeof(bn)); memcpy(r->y, y3, sizeof(bn)); memcpy(r->z, z3, sizeof(bn));
}

/* affine (x, y) of k G */
static void base_mul(bn x, bn y, const bn k) {
    pt r, g;
    memset(&r, 0, sizeof(pt));
    memcpy(g.x, GX, sizeof(bn)); memcpy(g.y, GY, sizeof(bn));
    memset(g.z, 0, sizeof(bn)); g.z[0] = 1;
    for (int i = 255; i >= 0; i--) {
        pt_double(&r, &r);
        if ((k[i / 64] >> (i % 64)) & 1) pt_add(&r, &r, &g);
    }
    bn zi, zi2;
    inv_mod(zi, r.z, P);
    mul_mod(zi2, zi, zi, P);
    mul_mod(x, r.x, zi2, P);
    mul_mod(zi2, zi2, zi, P);
    mul_mod(y, r.y, zi2, P);
}

/* SM3 (GM/T 0004) */
#define ROTL(x, n) (((x) << ((n) & 31)) | ((x) >> ((32 - ((n) & 31)) & 31)))
#define P0(x) ((x) ^ ROTL((x), 9) ^ ROTL((x), 17))
#define P1(x) ((x) ^ ROTL((x), 15) ^ ROTL((x), 23))

typedef struct { uint32_t v[8]; uint8_t buf[64]; size_t len; uint64_t total; } sm3;

static void sm3_block(sm3 *c, const uint8_t *b) {
    uint32_t w[68], w1[64], a[8];
    for (int j = 0; j < 16; j++) w[j] = (uint32_t) b[4 * j] << 24 | b[4 * j + 1] << 16 | b[4 * j + 2] << 8 | b[4 * j + 3];
    for (int j = 16; j < 68; j++) {
        uint32_t x = w[j - 16] ^ w[j - 9] ^ ROTL(w[j - 3], 15);
        w[j] = P1(x) ^ ROTL(w[j - 13], 7) ^ w[j - 6];
    }
    for (int j = 0; j < 64; j++) w1[j] = w[j] ^ w[j + 4];
    memcpy(a, c->v, sizeof(a));
    for (int j = 0; j < 64; j++) {
        uint32_t t = j < 16 ? 0x79CC4519U : 0x7A879D8AU;
        uint32_t ss1 = ROTL(ROTL(a[0], 12) + a[4] + ROTL(t, j), 7);
        uint32_t ss2 = ss1 ^ ROTL(a[0], 12);
        uint32_t ff = j < 16 ? a[0] ^ a[1] ^ a[2] : (a[0] & a[1]) | (a[0] & a[2]) | (a[1] & a[2]);
        uint32_t gg = j < 16 ? a[4] ^ a[5] ^ a[6] : (a[4] & a[5]) | (~a[4] & a[6]);
        uint32_t tt1 = ff + a[3] + ss2 + w1[j];
        uint32_t tt2 = gg + a[7] + ss1 + w[j];
        a[3] = a[2]; a[2] = ROTL(a[1], 9); a[1] = a[0]; a[0] = tt1;
        a[7] = a[6]; a[6] = ROTL(a[5], 19); a[5] = a[4]; a[4] = P0(tt2);
    }
    for (int i = 0; i < 8; i++) c->v[i] ^= a[i];
}

static void sm3_init(sm3 *c) {
    static const uint32_t iv[8] = {0x7380166F, 0x4914B2B9, 0x172442D7, 0xDA8A0600,
                                   0xA96F30BC, 0x163138AA, 0xE38DEE4D, 0xB0FB0E4E};
    memcpy(c->v, iv, sizeof(iv));
    c->len = 0;
    c->total = 0;
}

static void sm3_update(sm3 *c, const uint8_t *d, size_t n) {
    c->total += n;
    while (n--) {
        c->buf[c->len++] = *d++;
        if (c->len == 64) { sm3_block(c, c->buf); c->len = 0; }
    }
}

static void sm3_final(sm3 *c, uint8_t out[32]) {
    uint64_t bits = c->total * 8;
    uint8_t pad = 0x80, zero = 0, l[8];
    sm3_update(c, &pad, 1);
    while (c->len != 56) sm3_update(c, &zero, 1);
    for (int i = 0; i < 8; i++) l[i] = (uint8_t) (bits >> (56 - 8 * i));
    sm3_update(c, l, 8);
    for (int i = 0; i < 8; i++) {
        out[4 * i] = c->v[i] >> 24; out[4 * i + 1] = c->v[i] >> 16;
        out[4 * i + 2] = c->v[i] >> 8; out[4 * i + 3] = c->v[i];
    }
}

/* a random number in [1, n-1] from /dev/urandom */
static int rand_scalar(bn k) {
    uint8_t b[32];
    const bn one = {1, 0, 0, 0};
    bn nm1;
    bn_sub(nm1, N, one);
    FILE *f = fopen("/dev/urandom", "rb");
    if (!f) return 0;
    do {
        if (fread(b, 1, 32, f) != 32) { fclose(f); return 0; }
        bn_from_bytes(k, b);
    } while (bn_zero(k) || bn_cmp(k, nm1) >= 0);
    fclose(f);
    return 1;
}

/* e = SM3(Z || msg), Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA) */
static void sm2_digest(bn e, const uint8_t pub[64], const uint8_t *msg, size_t n) {
    static const char id[] = "1234567812345678";
    uint8_t entl[2] = {0, (uint8_t) (8 * (sizeof(id) - 1))}, b[32], z[32];
    sm3 c;
    sm3_init(&c);
    sm3_update(&c, entl, 2);
    sm3_update(&c, (const uint8_t *) id, sizeof(id) - 1);
    bn_to_bytes(b, A); sm3_update(&c, b, 32);
    bn_to_bytes(b, B); sm3_update(&c, b, 32);
    bn_to_bytes(b, GX); sm3_update(&c, b, 32);
    bn_to_bytes(b, GY); sm3_update(&c, b, 32);
    sm3_update(&c, pub, 64);
    sm3_final(&c, z);
    sm3_init(&c);
    sm3_update(&c, z, 32);
    sm3_update(&c, msg, n);
    sm3_final(&c, b);
    bn_from_bytes(e, b);
    if (bn_cmp(e, N) >= 0) bn_sub(e, e, N);
}

/* SM2 signature (r, s) of msg with private key d; 0 on failure */
static int sm2_sign(uint8_t r_out[32], uint8_t s_out[32], const uint8_t prv[32], const uint8_t pub[64],
                    const uint8_t *msg, size_t n) {
    bn d, e, k, x1, y1, r, s, t, u;
    const bn one = {1, 0, 0, 0};
    bn_from_bytes(d, prv);
    sm2_digest(e, pub, msg, n);
    for (;;) {
        if (!rand_scalar(k)) return 0;
        base_mul(x1, y1, k);
        if (bn_cmp(x1, N) >= 0) bn_sub(x1, x1, N);
        add_mod(r, e, x1, N);
        add_mod(t, r, k, N);
        if (bn_zero(r) || bn_zero(t)) continue;
        add_mod(t, d, one, N);
        inv_mod(t, t, N);                               /* (1 + d)^-1 */
        mul_mod(u, r, d, N);
        sub_mod(u, k, u, N);                            /* k - r d */
        mul_mod(s, t, u, N);
        if (bn_zero(s)) continue;
        bn_to_bytes(r_out, r);
        bn_to_bytes(s_out, s);
        return 1;
    }
}

static jobject new_object(JNIEnv *env, const char *cls, jbyteArray a, jbyteArray b) {
    jclass c = (*env)->FindClass(env, cls);
    if (!c) return NULL;
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", "([B[B)V");
    return init ? (*env)->NewObject(env, c, init, a, b) : NULL;
}

static jbyteArray to_array(JNIEnv *env, const uint8_t *b, int n) {
    jbyteArray a = (*env)->NewByteArray(env, n);
    if (a) (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) b);
    return a;
}

/* SM2KeyPair(prvKey = d, 32 bytes; pubKey = x || y, 64 bytes), or null */
JNIEXPORT jobject JNICALL
Java_cn_com_torvarel_fido_util_QRcodeTools_generateKey(JNIEnv *env, jclass cls, jobject ctx, jstring userID) {
    bn d, x, y;
    uint8_t prv[32], pub[64];
    if (!rand_scalar(d)) return NULL;
    base_mul(x, y, d);
    bn_to_bytes(prv, d);
    bn_to_bytes(pub, x);
    bn_to_bytes(pub + 32, y);
    return new_object(env, "cn/com/torvarel/fido/bean/SM2KeyPair", to_array(env, prv, 32), to_array(env, pub, 64));
}

/* SM2Signature(r, s) over signData with the private key metaInfo and the public key usim, or null */
JNIEXPORT jobject JNICALL
Java_cn_com_torvarel_fido_util_QRcodeTools_sign(JNIEnv *env, jclass cls, jobject ctx, jstring user,
                                                 jbyteArray metaInfo, jbyteArray signData, jbyteArray usim) {
    if (!metaInfo || !signData || !usim) return NULL;
    if ((*env)->GetArrayLength(env, metaInfo) != 32 || (*env)->GetArrayLength(env, usim) != 64) return NULL;
    uint8_t prv[32], pub[64], r[32], s[32];
    (*env)->GetByteArrayRegion(env, metaInfo, 0, 32, (jbyte *) prv);
    (*env)->GetByteArrayRegion(env, usim, 0, 64, (jbyte *) pub);
    jsize n = (*env)->GetArrayLength(env, signData);
    jbyte *msg = (*env)->GetByteArrayElements(env, signData, NULL);
    if (!msg) return NULL;
    int ok = sm2_sign(r, s, prv, pub, (const uint8_t *) msg, (size_t) n);
    (*env)->ReleaseByteArrayElements(env, signData, msg, JNI_ABORT);
    if (!ok) return NULL;
    return new_object(env, "cn/com/torvarel/fido/bean/SM2Signature", to_array(env, r, 32), to_array(env, s, 32));
}
