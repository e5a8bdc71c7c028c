/*
 * Static helpers for local files: existence checks, deletion, copying, writing strings and
 * streams, listing, and building and extracting zip archives. Zip creation walks folders
 * recursively and names each entry by its path relative to a base folder. Both unzip routines pass
 * each entry name through entryTarget, which rejects names that resolve outside the destination.
 * Failures are reported in different ways depending on the method: a boolean result, a log line, a
 * FailureCallback, or an IOException rethrown unchecked through sneakyThrow.
 */
package com.cyvotor.pablo.util;

import android.util.Log;

import com.cyvotor.pablo.FailureCallback;
import com.cyvotor.pablo.log.LogHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class FileUtils {

	private static String TAG = "FileSystemUtils";

	public static boolean fileExists(String filePath) {
		if (filePath == null) {
			return false;
		}
		File file = new File(filePath);
		return file.exists();
	}

    /**
     * Returns false without touching the disk when the source is missing or the target already
     * exists, so it never overwrites; otherwise it returns the result of File.renameTo.
     */
    public static boolean renameFile(String prevFile, String afterFile) {
        File src = new File(prevFile);
        if (!src.exists()) {
            return false;
        }
        File target = new File(afterFile);

        if (target.exists()) {
        	return false;
		}
        return src.renameTo(target);
    }
    
	/**
	 * Returns false for a null or empty path, a missing file, or a failed delete; File.delete does
	 * not recurse, so only a plain file or an empty directory is removed.
	 */
	public static boolean deleteFile(String filePath) {
		if (filePath == null || filePath.isEmpty()) {
			return false;
		}
		try {
			File file = new File(filePath);
			if (file.exists()) {
				return file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean existsSafe(String filePath) {
		if (filePath == null) {
			return false;
		}
		try {
			File file = new File(filePath);
			return file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true whenever the path already exists, even if it is a regular file; otherwise it
	 * returns the result of mkdirs, which also creates any missing parents.
	 */
	public static boolean makeDirs(String destinationPath) {
		File destinationFile = new File(destinationPath);
		if (!destinationFile.exists()) {
			return destinationFile.mkdirs();    
		}
		return true;
	}
    
    /**
     * Copies in 1 KB chunks and creates or truncates the destination; IOExceptions reach the
     * caller, and the nested finally blocks close the output before the input.
     */
    public static void copyFileToPath(File sourceFile, String destinationPath) throws IOException
    {
        byte[] buffer = new byte[1024];
        int length;
        FileInputStream inputStream = new FileInputStream(sourceFile);
        try {
            OutputStream outputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(destinationPath)));
            try {
                while ((length = inputStream.read(buffer, 0, buffer.length)) != -1)
                {
                    outputStream.write(buffer, 0, length);
                }
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }
    
	/**
	 * An empty path returns false before any File is built.
	 */
	public static boolean deleteRecursivePath(String rootPath) {
		if (CharSequenceUtils.isEmpty(rootPath)) {
			return false;
		}
		return deleteRecursive(new File(rootPath));
	}

	/**
	 * Deletes depth-first because File.delete fails on a non-empty directory. A failed child does
	 * not stop its siblings, but the result is true only when this entry and every descendant were
	 * deleted. A directory that cannot be listed returns false without deleting anything.
	 */
	public static boolean deleteRecursive(File eachFile) {
		if (eachFile == null) {
			return false;
		}
		boolean dirDeleteResult = true;
		if (eachFile.isDirectory()) {
			File[] contents = eachFile.listFiles();
			if (contents == null) {
				return false;
			}
			for (File child : contents) {
				boolean deleteResult = deleteRecursive(child);
				if (!deleteResult) {
					dirDeleteResult = false;
				}
			}
		}
		boolean deleteResult = eachFile.delete();
		if (deleteResult) {
			return dirDeleteResult;
		}
		return false;
	}

    /**
     * Deletes only the direct children through deleteIfExists and keeps the directory itself;
     * since delete does not recurse, a subdirectory that still has contents stays in place.
     */
    public static void clearDirectory(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            String[] children = dir.list();
            if (children.length == 0) {
                return;
            }
            for (String child : children) {
                File temp = new File(dir, child);
                deleteIfExists(temp);
            }
        }
    }

    /**
     * Recursively deletes every child and then the directory itself; each delete result is
     * ignored.
     */
    public static void emptyDirectory(File dir){
        if (dir.exists() && dir.isDirectory()) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    File temp = new File(dir, children[i]);

                    if (temp.isDirectory()) {
                        emptyDirectory(temp);
                        temp.delete();
                    } else {
                        temp.delete();
                    }
                }
                dir.delete();
            }
        }
    }
    
    /**
     * Creates or truncates the file and copies the stream into it in 1 KB chunks. The input stream
     * is closed here, so the caller must not reuse it. Errors are only printed and are not
     * reported back.
     */
    public static void writeStreamToFile(File file, InputStream inputStream) {
    	OutputStream out = null;
		try {
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			byte[] buf = new byte[1024];
			int len;
			while ((len = inputStream.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    public static boolean writeString(String path, String data) {
		// getBytes() with no argument encodes with the platform default charset.
		return writeBytes(new File(path), data.getBytes());
	}

	private static boolean writeBytes(File file, byte[] data) {
		boolean result = false;
		// Any old file is removed before writing, so a failed write leaves no file rather than the
		// previous contents.
		FileUtils.deleteIfExists(file);
		LogHelper.debug(TAG, "writeFile");
		if (file != null && data != null) {
			LogHelper.debug(TAG, "writeFile if");
			try {
				DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
				try {
					dos.write(data);
					dos.flush();
					dos.close();
					// result becomes true only after write, flush and close have all succeeded.
					result = true;
				} catch (IOException e) {
					LogHelper.logException(TAG, e.getMessage(), e);
				} finally {
					dos.close();
				}
			} catch (Exception e) {
				LogHelper.logException(TAG, e.getMessage(), e);
			}
		}
		LogHelper.debug(TAG, "writeFile result:"+result);
		return result;
	}
    
    public static void copyFile(String srcPath, String destPath) {
        copyFileStreams(new File(srcPath), new File(destPath));
    }

    /**
     * Removes the destination first and then copies in 1 KB chunks. An IOException is rethrown
     * unchecked, so callers receive it without a throws clause.
     */
    public static void copyFileStreams(File sourceFile, File destFile) {
        InputStream in = null;
        OutputStream out = null;
        deleteIfExists(destFile);
        try {
            try {
                in = new FileInputStream(sourceFile);
                out = new FileOutputStream(destFile);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

            } finally {
                if(in != null) {
                    in.close();
                }
                if(out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

	/**
	 * A null file is ignored, and the result of delete is discarded.
	 */
	public static void deleteIfExists(File destinationFile) {
		if (destinationFile == null) {
			return;
		}
		if (destinationFile.exists()) {
			destinationFile.delete();
		}
	}

	/**
	 * Accepts either a single file or a folder as the source and throws unchecked when the path is
	 * neither. onSuccess(true) fires only when every file was zipped.
	 */
	public static void zipFolder(String srcFolderPath, String zipFilePath, FailureCallback<Boolean> callback){

		File sourceFile = new File(srcFolderPath);

		if( !( sourceFile.isFile() || sourceFile.isDirectory() ) ) {
			throw sneakyThrow(new Exception("압축 대상의 파일을 찾을 수가 없습니다."));
		}

		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		ZipOutputStream zos = null;
		boolean zipped;

		try {
			try{
				fos = new FileOutputStream(zipFilePath);
				bos = new BufferedOutputStream(fos);
				zos = new ZipOutputStream(bos);
				// The compression level ranges from 0 to 9; 8 favours size over speed.
				zos.setLevel(8);

				// Entry names are relative to srcFolderPath: for "/a/b" and the file
				// "/a/b/c/d.txt", the entry is "c/d.txt".
				zipped = zipRecursive( sourceFile, srcFolderPath, zos,callback);
				// finish writes the archive's trailing central directory before the streams are
				// closed.
				zos.finish();
			}
			finally {
				if( zos != null ) zos.close();
				if( bos != null ) bos.close();
				if( fos != null ) fos.close();
			}
			// A file that failed was already reported through onFailure, so success is not.
			if (zipped) {
				callback.onSuccess(true);
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}

	}

	/**
	 * The work is deferred until subscription and emits 0 once the archive is closed. Most errors
	 * are only logged inside zipFiles, but an output file that cannot be opened, or a failed
	 * close, reaches the subscriber as an error.
	 */
	public static io.reactivex.Maybe<?> zipFilesObservable(List<File> sourceFiles, File outputFile){
		return io.reactivex.Maybe.fromCallable(() ->zipFiles(outputFile, sourceFiles));
	}

	/**
	 * Each plain file becomes a top-level entry named after the text following its last "/". Each
	 * directory is zipped recursively with its parent's path length as the prefix, so its entries
	 * keep the folder name. If two files share a name, putNextEntry throws; that file is logged
	 * and skipped.
	 */
	private static Integer zipFiles(File outFile, List<File> sourceFiles) throws IOException {
		ZipOutputStream output = new ZipOutputStream(
				new BufferedOutputStream(new FileOutputStream(outFile)));
		try {
			try {
				byte data[] = new byte[2048];
				for (File file : sourceFiles) {
					int count;
					if (file.isFile()) {
						FileInputStream fi = new FileInputStream(file);
						BufferedInputStream origin = new BufferedInputStream(fi, 2048);
						String dir = file.getAbsolutePath();
						try{
							ZipEntry entry = new ZipEntry(dir.substring(dir.lastIndexOf("/") + 1));
							output.putNextEntry(entry);
							while((count = origin.read(data, 0, 2048)) != -1) {
								output.write(data, 0, count);
							}
						}catch(Exception e){
							Log.d("errorinZipping 1", e.getMessage());
						}finally{
							closeQuietly(origin);
						}
					} else {
						// For the folder "/a/b", the parent "/a" has length 2, so the file
						// "/a/b/c.txt" is stored as "b/c.txt".
						zipDirectory(output, file, file.getParent().length(), false);
					}
				}
			} catch (Exception e) {
				Log.d("errorinZipping 2",e.getMessage());
			}
		} catch (Throwable ignore) {
			// any failure still ends with the archive being closed
		}
		output.close();
		return 0;
	}


	/**
	 * Closes output when finished, so the caller cannot write further entries. prefix is the
	 * number of leading characters of each absolute path to drop, not counting the separator after
	 * them.
	 */
	public static void zipDirectory(ZipOutputStream output, File path, int prefix) throws IOException {
		zipDirectory(output, path, prefix, true);
	}

	/**
	 * Recursive calls and zipFiles pass closeOutput false so that the shared stream stays open. A
	 * single failing file is logged and skipped.
	 */
	private static void zipDirectory(ZipOutputStream output, File path, int prefix, boolean closeOutput) throws IOException {
		byte data[] = new byte[2048];
		File[] files = path.listFiles();
		try {
			for (File file : files) {
				int count;
				if (file.isFile()) {
					FileInputStream fi = new FileInputStream(file);
					BufferedInputStream origin = new BufferedInputStream(fi, 2048);
					String dir = file.getAbsolutePath();
					try{
						// With prefix 2, "/a/b/c.txt" becomes "b/c.txt"; the +1 skips the
						// separator.
						ZipEntry entry = new ZipEntry(dir.substring(prefix + 1));
						output.putNextEntry(entry);
						while((count = origin.read(data, 0, 2048)) != -1) {
							output.write(data, 0, count);
						}
					}catch(Exception e){
						Log.d("errorinZipping 3", e.getMessage());
					}finally{
						closeQuietly(origin);
					}
				} else {
					zipDirectory(output, file, prefix, false);
				}
			}
		} catch (Exception e) {
			Log.d("errorinZipping 4", e.getMessage());
		} finally {
			if (closeOutput) output.close();
		}
	}

	/**
	 * Extracts the archive and then deletes the zip file; errors are only logged.
	 */
	public static void unzip(String zipFilePath, String unzipPath) {
		unzipInternal(zipFilePath, unzipPath, true);
	}

	public static void unzipWithCallback(String zipFilePath, String unzipPath, FailureCallback<Boolean> callback){
		unzipFile(zipFilePath,unzipPath,true, callback);
	}
	/**
	 * onSuccess(true) is called only when deleteZip is true, and before the zip is deleted; with
	 * deleteZip false, a successful run gives no callback. Any exception, including an entry
	 * rejected by entryTarget, calls onFailure(false) and stops extraction, and files already
	 * written are left in place.
	 */
	public static void unzipFile(String zipFilePath, String unzipPath, boolean deleteZip, FailureCallback<Boolean> callback) {
		FileInputStream fis = null;
		ZipInputStream zin = null;
		DataOutputStream outstream = null;
		try{
			fis = new FileInputStream(zipFilePath);
			zin = new ZipInputStream(fis);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				LogHelper.debug("Decompress", "Unzipping " + ze.getName());

				if (ze.isDirectory()) {
					File untinDir = entryTarget(unzipPath, ze.getName());
					if (!untinDir.isDirectory()) {
						untinDir.mkdirs();
					}
				} else {
					// Parent folders are created here, as many zips have no separate directory entries.
					File target = entryTarget(unzipPath, ze.getName());
					target.getAbsoluteFile().getParentFile().mkdirs();
					outstream = new DataOutputStream(
							new BufferedOutputStream(new FileOutputStream(target)));
					byte[] buffer = new byte[8192];
					int count;

					while ((count = zin.read(buffer)) != -1) {
						outstream.write(buffer, 0, count);
					}

					zin.closeEntry();
					outstream.close();
				}
			}
			zin.close();
			fis.close();
			if (deleteZip) {
				callback.onSuccess(true);
				File file = new File(zipFilePath);
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		}catch(Exception e){
			callback.onFailure(false);
			Log.d("decompress error 1", e.toString());
		} finally {
			closeQuietly(outstream);
			closeQuietly(zin);
			closeQuietly(fis);
		}
	}

	/**
	 * Does the same as unzipFile but has no callback; failures are only logged.
	 */
	private static void unzipInternal(String zipFilePath, String unzipPath, boolean deleteZip) {
		FileInputStream fis = null;
		ZipInputStream zin = null;
		DataOutputStream outstream = null;
		try{
			fis = new FileInputStream(zipFilePath);
			zin = new ZipInputStream(fis);
			ZipEntry ze;
			while ((ze = zin.getNextEntry()) != null) {
				LogHelper.debug("Decompress", "Unzipping " + ze.getName());

				if (ze.isDirectory()) {
					File untinDir = entryTarget(unzipPath, ze.getName());
					if (!untinDir.isDirectory()) {
						untinDir.mkdirs();
					}
				} else {
					File target = entryTarget(unzipPath, ze.getName());
					target.getAbsoluteFile().getParentFile().mkdirs();
					outstream = new DataOutputStream(
							new BufferedOutputStream(new FileOutputStream(target)));
					byte[] buffer = new byte[8192];
					int count;

					while ((count = zin.read(buffer)) != -1) {
						outstream.write(buffer, 0, count);
					}

					zin.closeEntry();
					outstream.close();
				}
			}
			zin.close();
			fis.close();
			if (deleteZip) {
				File file = new File(zipFilePath);
				if (file != null && file.exists()) {
					file.delete();
				}
			}
		}catch(Exception e){
			Log.d("decompress error 2", e.toString());
		} finally {
			closeQuietly(outstream);
			closeQuietly(zin);
			closeQuietly(fis);
		}
	}

	/**
	 * The target is plain string concatenation, so unzipPath is expected to end with a separator.
	 * When it does not, the base becomes the parent folder instead: "/data/out" with "x.txt"
	 * yields "/data/outx.txt", checked against "/data". An entry such as "../evil" under
	 * "/data/out/" resolves to "/data/evil" and throws.
	 */
	private static File entryTarget(String unzipPath, String entryName) throws IOException {
		File target = new File(unzipPath + entryName);
		File baseDir = unzipPath.isEmpty() || unzipPath.endsWith(File.separator)
				? new File(unzipPath.isEmpty() ? "." : unzipPath)
				: new File(unzipPath).getAbsoluteFile().getParentFile();
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The trailing separator stops "/data/out2/x" from passing as inside "/data/out". A
		// canonical path that already ends with one, such as the root, is used as is.
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
			throw new IOException("Entry is outside of the target directory: " + entryName);
		}
		return target;
	}

	/**
	 * Skips any directory named .metadata, in any letter case, and everything inside it. A failure
	 * on one file is reported through onFailure, and zipping continues with the next file. Returns
	 * false when any file failed.
	 */
	private static boolean zipRecursive(File childFile, String srcFolderPath, ZipOutputStream zos, FailureCallback<Boolean> callback){

		if( childFile.isDirectory() ) {

			if( childFile.getName().equalsIgnoreCase(".metadata") ) {
				return true;
			}

			boolean zipped = true;
			File[] files = childFile.listFiles();
			for(int i=0; i<files.length; i++) {
				// &= keeps the loop going after a failure, so every file is still attempted.
				zipped &= zipRecursive(files[i], srcFolderPath, zos, callback);
			}
			return zipped;
		}
		else {
			BufferedInputStream bis = null;
			String innerFileName = null;
			boolean zipped = false;
			try {
				innerFileName = childFile.getPath();

				// The +1 skips the separator after the source folder.
				int index = srcFolderPath.length()+1;
				int endIndex = innerFileName.length();
				// When the source is the file itself, the relative part is empty and the bare file
				// name is used instead.
				innerFileName = index < endIndex ? innerFileName.substring( index, endIndex ) : childFile.getName();

				bis = new BufferedInputStream(new FileInputStream(childFile));

				ZipEntry ze = new ZipEntry(innerFileName);
				// The entry keeps the file's modification time.
				ze.setTime( childFile.lastModified() );
				zos.putNextEntry(ze);

				byte[] buffer = new byte[2048];
				int len;
				while((len = bis.read(buffer, 0, buffer.length)) != -1) {
					zos.write(buffer, 0, len);
				}

				zos.closeEntry();
				zipped = true;
			}
			catch(FileNotFoundException e) {
				e.printStackTrace();
				callback.onFailure(false);
			}
			catch(IOException ioe) {
				ioe.printStackTrace();
				callback.onFailure(false);
			}
			finally {
				// A failed close also counts as a failure for this file.
				if(bis != null) try{bis.close();} catch (IOException e) { e.printStackTrace(); callback.onFailure(false); zipped = false; }
			}
			return zipped;
		}
	}
	
	/**
	 * An empty path gives an empty array; otherwise File.listFiles returns null when the path is
	 * not a readable directory.
	 */
	public static File[] listDirectories(String folderPath) {
		if (CharSequenceUtils.isEmpty(folderPath)) {
			return new File[0];
		}
		File f = new File(folderPath);
		return f.listFiles(File::isDirectory);
	}
	/**
	 * Returns null when the path is not a listable directory.
	 */
	public static File[] listFilesOrNull(String folderPath){
		File f = new File(folderPath);
		return f.listFiles();
	}
	public static File[] listFiles2(String folderPath) {
		if (CharSequenceUtils.isEmpty(folderPath)) {
			return new File[0];
		}
		File f = new File(folderPath);
		return f.listFiles(File::isFile);
	}
	
	/**
	 * Creates the destination, copies the plain files, then recurses into each subdirectory,
	 * joining paths with "/". Existing destination files are truncated. The first failure returns
	 * false and leaves everything copied so far.
	 */
	public static boolean copyDirectory(String sourceDirectoryPath, String destinationDirectoryPath) {
		if (!makeDirs(destinationDirectoryPath)) {
			return false;
		}
		File[] directories = listDirectories(sourceDirectoryPath);
		File[] files = listFiles2(sourceDirectoryPath);
		if (ListUtils.isNotEmpty(files)) {
			for (File file : files) {
				try {
					copyFileToPath(file, destinationDirectoryPath + "/" + file.getName());
				} catch (IOException e) {
					return false;
				}
			}
		}
		if (ListUtils.isNotEmpty(directories)) {
			for (File directory : directories) {
				boolean copyResult = copyDirectory(directory.getAbsolutePath(), destinationDirectoryPath + "/" + directory.getName());
				if (!copyResult) {
					return false;  
				}
			}
		}
		return true; 
	}
	
	/**
	 * The canonical form resolves relative and ".." parts before the parent is taken. mkdirs
	 * returns false when the folders already exist, so success is judged with isDirectory instead.
	 */
	public static void ensureParentDirs(File file) throws IOException {
		if (file == null) {
			return;
		}
		File parent = file.getCanonicalFile().getParentFile();
		if (parent == null) {
			return;
		}
		parent.mkdirs();
		if (!parent.isDirectory()) {
			throw new IOException("Unable to create parent directories of " + file);
		}
	}

	/**
	 * Counts only direct children whose names end in ".png", matched case-sensitively. A missing
	 * or unreadable directory gives 0.
	 */
	public static int countPngFiles(String directoryPath) {
        File directory = new File(directoryPath);
        int pngFileCount = 0;
        File[] files = directory.listFiles();
        if (files != null) {
        	for (File file : files) {
        		String fileName = file.getName();
        		if (fileName.endsWith(".png")) {
        			pngFileCount++;
        		}
        	}
        }
		return pngFileCount;
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The RuntimeException return type lets callers write "throw sneakyThrow(e)" so the
		// compiler treats the path as ending; the method itself never returns.
		throw (T) thrown;
	}
}
