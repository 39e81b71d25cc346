/* Stand-in for the native game library libcocos2dcpp (the game is not rebuilt here): it exports
 * PetMonster's two natives, and each reports its own name through android.util.Log under the tag
 * "cocos2dcpp". */
#include <jni.h>

static void report(JNIEnv *env, const char *name) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, name));
}

JNIEXPORT void JNICALL Java_com_me_petmonster_PetMonster_didRatedApp(JNIEnv *env, jclass cls) {
	report(env, "didRatedApp");
}

JNIEXPORT void JNICALL Java_com_me_petmonster_PetMonster_didRateRefusedApp(JNIEnv *env, jclass cls) {
	report(env, "didRateRefusedApp");
}
