/*
 * Lists recorded mp4 videos with date, size and duration, and starts downloads of remote videos
 * into a cache file. Listing probes each file with a MediaPlayer, returns the playable ones and
 * hands zero-duration ones to a background thread that deletes them and their png files. mConfig
 * and mHttpRequest are inherited from the base class.
 */
package com.renvivo.primarybaby.controller;

import android.media.MediaPlayer;

import com.renvivo.primarybaby.data.VideoFileModel;
import com.renvivo.primarybaby.http.RenvivoFileAsyncTask;
import com.renvivo.primarybaby.http.RenvivoHandler;
import com.renvivo.primarybaby.utils.CameraUtil;
import com.renvivo.primarybaby.utils.DataInitConfig;
import com.renvivo.primarybaby.utils.DateUtil;
import com.renvivo.primarybaby.utils.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoController extends BaseController {

    public VideoController(DataInitConfig config, RenvivoHandler mHandler) {
        super(config, mHandler);
    }

    /**
     *本地视频解析
     * */
    public ArrayList<VideoFileModel> parserLoacdVideo() {
        ArrayList<VideoFileModel> list = new  ArrayList<VideoFileModel>();
        ArrayList<VideoFileModel> delList = new  ArrayList<VideoFileModel>();

        String fileDir = CameraUtil.getVideoFolderPath(mConfig.getContext());
        File file = new File(fileDir);
        // listFiles gives null when the folder is missing or unreadable, and then an empty list is
        // returned.
        File[] files = file.listFiles(new VideoFilter());

        if (files !=null) {


            for (File f : files) {

                VideoFileModel model = new VideoFileModel();
                /*获取修改时间*/
                model.setDate(DateUtil.parseTime(f.lastModified(), "MM-dd HH:mm:ss"));

                 /*获取大小*/
                float size = (float) f.length() / (1024 * 1024);
                // Size is bytes over 1024*1024 at two decimals, so 3,670,016 bytes becomes
                // "3.50M".
                DecimalFormat df = new DecimalFormat("0.00");
                String filesize = df.format(size);
                model.setSize(filesize + "M");

                model.setVideoPath(f.getPath());
                model.setVideoName(f.getName());
                /*获取时长*/
                MediaPlayer player = new MediaPlayer();
               // The duration stays 0 if setting the source or preparing fails, so unreadable
               // files are also deleted.
               int timeLong = 0;
                try {
                    player.setDataSource(f.getAbsolutePath());
                    player.prepare();
                    timeLong = player.getDuration();
                    model.setTime(timeLong);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                player.release();


                /*时长为0的视频视为损坏，稍后删除*/
                if (timeLong == 0) {
                    delList.add(model);
                }else {
                    list.add(model);
                }
            }

            if(delList.size()>0){
                // Deletion runs on its own thread, so this method returns without waiting for
                // files to be removed.
                new Thread(new DelFileTask(delList)).start();
            }
        }
        return list;
    }

    /**
     * The suffix test is case-sensitive, so a name ending in MP4 is skipped.
     */
    class  VideoFilter implements FileFilter{

        @Override
        public boolean accept(File pathname) {
            return pathname.getName().endsWith("mp4");
        }
    }

    class DelFileTask implements Runnable{
        ArrayList<VideoFileModel> delList;
        DelFileTask(ArrayList<VideoFileModel> delList){
            this.delList = delList;
        }

        @Override
        public void run() {
            Iterator<VideoFileModel> iterator = delList.iterator();
            while (iterator.hasNext()){
                VideoFileModel model = iterator.next();
                String videoP = model.getVideoPath();
                if(!StringUtil.stringIsNull(videoP)){
                    // Every "mp4" in the path becomes "png", so /v/a.mp4 maps to /v/a.png; each
                    // file is deleted only if it exists.
                    String imgP = videoP.replace("mp4","png");
                    File vFile = new File(videoP);
                    if(vFile.exists()){
                        vFile.delete();
                    }
                    File iFile = new File(imgP);
                    if(iFile.exists()){
                        iFile.delete();
                    }

                }

            }

        }
    }

    /**
     * 下载视频文件
     *
     * */

    public File downVideoFile(String pathUrl, RenvivoFileAsyncTask.DownProgressListener mDownProgressListener){

        // The name is the text after the last slash, so .../media/clip.mp4 gives clip.mp4, and a
        // URL with no slash is used whole.
        String fileName = pathUrl.substring(pathUrl.lastIndexOf("/") + 1);
        File file = CameraUtil.initVideoDownCache(mConfig.getContext(),fileName);

        // The same File passed to sendRequestDown is returned to the caller.
        mHttpRequest.sendRequestDown(pathUrl, file, mDownProgressListener);

        return file;
    }

}
