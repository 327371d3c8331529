/*
 * Turns an inflated layout's root view into its generated binding object, and translates between
 * layout tags, layout resource IDs and bindable property names. A layout resource ID is first
 * reduced to a small local number through INTERNAL_LAYOUT_ID_LOOKUP. The switch in getDataBinder
 * then picks the binding class by that number, and the root view's tag must match the expected
 * layout tag. getLayoutId and convertBrIdToString read two nested lookup tables that are filled in
 * static initializers, and collectDependencies adds the library's own mapper so its layouts are
 * resolved too.
 */
package com.melnovik.infield;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnovik.infield.databinding.ActivityMainBindingImpl;
import com.melnovik.infield.databinding.DisplayFragmentBindingImpl;
import com.melnovik.infield.databinding.GalleryFragmentBindingImpl;
import com.melnovik.infield.databinding.ImageRowBindingImpl;
import com.melnovik.infield.databinding.LoginFragmentBindingImpl;
import com.melnovik.infield.databinding.ModuleSearchBindingImpl;
import com.melnovik.infield.databinding.ProjectFragmentBindingImpl;
import com.melnovik.infield.databinding.ProjectRowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_DISPLAYFRAGMENT = 2;

  private static final int LAYOUT_GALLERYFRAGMENT = 3;

  private static final int LAYOUT_IMAGEROW = 4;

  private static final int LAYOUT_LOGINFRAGMENT = 5;

  private static final int LAYOUT_MODULESEARCH = 6;

  private static final int LAYOUT_PROJECTFRAGMENT = 7;

  private static final int LAYOUT_PROJECTROW = 8;

  /**
   * Maps each R.layout ID to one of the eight local numbers above; it is filled once, when the
   * class is initialized.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.display_fragment, LAYOUT_DISPLAYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_fragment, LAYOUT_GALLERYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_row, LAYOUT_IMAGEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_fragment, LAYOUT_LOGINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.module_search, LAYOUT_MODULESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.project_fragment, LAYOUT_PROJECTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.project_row, LAYOUT_PROJECTROW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.image_row yields 4, the tag must then equal layout/image_row_0, and an
    // ImageRowBindingImpl is returned; a layout not in the table yields 0 and the method returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout without a tag on its root cannot be matched to a binding, so this fails
      // hard rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The tag is compared exactly, and a different tag on a known layout throws instead of
          // falling through to null.
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DISPLAYFRAGMENT: {
          if ("layout/display_fragment_0".equals(tag)) {
            return new DisplayFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for display_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GALLERYFRAGMENT: {
          if ("layout/gallery_fragment_0".equals(tag)) {
            return new GalleryFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for gallery_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGEROW: {
          if ("layout/image_row_0".equals(tag)) {
            return new ImageRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_row is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINFRAGMENT: {
          if ("layout/login_fragment_0".equals(tag)) {
            return new LoginFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MODULESEARCH: {
          if ("layout/module_search_0".equals(tag)) {
            return new ModuleSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for module_search is invalid. Received: " + tag);
        }
        case  LAYOUT_PROJECTFRAGMENT: {
          if ("layout/project_fragment_0".equals(tag)) {
            return new ProjectFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for project_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PROJECTROW: {
          if ("layout/project_row_0".equals(tag)) {
            return new ProjectRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for project_row is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // With no views there is nothing to inspect, so null is returned before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; for every layout in this mapper the method still
      // returns null afterwards.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverses the tag strings back to R.layout IDs; a null or unrecognised tag gives 0, the same
    // not-found value used for the layout lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an ID with no entry, so an unknown ID gives null rather
    // than a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returned as a dependency so the data-binding runtime can use the base adapters mappings as
    // well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The nested holder class means the name table is built only when convertBrIdToString first
   * touches it; keys 0 to 22 must match the BR constants.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(24);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "image");
      sKeys.put(2, "imageName");
      sKeys.put(3, "imageData");
      sKeys.put(4, "imagePath");
      sKeys.put(5, "project");
      sKeys.put(6, "imageDate");
      sKeys.put(7, "industry");
      sKeys.put(8, "creationDate");
      sKeys.put(9, "login");
      sKeys.put(10, "pictures");
      sKeys.put(11, "keyWord");
      sKeys.put(12, "filter");
      sKeys.put(13, "verticalSrsWkt");
      sKeys.put(14, "modificationDate");
      sKeys.put(15, "password");
      sKeys.put(16, "horizontalSrsWkt");
      sKeys.put(17, "geometry");
      sKeys.put(18, "projectName");
      sKeys.put(19, "user");
      sKeys.put(20, "imageCheck");
      sKeys.put(21, "projectId");
      sKeys.put(22, "status");
    }
  }

  /**
   * Also initialized on first use, by getLayoutId; each key is the same tag string that
   * getDataBinder checks, mapped to its layout resource ID.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_main_0", com.melnovik.infield.R.layout.activity_main);
      sKeys.put("layout/display_fragment_0", com.melnovik.infield.R.layout.display_fragment);
      sKeys.put("layout/gallery_fragment_0", com.melnovik.infield.R.layout.gallery_fragment);
      sKeys.put("layout/image_row_0", com.melnovik.infield.R.layout.image_row);
      sKeys.put("layout/login_fragment_0", com.melnovik.infield.R.layout.login_fragment);
      sKeys.put("layout/module_search_0", com.melnovik.infield.R.layout.module_search);
      sKeys.put("layout/project_fragment_0", com.melnovik.infield.R.layout.project_fragment);
      sKeys.put("layout/project_row_0", com.melnovik.infield.R.layout.project_row);
    }
  }
}
