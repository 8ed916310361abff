package com.selnora.tuchao.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.selnora.tuchao.patch.PatchManager;

import dalvik.system.DexFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipFile;

public final class HotfixLoader {
    public static void installHotfix(Context context) {
        installAssetPatch(context, "sd.dex");
        String patchFilePath = PatchManager.getPatchFilePath();
        if (!TextUtils.isEmpty(patchFilePath)) {
            loadPatch(context, patchFilePath);
        }
    }

    public static void installAssetPatch(final Context context, final String assetPatchName) {
        File dir = new File(context.getFilesDir(), "hotfix");
        dir.mkdir();
        optDir = new File(context.getFilesDir(), "rocoo_opt");
        if (!optDir.exists()) {
            if (!optDir.mkdirs()) {
                // a failure here is ignored
            }
        }
        boolean isLoad = false;
        String patchPath = null;
        try {
            patchPath = extractAsset(context, assetPatchName, dir);
            if (patchPath == null || !(new File(patchPath).exists())) {
                isLoad = false;
                return;
            }
            loadPatch(context, patchPath);
        } catch (IOException e) {
            // the asset patch could not be extracted
        } finally {
            if (isLoad && new File(patchPath).exists()) {
                loadPatch(context, patchPath);
            }
        }
    }

    public static void loadPatch(Context context, String patchFilePath) {
        try {
            ApplicationInfo applicationInfo = getApplicationInfo(context);
            if (applicationInfo == null) {
                return;
            }
            synchronized (loadedPaths) {
                if (loadedPaths.contains(patchFilePath)) {
                    return;
                }
                loadedPaths.add(patchFilePath);
                ClassLoader loader;
                try {
                    loader = context.getClassLoader();
                } catch (RuntimeException e) {
                    Log.w("Rocoo", "Failure while trying to obtain Context class loader. Must be running in test mode. Skip patching.", e);
                    return;
                }

                if (loader == null) {
                    Log.e("Rocoo", "Context class loader is null. Must be running in test mode. Skip patching.");
                } else {
                    List<File> hots = new ArrayList<>();
                    hots.add(new File(patchFilePath));
                    File dexOptimizedPath = getDexOutputDir(context, applicationInfo);
                    injectDexElements(loader, dexOptimizedPath, hots);
                }
            }
        } catch (Throwable e) {
            Log.e("Rocoo", "Failed to load patch " + patchFilePath, e);
            synchronized (loadedPaths) {
                loadedPaths.remove(patchFilePath);
            }
        }
    }

    private static ApplicationInfo getApplicationInfo(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager;
        String packageName;
        try {
            packageManager = context.getPackageManager();
            packageName = context.getPackageName();
            if (packageManager == null || packageName == null) {
                return applicationInfo;
            }
        } catch (RuntimeException e) {
            Log.w("Rocoo", "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.", e);
            return applicationInfo;
        }
        applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        return applicationInfo;
    }

    private static void injectDexElements(ClassLoader loader,
                                          File dexOptimizedPath,
                                          List<File> hots)
        throws IOException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        if (!hots.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MarshmallowInjector.inject(loader, hots, dexOptimizedPath);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                KitKatInjector.inject(loader, hots, dexOptimizedPath);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ElementsInjector.inject(loader, hots, dexOptimizedPath);
            } else {
                LegacyDexInjector.inject(loader, hots);
            }
        }
    }

    private static Field findField(Object instance, String name) throws NoSuchFieldException {
        Class cls = instance.getClass();
        while (cls != null) {
            try {
                Field field = cls.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + String.valueOf(instance.getClass()));
    }

    private static Method findMethod(Object instance, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        Class cls = instance.getClass();
        while (cls != null) {
            try {
                Method method = cls.getDeclaredMethod(methodName, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchMethodException("Method " + methodName + " with parameters " + String.valueOf(Arrays.asList(parameterTypes)) + " not found in " + String.valueOf(instance.getClass()));
    }

    private static void prependToArrayField(Object instance,
                                            String name,
                                            Object[] newValuesToPrepend)
        throws IllegalAccessException, NoSuchFieldException {
        Field field = findField(instance, name);
        Object[] currentArray = (Object[]) ((Object[]) field.get(instance));
        Object[] newArray = (Object[]) Array.newInstance(currentArray.getClass().getComponentType(), currentArray.length + newValuesToPrepend.length);
        System.arraycopy(newValuesToPrepend, 0, newArray, 0, newValuesToPrepend.length);
        System.arraycopy(currentArray, 0, newArray, newValuesToPrepend.length, currentArray.length);
        field.set(instance, newArray);
    }

    private static File getDexOutputDir(Context context, ApplicationInfo applicationInfo)
        throws IOException {
        File codeCache = new File(applicationInfo.dataDir, "code_cache");
        try {
            ensureDirectory(codeCache);
        } catch (IOException e) {
            codeCache = new File(context.getFilesDir(), "code_cache");
            ensureDirectory(codeCache);
        }
        File dexDir = new File(codeCache, "rocoo-dexes");
        ensureDirectory(dexDir);
        return dexDir;
    }

    private static void ensureDirectory(File dir) throws IOException {
        dir.mkdir();
        if (!dir.isDirectory()) {
            File parent = dir.getParentFile();
            if (parent == null) {
                Log.e("Rocoo", "Failed to create dir " + dir.getPath() + ". Parent file is null.");
            } else {
                Log.e("Rocoo", "Failed to create dir " + dir.getPath() + ". parent file is a dir " + parent.isDirectory() + ", a file " + parent.isFile() + ", exists " + parent.exists() + ", readable " + parent.canRead() + ", writable " + parent.canWrite());
            }
            throw new IOException("Failed to create directory " + dir.getPath());
        }
    }

    public static String extractAsset(Context context, String assetName, File cacheDir) throws IOException {
        File extractedFile = new File(cacheDir, assetName);
        if (!extractedFile.exists()) {
            InputStream in = context.getAssets().open(assetName);
            File tmpFile = new File(cacheDir, assetName + ".tmp");
            OutputStream out = new FileOutputStream(tmpFile);
            copyStream(in, out);
            in.close();
            out.close();
            if (!tmpFile.renameTo(extractedFile)) {
                throw new IOException("Failed to rename " + tmpFile.getPath());
            }
        }
        return extractedFile.getAbsolutePath();
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = in.read(buffer);
            if (bytesRead != -1) {
                out.write(buffer, 0, bytesRead);
            } else {
                return;
            }
        }
    }

    private static final class LegacyDexInjector {
        private static void inject(ClassLoader loader, List<File> hots) throws IOException, IllegalAccessException, NoSuchFieldException {
            int N = hots.size();
            Field f_path = HotfixLoader.findField(loader, "path");
            StringBuilder str = new StringBuilder((String) f_path.get(loader));
            String[] patches = new String[N];
            File[] files = new File[N];
            ZipFile[] zips = new ZipFile[N];
            DexFile[] dexs = new DexFile[N];
            ListIterator<File> iterator = hots.listIterator();
            while (iterator.hasNext()) {
                File hot = (File) iterator.next();
                String path = hot.getAbsolutePath();
                str.append(':').append(path);
                int index = iterator.previousIndex();
                patches[index] = path;
                files[index] = hot;
                zips[index] = new ZipFile(hot);
                dexs[index] = DexFile.loadDex(path, path + ".dex", 0);
            }
            f_path.set(loader, str.toString());
            HotfixLoader.prependToArrayField(loader, "mPaths", patches);
            HotfixLoader.prependToArrayField(loader, "mFiles", files);
            HotfixLoader.prependToArrayField(loader, "mZips", zips);
            HotfixLoader.prependToArrayField(loader, "mDexs", dexs);
        }
    }

    private static final class KitKatInjector {
        private static void inject(ClassLoader loader, List<File> hots, File optimizedDir)
            throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            Field pathListField = HotfixLoader.findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);
            ArrayList<IOException> suppressedExceptions = new ArrayList();
            HotfixLoader.prependToArrayField(dexPathList, "dexElements", makeElements(dexPathList, new ArrayList(hots), optimizedDir, suppressedExceptions));
            if (suppressedExceptions.size() > 0) {
                Iterator<IOException> suppressedExceptionIt = suppressedExceptions.iterator();
                while (suppressedExceptionIt.hasNext()) {
                    Log.w("Rocoo", "Exception in makeDexElement", (IOException) suppressedExceptionIt.next());
                }
                Field suppressedExceptionsField = HotfixLoader.findField(loader, "dexElementsSuppressedExceptions");
                IOException[] dexElementsSuppressedExceptions = (IOException[]) ((IOException[]) suppressedExceptionsField.get(loader));
                if (dexElementsSuppressedExceptions == null) {
                    dexElementsSuppressedExceptions = (IOException[]) suppressedExceptions.toArray(new IOException[suppressedExceptions.size()]);
                } else {
                    IOException[] combined = new IOException[(suppressedExceptions.size() + dexElementsSuppressedExceptions.length)];
                    suppressedExceptions.toArray(combined);
                    System.arraycopy(dexElementsSuppressedExceptions, 0, combined, suppressedExceptions.size(), dexElementsSuppressedExceptions.length);
                    dexElementsSuppressedExceptions = combined;
                }
                suppressedExceptionsField.set(loader, dexElementsSuppressedExceptions);
            }
        }

        private static Object[] makeElements(Object dexPathList,
                                             ArrayList<File> filesToAdd,
                                             File optimizedDirectory,
                                             ArrayList<IOException> suppressedExceptions)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Method makeDexElements = HotfixLoader.findMethod(dexPathList, "makeDexElements", ArrayList.class, File.class, ArrayList.class);
            return (Object[]) ((Object[]) makeDexElements.invoke(dexPathList, new Object[]{filesToAdd, optimizedDirectory, suppressedExceptions}));
        }
    }

    private static final class MarshmallowInjector {
        private static void inject(ClassLoader loader, List<File> hots, File optimizedDir)
            throws IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            Field pathListField = HotfixLoader.findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);

            Field dexElementsField = HotfixLoader.findField(dexPathList, "dexElements");
            Class<?> elementType = dexElementsField.getType().getComponentType();
            Method loadDexFile = HotfixLoader.findMethod(dexPathList, "loadDexFile", File.class, File.class);
            loadDexFile.setAccessible(true);
            Object dex = loadDexFile.invoke(null, new Object[]{hots.get(0), optimizedDir});
            Constructor<?> constructor = elementType.getConstructor(new Class[]{File.class, boolean.class, File.class, DexFile.class});
            constructor.setAccessible(true);
            HotfixLoader.prependToArrayField(dexPathList, "dexElements", new Object[]{constructor.newInstance(new Object[]{new File(""), Boolean.valueOf(false), hots.get(0), dex})});
        }
    }

    private static final class ElementsInjector {
        private static void inject(ClassLoader loader, List<File> hots, File optimizedDir)
            throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            Field pathListField = HotfixLoader.findField(loader, "pathList");
            Object dexPathList = pathListField.get(loader);
            HotfixLoader.prependToArrayField(dexPathList, "dexElements", makeElements(dexPathList, new ArrayList(hots), optimizedDir));
        }

        private static Object[] makeElements(Object dexPathList,
                                             ArrayList<File> filesToAdd,
                                             File optimizedDirectory)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Method makeDexElements = HotfixLoader.findMethod(dexPathList, "makeDexElements", ArrayList.class, File.class);
            return (Object[]) ((Object[]) makeDexElements.invoke(dexPathList, new Object[]{filesToAdd, optimizedDirectory}));
        }
    }

    private static File optDir;
    private static final Set<String> loadedPaths = new HashSet();
    private static Map<String, Class<?>> classCache = new ConcurrentHashMap();
}
