/*
 * Holds what is known about one picture: its full and thumbnail addresses, its pixel size and
 * whether it is a GIF.
 */
package com.cyreza.team.engine;

/**
 * Image info for a picture address: full and thumbnail address, size and type.
 */
public class Image {

	/**
	 * Only GIF is told apart; any other format is OTHER.
	 */
	public enum ImageType {
		GIF, OTHER
	}

	private String imageUri;
	private String thumbUri;
	private int width;
	private int height;
	/**
	 * Null until set, so a new Image is neither GIF nor OTHER.
	 */
	private ImageType imageType;
	public String getImageUri() {
		return imageUri;
	}
	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}
	public String getThumbUri() {
		return thumbUri;
	}
	public void setThumbUri(String thumbUri) {
		this.thumbUri = thumbUri;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public ImageType getImageType() {
		return imageType;
	}
	public void setImageType(ImageType imageType) {
		this.imageType = imageType;
	}
}
