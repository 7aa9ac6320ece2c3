/* Stand-in for the game's native engine, libgame.so: sendToken prints what it receives on Java's System.out. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_dorvalor_qihoo_DorvalorGame_sendToken(JNIEnv *env, jobject self, jlong primary, jstring code)
{
	char line[512];
	const char *text = (*env)->GetStringUTFChars(env, code, NULL);
	snprintf(line, sizeof line, "sendToken(%lld, %s)", (long long) primary, text);
	(*env)->ReleaseStringUTFChars(env, code, text);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}
