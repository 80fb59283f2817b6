/*
 * Lists the files in a folder on external storage off the main thread and turns each non-directory
 * file into a VideoItem, newest first. The folder is the dir_name folder or its landscape
 * subfolder, chosen by mode. The videos list is filled in doInBackground and handed to the
 * callback in onPostExecute on the main thread. A null context, a missing folder or any exception
 * still ends in the callback, with whatever was collected, which may be empty.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import video.daily.status.spinner.dailycheck.LandScape_Video.model.VideoItem;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.SharedData;
import video.daily.status.spinner.dailycheck.R;

public class VideoLoader {

    /**
     * mode equal to SharedData.portraitMode lists the dir_name folder itself. Any other value lists
     * its landscape subfolder.
     */
    public static void loadVideos(int mode, Context context, final LoadCallback callback) {

        // Created outside the task so that both background and main-thread phases reach it;
        // AsyncTask finishes doInBackground before onPostExecute runs.
        final ArrayList<VideoItem> videos = new ArrayList<>();

        AsyncTask<String, String, String> async = new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... f_url) {

                try {

                    if (context != null) {

                        File directory = null;

                        if (mode == SharedData.portraitMode) {

                            // Appending an empty string turns the File into its path text so the
                            // folder names can be concatenated.
                            String path = Environment.getExternalStorageDirectory() + "";
                            String rootDirectory = context.getResources().getString(R.string.dir_name);
                            directory = new File(path + "/" + rootDirectory + "/");

                        } else {

                            String path = Environment.getExternalStorageDirectory() + "";
                            String rootDirectory = context.getResources().getString(R.string.dir_name);
                            String location = context.getResources().getString(R.string.landscape);
                            directory = new File(path + "/" + rootDirectory + "/" + location);

                        }

                        // A missing folder leaves the list empty, but the callback still runs.
                        if (directory.exists()) {

                            // listFiles returns null when the path is not a directory or cannot be
                            // read, hence the null check.
                            File[] files = directory.listFiles();

                            if (files != null && files.length > 0) {

                                // newest files first
                                Arrays.sort(files, new Comparator<File>() {
                                    @Override
                                    public int compare(File o1, File o2) {
                                        // Orders by descending modification time: files stamped
                                        // 200 and 100 come out as 200 then 100. Arrays.sort on
                                        // objects is stable, so files with equal times keep their
                                        // listed order.
                                        if (o1.lastModified() > o2.lastModified()) {
                                            return -1;
                                        } else if (o1.lastModified() < o2.lastModified()) {
                                            return 1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });

                                for (int i = 0; i < files.length; i++) {

                                    // Subfolders are skipped, so in portrait mode the landscape
                                    // subfolder inside dir_name is not listed as a video.
                                    if (!files[i].isDirectory()) {

                                        VideoItem videoItem = new VideoItem();
                                        videoItem.setPath(files[i].getAbsolutePath());
                                        // The thumbnail path is the video file's own path.
                                        videoItem.setThumbPath(files[i].getAbsolutePath());
                                        videoItem.setType(0);

                                        // title is the part after "_VIDEO_", without the .mp4 extension
                                        String videoTitle =  files[i].getName();
                                        if (files[i].getName().contains("_VIDEO_")) {
                                            try {
                                                // For "abc_VIDEO_Sunset.mp4", indexOf returns 3 and
                                                // 3 + 7 = 10 skips the marker, giving "Sunset.mp4",
                                                // which becomes "Sunset" below.
                                                videoTitle = files[i].getName().substring((files[i].getName().indexOf("_VIDEO_") + 7));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // replace removes every ".mp4" in the title, not only a
                                        // trailing one; names without the marker keep their full
                                        // file name apart from this.
                                        if (videoTitle.contains(".mp4"))
                                            videoTitle = videoTitle.replace(".mp4", "");
                                        videoItem.setName(videoTitle);

                                        videos.add(videoItem);

                                    }

                                }

                            }

                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // onPostExecute ignores the result; the outcome travels through the videos list.
                return null;
            }

            @Override
            protected void onPostExecute(String file_url) {
                super.onPostExecute(file_url);

                try {

                    // Without a callback, the collected list is dropped.
                    if (callback != null) {
                        callback.onLoaded(videos);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        // Returns at once; the "" argument is not read by doInBackground, and the results arrive
        // later through the callback.
        async.execute("");

    }

    public interface LoadCallback {

        public void onLoaded(ArrayList<VideoItem> videos);

    }

}
