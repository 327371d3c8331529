/*
 * Pairs each snack bar kind with a numeric code and a color resource id. getColor maps a code back
 * to its color by scanning the constants in declaration order.
 */
package com.melnovik.infield.customEnum;

import com.melnovik.infield.R;

public enum SnackBarEnum {

    SNACK_BAR_INFO(0, R.color.colorSnackBarInfo),
    SNACK_BAR_ERROR(1, R.color.colorSnackBarError),
    SNACK_BAR_WARNING(2, R.color.colorSnackBarWarning),
    SNACK_BAR_SUCCESS(3, R.color.colorSnackBarSuccess);

    private int snackBarCode;
    private int snackBarColor;

    SnackBarEnum(int snackBarCode, int snackBarColor) {
        this.snackBarCode = snackBarCode;
        this.snackBarColor = snackBarColor;
    }

    /**
     * For example, code 1 returns R.color.colorSnackBarError. A code that matches no constant,
     * such as 7, returns -1, so callers must check for it.
     */
    public static int getColor(int code) {
        for (SnackBarEnum snack : SnackBarEnum.values()) {
            if (code == snack.getSnackBarCode()){
                return snack.getSnackBarColor();
            }
        }
        return -1;
    }

    public int getSnackBarCode() {
        return snackBarCode;
    }

    /**
     * The setters change a single enum constant shared by the whole process, so a changed code
     * also changes what getColor finds.
     */
    public void setSnackBarCode(int snackBarCode) {
        this.snackBarCode = snackBarCode;
    }

    public int getSnackBarColor() {
        return snackBarColor;
    }

    public void setSnackBarColor(int snackBarColor) {
        this.snackBarColor = snackBarColor;
    }
}
