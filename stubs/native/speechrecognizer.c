/*
 * Stands in for the speech client's native recognizer (SpeechRecognizer's JNI methods) and for
 * the speech server behind it. It records as the client does: on startListening a thread starts
 * the audio capture, reports ready, reads one chunk after another and hands each to onRecord,
 * paced at the capture's real rate (16 kHz mono). The user's end point (sendUserEndPointDetect)
 * stops the capture and the thread answers with a result and goes inactive; stopListening stops it
 * with no answer. The server stand-in recognizes nothing itself: it answers with the transcript
 * that goes with the recording the device's microphone plays, the file beside the sound the setting
 * "watch.microphone.recording" names with .txt in place of its extension. Its lines are the
 * result's five texts, best first; with no transcript, the texts are empty (no words).
 * Built by the Maven build into target/native/libNaverspeechJNI-1.1.17.so.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define SAMPLE_RATE 16000

static JavaVM *vm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static volatile int running;
static volatile int endPointRequested;
static volatile int cancelled;
static jobject recognizer;
static pthread_t worker;
static int epdType;

static jlong nowMicros(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (jlong) ts.tv_sec * 1000000 + ts.tv_nsec / 1000;
}

static void callVoid(JNIEnv *env, const char *name, const char *sig, ...) {
    jclass cls = (*env)->GetObjectClass(env, recognizer);
    jmethodID id = (*env)->GetMethodID(env, cls, name, sig);
    va_list args;
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, recognizer, id, args);
    va_end(args);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, cls);
}

static jint callInt(JNIEnv *env, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, recognizer);
    jint result = (*env)->CallIntMethod(env, recognizer, (*env)->GetMethodID(env, cls, name, "()I"));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        result = -1;
    }
    (*env)->DeleteLocalRef(env, cls);
    return result;
}

static void readTranscript(JNIEnv *env, char texts[5][1024]) {
    memset(texts, 0, 5 * 1024);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "watch.microphone.recording");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
    if (value == NULL) {
        return;
    }
    const char *recording = (*env)->GetStringUTFChars(env, value, NULL);
    char path[4096];
    snprintf(path, sizeof path - 4, "%s", recording);
    (*env)->ReleaseStringUTFChars(env, value, recording);
    if (path[0] == '\0') {
        return;
    }
    char *dot = strrchr(path, '.');
    if (dot != NULL && strchr(dot, '/') == NULL) {
        *dot = '\0';
    }
    strcat(path, ".txt");
    FILE *transcript = fopen(path, "r");
    if (transcript == NULL) {
        return;
    }
    for (int i = 0; i < 5 && fgets(texts[i], 1024, transcript) != NULL; i++) {
        texts[i][strcspn(texts[i], "\r\n")] = '\0';
    }
    fclose(transcript);
}

static void sendResult(JNIEnv *env, jlong recordedMillis) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jobjectArray response = (*env)->NewObjectArray(env, 8, stringClass, NULL);
    char buffer[32];
    char texts[5][1024];
    readTranscript(env, texts);
    for (int i = 0; i < 5; i++) {
        (*env)->SetObjectArrayElement(env, response, i, (*env)->NewStringUTF(env, texts[i]));
    }
    (*env)->SetObjectArrayElement(env, response, 5, (*env)->NewStringUTF(env, "0"));
    snprintf(buffer, sizeof buffer, "%lld", (long long) recordedMillis);
    (*env)->SetObjectArrayElement(env, response, 6, (*env)->NewStringUTF(env, buffer));
    (*env)->SetObjectArrayElement(env, response, 7, (*env)->NewStringUTF(env, "0"));
    callVoid(env, "onResult", "([Ljava/lang/Object;)V", response);
}

static void *listen(void *unused) {
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    jclass cls = (*env)->GetObjectClass(env, recognizer);
    jmethodID record = (*env)->GetMethodID(env, cls, "record", "()[S");

    if (callInt(env, "startAudioRecording") != 0) {
        callVoid(env, "onError", "(I)V", (jint) 1);
        running = 0;
        callVoid(env, "onInactive", "()V");
    } else {
        callVoid(env, "onEndPointDetectTypeSelected", "(I)V", (jint) epdType);
        callVoid(env, "onReady", "()V");
        jlong start = nowMicros();
        jlong samples = 0;
        while (!endPointRequested && !cancelled) {
            jshortArray data = (jshortArray) (*env)->CallObjectMethod(env, recognizer, record);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
                data = NULL;
            }
            if (data == NULL) {
                callVoid(env, "onError", "(I)V", (jint) 2);
                cancelled = 1;
                break;
            }
            samples += (*env)->GetArrayLength(env, data);
            callVoid(env, "onRecord", "([S)V", data);
            (*env)->DeleteLocalRef(env, data);
            jlong due = start + samples * 1000000 / SAMPLE_RATE;
            jlong now = nowMicros();
            if (due > now) {
                usleep((useconds_t) (due - now));
            }
        }
        callInt(env, "stopAudioRecording");
        if (!cancelled) {
            callVoid(env, "onEndPointDetected", "()V");
            sendResult(env, samples * 1000 / SAMPLE_RATE);
        }
        running = 0;
        if (!cancelled) {
            callVoid(env, "onInactive", "()V");
        }
    }
    (*env)->DeleteLocalRef(env, cls);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void join(JNIEnv *env) {
    if (recognizer != NULL) {
        pthread_join(worker, NULL);
        (*env)->DeleteGlobalRef(env, recognizer);
        recognizer = NULL;
    }
}

JNIEXPORT jstring JNICALL Java_com_naver_speech_clientapi_SpeechRecognizer_setupJNI(JNIEnv *env, jclass cls,
        jstring clientVer, jstring sysType, jstring sysVer, jstring vocabularyTitle, jobject context) {
    (*env)->GetJavaVM(env, &vm);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_naver_speech_clientapi_SpeechRecognizer_initializeJNI(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_naver_speech_clientapi_SpeechRecognizer_releaseJNI(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    cancelled = 1;
    join(env);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL Java_com_naver_speech_clientapi_SpeechRecognizer_isRunningJNI(JNIEnv *env, jobject self) {
    return running ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_naver_speech_clientapi_SpeechRecognizer_stopListeningJNI(JNIEnv *env, jobject self) {
    if (!running) {
        return JNI_FALSE;
    }
    cancelled = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_naver_speech_clientapi_SpeechRecognizer_startListeningJNI(JNIEnv *env, jobject self,
        jint serviceType, jint languageType, jboolean endPointDetectEnabled, jint endPointDetectType,
        jstring userKey, jstring boostWords) {
    pthread_mutex_lock(&lock);
    if (running) {
        pthread_mutex_unlock(&lock);
        return JNI_FALSE;
    }
    join(env);
    recognizer = (*env)->NewGlobalRef(env, self);
    epdType = endPointDetectType;
    endPointRequested = 0;
    cancelled = 0;
    running = 1;
    pthread_create(&worker, NULL, listen, NULL);
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_naver_speech_clientapi_SpeechRecognizer_selectEPDTypeInHybridJNI(JNIEnv *env, jobject self,
        jint endPointDetectType) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_naver_speech_clientapi_SpeechRecognizer_sendUserEPDJNI(JNIEnv *env, jobject self) {
    if (!running) {
        return JNI_FALSE;
    }
    endPointRequested = 1;
    return JNI_TRUE;
}
