/*
 * Stand-in for the native library MySecureApp that MyApp1 loads in its static initializer: it
 * supplies MyApp1's five native methods from stubs/settings.properties (the file the bank
 * stand-in reads too), whose path is given at build time as SETTINGS_FILE. A missing key gives null.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring setting(JNIEnv *env, const char *key) {
    char line[512];
    size_t len = strlen(key);
    jstring value = NULL;
    FILE *file = fopen(SETTINGS_FILE, "r");
    if (file == NULL) return NULL;
    while (value == NULL && fgets(line, sizeof line, file) != NULL) {
        if (strncmp(line, key, len) == 0 && line[len] == '=') {
            line[strcspn(line, "\r\n")] = '\0';
            value = (*env)->NewStringUTF(env, line + len + 1);
        }
    }
    fclose(file);
    return value;
}

#define VALUE(name) JNIEXPORT jstring JNICALL \
    Java_com_altetix_cedge_cedge_autologout1_MyApp1_##name(JNIEnv *env, jclass type) { \
        return setting(env, #name); }

VALUE(appUsername)
VALUE(appUserPass)
VALUE(keyValue)
VALUE(bankId)
VALUE(algorithm)
