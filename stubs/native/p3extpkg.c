/*
 * Stands in for the native library p3extpkg (the link from valnolia.JniExtPkg to the desktop
 * accounting package). Each of the 17 natives of JniExtPkg forwards its name and its string
 * arguments to the static Java method stubs.AccountingPackage.call(String, String[]), which answers
 * as the accounting package would; its String reply is returned as is.
 *
 * Build (the Maven test build does this into target/native):
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -o target/native/libp3extpkg.so stubs/native/p3extpkg.c
 * Run with -Djava.library.path=target/native and stubs.AccountingPackage on the class path.
 */
#include <jni.h>
#include <stdarg.h>

static jclass pkgClass = NULL;
static jmethodID callMethod = NULL;

/* The class is found through the loader of the class that declared the native (JniExtPkg),
   else through the thread's context class loader. */
static jclass findPackage(JNIEnv *env)
{
	jclass c = (*env)->FindClass(env, "stubs/AccountingPackage");
	if (c != NULL)
		return c;
	(*env)->ExceptionClear(env);
	jclass thr = (*env)->FindClass(env, "java/lang/Thread");
	jobject cur = (*env)->CallStaticObjectMethod(env, thr,
		(*env)->GetStaticMethodID(env, thr, "currentThread", "()Ljava/lang/Thread;"));
	jobject ldr = (*env)->CallObjectMethod(env, cur,
		(*env)->GetMethodID(env, thr, "getContextClassLoader", "()Ljava/lang/ClassLoader;"));
	jclass cl = (*env)->FindClass(env, "java/lang/ClassLoader");
	jstring nm = (*env)->NewStringUTF(env, "stubs.AccountingPackage");
	return (jclass) (*env)->CallObjectMethod(env, ldr,
		(*env)->GetMethodID(env, cl, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;"), nm);
}

static jstring forward(JNIEnv *env, const char *name, int n, ...)
{
	if (callMethod == NULL) {
		jclass c = findPackage(env);
		if (c == NULL)
			return NULL;	/* the pending ClassNotFoundException reaches the caller */
		pkgClass = (jclass) (*env)->NewGlobalRef(env, c);
		callMethod = (*env)->GetStaticMethodID(env, pkgClass, "call",
			"(Ljava/lang/String;[Ljava/lang/String;)Ljava/lang/String;");
		if (callMethod == NULL)
			return NULL;
	}
	jobjectArray args = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
	va_list ap;
	va_start(ap, n);
	for (int i = 0; i < n; i++)
		(*env)->SetObjectArrayElement(env, args, i, va_arg(ap, jstring));
	va_end(ap);
	return (jstring) (*env)->CallStaticObjectMethod(env, pkgClass, callMethod,
		(*env)->NewStringUTF(env, name), args);
}

#define NATIVE0(nm) \
	JNIEXPORT jstring JNICALL Java_valnolia_JniExtPkg_##nm(JNIEnv *env, jobject self) \
	{ return forward(env, #nm, 0); }
#define NATIVE1(nm) \
	JNIEXPORT jstring JNICALL Java_valnolia_JniExtPkg_##nm(JNIEnv *env, jobject self, jstring a) \
	{ return forward(env, #nm, 1, a); }
#define NATIVE3(nm) \
	JNIEXPORT jstring JNICALL Java_valnolia_JniExtPkg_##nm(JNIEnv *env, jobject self, \
		jstring a, jstring b, jstring c) \
	{ return forward(env, #nm, 3, a, b, c); }
#define NATIVE8(nm) \
	JNIEXPORT jstring JNICALL Java_valnolia_JniExtPkg_##nm(JNIEnv *env, jobject self, \
		jstring a, jstring b, jstring c, jstring d, jstring e, jstring f, jstring g, jstring h) \
	{ return forward(env, #nm, 8, a, b, c, d, e, f, g, h); }

NATIVE0(dllversion)
NATIVE0(init)
NATIVE0(pkgname)
NATIVE0(pkgname3)
NATIVE0(dllname)
NATIVE0(openerror)
NATIVE0(closesess)
NATIVE1(doQBXMLQuery)
NATIVE3(opensess)
NATIVE1(getPO)
NATIVE1(getInv)
NATIVE1(getInvoices)
NATIVE1(getEst)
NATIVE1(getEstimates)
NATIVE8(addmodPO)
NATIVE8(addModInvoice)
NATIVE8(addModEstimate)
