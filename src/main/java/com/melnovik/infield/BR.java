/*
 * Assigns a fixed integer ID to each bindable property name, 0 through 22, so data-binding code
 * can refer to properties by number.
 */
package com.melnovik.infield;

public class BR {
  /**
   * DataBinderMapperImpl.InnerBrLookup maps each of these numbers back to the same name, so a
   * change here must be mirrored there.
   */
  public static final int _all = 0;

  public static final int image = 1;

  public static final int imageName = 2;

  public static final int imageData = 3;

  public static final int imagePath = 4;

  public static final int project = 5;

  public static final int imageDate = 6;

  public static final int industry = 7;

  public static final int creationDate = 8;

  public static final int login = 9;

  public static final int pictures = 10;

  public static final int keyWord = 11;

  public static final int filter = 12;

  public static final int verticalSrsWkt = 13;

  public static final int modificationDate = 14;

  public static final int password = 15;

  public static final int horizontalSrsWkt = 16;

  public static final int geometry = 17;

  public static final int projectName = 18;

  public static final int user = 19;

  public static final int imageCheck = 20;

  public static final int projectId = 21;

  public static final int status = 22;
}
