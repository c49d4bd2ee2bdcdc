/*
 * Stand-in for the native library AvAecifsJNI, which checks workspace names on the shared storage
 * and cannot be had. The storage is not rebuilt: a workspace is a directory under the folder that
 * the environment variable WORKSPACE_ROOT names (the current directory when it is unset).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

JNIEXPORT jboolean JNICALL Java_com_dratetro_utils_provider_WorkSpace_ValidateWorkspace(JNIEnv *env, jobject self, jstring jName)
{
	if (jName == NULL)
		return JNI_FALSE;
	const char *name = (*env)->GetStringUTFChars(env, jName, NULL);
	jboolean result = JNI_FALSE;
	if (name[0] != '\0' && strpbrk(name, "/\\") == NULL)
	{
		const char *root = getenv("WORKSPACE_ROOT");
		if (root == NULL)
			root = ".";
		size_t size = strlen(root) + strlen(name) + 2;
		char *path = malloc(size);
		snprintf(path, size, "%s/%s", root, name);
		struct stat st;
		result = (stat(path, &st) == 0 && S_ISDIR(st.st_mode)) ? JNI_TRUE : JNI_FALSE;
		free(path);
	}
	(*env)->ReleaseStringUTFChars(env, jName, name);
	return result;
}
