package com.cyreza.team.album;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册文件夹：名称和其中图片的路径
 */
public class ImageBucket {
	public String bucketName;
	/** Local paths of the folder's images, newest first. */
	public List<String> imageList = new ArrayList<String>();
}
