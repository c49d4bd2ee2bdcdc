/*
 * Stand-in for the native library AvUnityUtilsJNI, which converts paths on the shared storage's
 * file server and cannot be had. The storage is not rebuilt: a network path \\SERVER\dir\file
 * stands for the local path /dir/file on this machine.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/stat.h>

/* Gives the local form of \\SERVER\dir\file as a new string, or NULL when not in that form. */
static char *NetToLocal(const char *net)
{
	if (strncmp(net, "\\\\", 2) != 0)
		return NULL;
	const char *rest = strchr(net + 2, '\\');
	if (rest == NULL || rest == net + 2)
		return NULL;
	char *local = strdup(rest);
	for (char *p = local; *p; p++)
		if (*p == '\\')
			*p = '/';
	return local;
}

JNIEXPORT jstring JNICALL Java_com_dratetro_utils_UNCPath_LocalToNetPath(JNIEnv *env, jclass cls, jstring jLocal, jstring jServer)
{
	if (jLocal == NULL)
		return NULL;
	const char *local = (*env)->GetStringUTFChars(env, jLocal, NULL);
	jstring result = NULL;
	if (local[0] == '/')
	{
		char host[256] = "";
		const char *server = host;
		if (jServer != NULL)
			server = (*env)->GetStringUTFChars(env, jServer, NULL);
		else
			gethostname(host, sizeof(host) - 1);
		size_t size = strlen(server) + strlen(local) + 3;
		char *net = malloc(size);
		snprintf(net, size, "\\\\%s%s", server, local);
		for (char *p = net + 2; *p; p++)
			if (*p == '/')
				*p = '\\';
		result = (*env)->NewStringUTF(env, net);
		free(net);
		if (jServer != NULL)
			(*env)->ReleaseStringUTFChars(env, jServer, server);
	}
	(*env)->ReleaseStringUTFChars(env, jLocal, local);
	return result;
}

JNIEXPORT jstring JNICALL Java_com_dratetro_utils_UNCPath_NetToLocalPath(JNIEnv *env, jclass cls, jstring jNet)
{
	if (jNet == NULL)
		return NULL;
	const char *net = (*env)->GetStringUTFChars(env, jNet, NULL);
	char *local = NetToLocal(net);
	(*env)->ReleaseStringUTFChars(env, jNet, net);
	jstring result = (local == NULL) ? NULL : (*env)->NewStringUTF(env, local);
	free(local);
	return result;
}

/* 0 (PROENCODE_DLL_VALID) when the network path names an existing file, else -1. */
JNIEXPORT jint JNICALL Java_com_dratetro_utils_UNCPath_AvidQTLocalizeUrl(JNIEnv *env, jclass cls, jstring jNet)
{
	if (jNet == NULL)
		return -1;
	const char *net = (*env)->GetStringUTFChars(env, jNet, NULL);
	char *local = NetToLocal(net);
	(*env)->ReleaseStringUTFChars(env, jNet, net);
	struct stat st;
	jint result = (local != NULL && stat(local, &st) == 0 && S_ISREG(st.st_mode)) ? 0 : -1;
	free(local);
	return result;
}
