/*
 * Groups fixed integer identifiers into two nested static holder classes, one for string entries
 * and one for style attributes, referenced by name rather than by value.
 */
package com.jalnevex.dialog.res;

public final class ResourceIds {
  public final static class StringIds {
    public final static int app_name = 2131689503;

    public final static int rate_dialog_cancel = 2131689567;

    public final static int rate_dialog_message = 2131689568;

    public final static int rate_dialog_no = 2131689569;

    public final static int rate_dialog_ok = 2131689570;

    public final static int rate_dialog_title = 2131689571;

    private StringIds() {
    }
  }

  public final static class AttrIds {
    public final static int CustomButtonBarButtonStyle = 2131755223;

    public final static int CustomButtonBarStyle = 2131755224;

    public final static int CustomLollipopDialogStyle = 2131755225;

    private AttrIds() {
    }
  }

  /**
   * Each of the three classes has a private constructor, so none can be instantiated.
   */
  private ResourceIds() {
  }
}
