/*
 * Finds MP4 files in three groups of WeChat storage folders and records each one as a VideoRecord
 * in a shared VideoCacheDatabase. saveScannedFiles fills the cache from a disk scan.
 * groupFilesByDate reads the cache back, removes rows whose file is gone, and groups the rest by
 * day. The delete methods remove the file first and its cache row second. The three groups are
 * told apart everywhere by the type codes 241, 242 and 243. Folder discovery goes through
 * getMicroMsgDir, which falls back to a reflective volume lookup.
 */
package com.evralix.fvc.wechat;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import com.evralix.fvc.MyApplication;
import com.evralix.fvc.util.FileTypeDetector;
import com.evralix.fvc.util.AsyncManager;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Promise;

public class WechatFileManager {
    private static final String TAG = WechatFileManager.class.getSimpleName();
    /**
     * Every method here uses this cache. The static block below builds it, so
     * MyApplication.getInstance() must already return the application the first time this class is
     * touched.
     */
    static VideoCacheDatabase cache;
    /**
     * One formatter serves all records. Its yyyy-MM-dd output becomes the grouping key in
     * groupFilesByDate, and keys in that form sort as plain strings in calendar order.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    static {
        WechatFileManager.cache = new VideoCacheDatabase(MyApplication.getInstance());
    }

    /**
     * Uses reflection to read the volume list and returns the path of the first volume whose
     * isRemovable value equals wantRemovable. It returns null when no volume matches or when any
     * reflective step fails, because each such exception is only printed.
     */
    private static String getVolumePath(Context context, boolean wantRemovable) {
        String root = null;
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> volumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method volumeList = storageManager.getClass().getMethod("getVolumeList", new Class[0]);
            Method getPath = volumeClazz.getMethod("getPath", new Class[0]);
            Method isRemovable = volumeClazz.getMethod("isRemovable", new Class[0]);
            Object result = volumeList.invoke(storageManager, new Object[0]);
            int len = Array.getLength(result);
            for (int i = 0; i < len; ++i) {
                Object volume = Array.get(result, i);
                String path = (String) getPath.invoke(volume, new Object[0]);
                boolean removable = (boolean) isRemovable.invoke(volume, new Object[0]);
                if (wantRemovable == removable) {
                    root = path;
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Collects MP4 files for one type code. 241 walks every account's sns folder recursively, 242
     * lists the favorite folder, and 243 lists each account's video folder. Any other code gives
     * an empty list.
     */
    private static List<File> listCachedFiles(int type) {
        List<File> files = new ArrayList<>();
        File microMsgDir;
        if (type == 241) {
            String snsPath = getMicroMsgDir();
            if (snsPath != null) {
                microMsgDir = new File(snsPath);
                if (microMsgDir.exists() && microMsgDir.isDirectory()) {
                    for (File accountDir : microMsgDir.listFiles()) {
                        // A folder counts as an account only if its name is exactly 32 characters
                        // long. listAccountDirs uses the same length test but does not check that
                        // the entry is a directory.
                        if (accountDir.getName().length() == 32 && accountDir.isDirectory()) {
                            File snsDir = new File(accountDir.getAbsolutePath() + "/sns/");
                            if (snsDir.exists() && snsDir.isDirectory()) {
                                collectFiles(files, snsDir);
                            }
                        }

                    }
                }
            }
        } else if (type == 242) {
            File favoriteDir = new File(getFavoriteDir());
            // Only the top level of the favorite folder is listed; unlike the 241 branch,
            // subfolders are not searched.
            File[] favorites = favoriteDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return FileTypeDetector.isMp4(dir + File.separator + filename);
                }
            });
            // listFiles returns null when the folder is missing or unreadable, and that case is
            // skipped rather than treated as an error.
            if (favorites != null) {
                Collections.addAll(files, favorites);
            }
        } else if (type == 243) {


            List<File> accountDirs = listAccountDirs();
            for (File accountFile : accountDirs) {
                File videoHome = new File(accountFile.getAbsoluteFile() + File.separator + "video/");
                File[] videoFiles = videoHome.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String filename) {
                        return FileTypeDetector.isMp4(dir + File.separator + filename);
                    }
                });
                if (videoFiles != null) {
                    Collections.addAll(files, videoFiles);
                }
            }
        }

        if (!files.isEmpty()) {
            Collections.sort(files, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    // The comparator uses the sign of the difference instead of casting the long
                    // to int, so large gaps cannot overflow. Example: lhs at 100 and rhs at 200
                    // give delta -100, which returns 1, so the older lhs sorts after rhs and the
                    // list runs newest first.
                    long delta = ((File) lhs).lastModified() - ((File) rhs).lastModified();
                    return delta < 0 ? 1 : ((delta == 0) ? 0 : -1);
                }
            });
        }
        return files;
    }

    public static Promise<Map<String, List<VideoRecord>>, Throwable, Void> loadGroupedFiles() {
        return AsyncManager.getInstance().when(QueryFilesCallable.create());
    }

    /**
     * The Promise carries the Integer that deleteFile returns.
     */
    public static Promise<Integer, Throwable, Void> deleteFileAsync(String filePath) {
        return AsyncManager.getInstance().when(DeleteFileCallable.create(filePath));
    }

    /**
     * The list must hold only VideoRecord objects, because deleteFiles casts each element and
     * reads its path.
     */
    public static Promise<Integer, Throwable, Void> deleteFilesAsync(List<VideoRecord> files) {
        return AsyncManager.getInstance().when(DeleteFilesCallable.create(files));
    }

    /**
     * Walks depth-first and appends every file that FileTypeDetector reports as MP4. A plain file
     * passed in is tested itself.
     */
    private static void collectFiles(List<File> files, File dir) {
        if (dir.isDirectory()) {
            File[] subDirs = dir.listFiles();
            for (File file : subDirs) {
                collectFiles(files, file);
            }
        } else if (FileTypeDetector.isMp4(dir.getAbsolutePath())) {
            files.add(dir);
        }
    }

    /**
     * Scans all three sources and saves one VideoRecord per file, tagged with the type code it was
     * found under. Whether repeated scans add duplicate rows depends on saveVideo.
     */
    public static void saveScannedFiles() {
        List<File> snsFiles = listCachedFiles(241);
        List<File> favoriteFiles = listCachedFiles(242);
        List<File> videoFiles = listCachedFiles(243);

        for (File file : snsFiles) {
            VideoRecord record = new VideoRecord();
            record.type = 241;
            record.path = file.getAbsolutePath();
            record.size = file.length();
            // The lastModified milliseconds become a yyyy-MM-dd string in the device's default
            // time zone, so files from the same local day share a key.
            record.date = dateFormat.format(new Date(file.lastModified()));
            cache.saveVideo(record);
        }

        for (File file : favoriteFiles) {
            VideoRecord record = new VideoRecord();
            record.type = 242;
            record.path = file.getAbsolutePath();
            record.size = file.length();
            record.date = dateFormat.format(new Date(file.lastModified()));
            cache.saveVideo(record);
        }

        for (File file : videoFiles) {
            VideoRecord record = new VideoRecord();
            record.type = 243;
            record.path = file.getAbsolutePath();
            record.size = file.length();
            record.date = dateFormat.format(new Date(file.lastModified()));
            cache.saveVideo(record);
        }
    }

    /**
     * Returns 0 when the file is absent or File.delete fails, and the cache row is then left
     * untouched. Otherwise it returns whatever cache.deleteByPath returns. Unlike deleteFiles, it
     * posts no update event.
     */
    static Integer deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.delete()) {
            return cache.deleteByPath(filePath);
        }
        return 0;
    }

    /**
     * Removes each record's file and then its cache row, and skips records whose file is missing
     * or cannot be deleted. One WechatCacheUpdateEvent is posted after the loop, and 1 is returned
     * no matter how many deletions succeeded.
     */
    static Integer deleteFiles(List files) {
        for (VideoRecord record : (List<VideoRecord>) files) {
            File file = new File(record.path);
            if (file.exists() && file.delete()) {
                cache.deleteByPath(record.path);
            }
        }
        EventBus.getDefault().post(new WechatCacheUpdateEvent());
        return 1;
    }

    /**
     * Tries two roots in turn and takes the first directory whose name lowercases to tencent, then
     * appends /MicroMsg/. The MicroMsg folder itself is not checked. If neither root yields a
     * match, the result is null.
     */
    public static String getMicroMsgDir() {
        boolean found = false;
        String targetPath = null;
        if (!found) {
            File microDir = null;
            File extDir = Environment.getExternalStorageDirectory();
            // Null when the storage cannot be read; the second way below is tried then.
            File[] extFiles = extDir.listFiles();
            for (File file : extFiles != null ? extFiles : new File[0]) {
                if (file.getName().toLowerCase().equals("tencent") && file.isDirectory()) {
                    microDir = file;
                    targetPath = microDir.getAbsolutePath() + "/MicroMsg/";
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            try {
                File microDir = null;
                // The fallback uses the first non-removable volume from getVolumePath. A null path
                // makes new File throw, the catch below absorbs it, and targetPath stays null.
                String rootPath = getVolumePath(MyApplication.getInstance(), false);
                File rootDir = new File(rootPath);
                for (File file : rootDir.listFiles()) {
                    if (file.getName().toLowerCase().equals("tencent") && file.isDirectory()) {
                        microDir = file;

                        targetPath = microDir.getAbsolutePath() + "/MicroMsg/";
                        found = true;
                        Log.e("FileCluster", "B方案获取微信路径");
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetPath;
    }

    /**
     * Builds the path under the external storage root and creates the folders if they are missing.
     * The path string is returned whether or not mkdirs succeeded.
     */
    public static String getFavoriteDir() {
        File target = null;
        String storagePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + "MicroMsg/Favorite/";
        target = new File(storagePath);
        if (!target.exists()) {
            target.mkdirs();
        }
        return storagePath;
    }

    /**
     * Returns the entries directly under the MicroMsg folder whose names are exactly 32 characters
     * long; files pass the test as well as folders. The list is empty when getMicroMsgDir finds
     * nothing.
     */
    public static List<File> listAccountDirs() {
        List<File> accountDirs = new ArrayList<>();
        String microPath = getMicroMsgDir();
        if (microPath != null) {
            File microDir = new File(microPath);
            if (microDir.exists()) {
                for (File file : microDir.listFiles()) {
                    if (file.getName().length() == 32) {
                        accountDirs.add(file);
                    }
                }
            }
        }
        return accountDirs;
    }

    /**
     * Reads cached records of the three types and groups those whose file still exists by their
     * date string. Within a group, records come in type order 241, 242, 243, each type in the
     * order queryByType returns them.
     */
    static Map groupFilesByDate() {
        List<VideoRecord> sns = cache.queryByType(241);
        List<VideoRecord> fav = cache.queryByType(242);
        List<VideoRecord> vds = cache.queryByType(243);
        // Keys are ordered by ReverseStringComparator, not by natural string order.
        Map grouped = new TreeMap(new ReverseStringComparator());
        for (VideoRecord record : sns) {
            // Stale rows are purged while the map is being built, so this read also writes to the
            // cache.
            if (!new File(record.path).exists()) {
                cache.deleteByPath(record.path);
                continue;
            }
            List group = (List) grouped.get(record.date);
            if (group == null) {
                group = new ArrayList<>();
                group.add(record);
            } else {
                group.add(record);
            }
            grouped.put(record.date, group);
        }


        for (VideoRecord record : fav) {
            if (!new File(record.path).exists()) {
                cache.deleteByPath(record.path);
                continue;
            }
            List group = (List) grouped.get(record.date);
            if (group == null) {
                group = new ArrayList<>();
                group.add(record);
            } else {
                group.add(record);
            }
            grouped.put(record.date, group);
        }

        for (VideoRecord record : vds) {
            if (!new File(record.path).exists()) {
                cache.deleteByPath(record.path);
                continue;
            }
            List group = (List) grouped.get(record.date);
            if (group == null) {
                group = new ArrayList<>();
                group.add(record);
            } else {
                group.add(record);
            }
            grouped.put(record.date, group);
        }


        return grouped;
    }
}
