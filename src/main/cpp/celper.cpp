#include <jni.h>
#include <openssl/evp.h>

extern "C" JNIEXPORT jstring JNICALL Java_com_anchorfree_tools_Celper_NativeDusk(JNIEnv *env, jclass, jobject context) {
    return (jstring) env->CallObjectMethod(
            context, env->GetMethodID(env->GetObjectClass(context), "getPackageName", "()Ljava/lang/String;"));
}

extern "C" JNIEXPORT jbyteArray JNICALL Java_com_anchorfree_tools_Celper_NativeThereAndBackA(
        JNIEnv *env, jclass, jbyteArray input, jbyteArray key, jint mode, jbyteArray extra, jboolean forward) {
    jsize length = env->GetArrayLength(input);
    unsigned char *out = new unsigned char[length + EVP_MAX_BLOCK_LENGTH];
    env->GetByteArrayRegion(input, 0, length, (jbyte *) out);
    jbyte *k = env->GetByteArrayElements(key, nullptr), *iv = env->GetByteArrayElements(extra, nullptr);
    int written, last;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    bool ok = EVP_CipherInit(ctx, EVP_get_cipherbynid(mode), (unsigned char *) k, (unsigned char *) iv, forward)
            && EVP_CipherUpdate(ctx, out, &written, out, length) && EVP_CipherFinal(ctx, out + written, &last);
    EVP_CIPHER_CTX_free(ctx);
    env->ReleaseByteArrayElements(key, k, JNI_ABORT);
    env->ReleaseByteArrayElements(extra, iv, JNI_ABORT);
    jbyteArray result = ok ? env->NewByteArray(written + last) : nullptr;
    if (ok) env->SetByteArrayRegion(result, 0, written + last, (jbyte *) out);
    delete[] out;
    return result;
}
