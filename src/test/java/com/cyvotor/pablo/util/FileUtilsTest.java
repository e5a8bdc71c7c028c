/*
 * Checks that FileUtils.unzip and unzipWithCallback extract a nested entry even when the archive
 * holds no entry for its folder. Each call gets its own archive and target folder inside a
 * TemporaryFolder. The archives come from zipWithoutDirectoryEntries.
 */
package com.cyvotor.pablo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotor.pablo.FailureCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

  /**
   * JUnit deletes this folder and everything in it after each test, so archives and extracted
   * files don't carry over between runs.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /** Many zip writers omit directory entries; a nested file must still be extracted. */
  @Test
  public void unzipCreatesParentFoldersMissingFromTheZip() throws Exception {
    File unzip = tmp.newFolder("unzip");
    FileUtils.unzip(zipWithoutDirectoryEntries("a.zip").getPath(), unzip.getPath() + File.separator);
    assertEquals("frame", new String(Files.readAllBytes(new File(unzip, "GIF/frame_00.png").toPath()), "UTF-8"));
    assertTrue(new File(unzip, "info.txt").exists());

    File withCallback = tmp.newFolder("callback");
    // The result is read as soon as the call returns, so the test passes only if the callback has
    // already run by then; if no callback ran, it stays null and the assertion fails.
    AtomicReference<String> result = new AtomicReference<>();
    FileUtils.unzipWithCallback(zipWithoutDirectoryEntries("b.zip").getPath(), withCallback.getPath() + File.separator,
        new FailureCallback<Boolean>() {
          @Override public void onSuccess(Boolean ok) { result.set("success"); }
          @Override public void onFailure(Boolean ok) { result.set("failure"); }
        });
    assertEquals("success", result.get());
    assertEquals("frame", new String(Files.readAllBytes(new File(withCallback, "GIF/frame_00.png").toPath()), "UTF-8"));
  }

  /**
   * Puts info.txt at the top level and GIF/frame_00.png with no GIF/ entry before it, so the
   * extractor must create the GIF folder itself.
   */
  private File zipWithoutDirectoryEntries(String name) throws Exception {
    File zip = new File(tmp.getRoot(), name);
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
      out.putNextEntry(new ZipEntry("info.txt"));
      out.write("info".getBytes("UTF-8"));
      out.putNextEntry(new ZipEntry("GIF/frame_00.png"));
      out.write("frame".getBytes("UTF-8"));
      // Only the last entry is closed here; putNextEntry closes the entry before it, and closing
      // the stream at the end of the try block finishes the archive.
      out.closeEntry();
    }
    return zip;
  }
}
