/*
 * Connects data binding layout resources to their generated binding classes for this app.
 * layoutCodes turns an R.layout id into a local code from 1 to 8. getDataBinder uses that code and
 * the root view's tag to build the matching binding. getLayoutId does the reverse lookup from a
 * tag string back to the layout id. convertBrIdToString turns binding-variable ids into names.
 * collectDependencies adds the library's own base-adapters mapper, so its layouts are resolved
 * alongside these.
 */
package com.hikvision.park;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.databinding.BargainListHeaderBindingImpl;
import com.hikvision.park.databinding.BargainListItemLayoutBindingImpl;
import com.hikvision.park.databinding.DownloadedListItemLayoutBindingImpl;
import com.hikvision.park.databinding.DownloadingListItemLayoutBindingImpl;
import com.hikvision.park.databinding.HeaderCityFirstLetterBindingImpl;
import com.hikvision.park.databinding.ItemCityBindingImpl;
import com.hikvision.park.databinding.SearchCityListHeaderCityFirstLetterBindingImpl;
import com.hikvision.park.databinding.SearchCityListItemLayoutBindingImpl;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id to a local code from 1 to 8. SparseIntArray.get returns 0 for an id that
   * is not listed, and the callers read 0 as "not one of these layouts".
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(8);

  static  {
    layoutCodes.put(R.layout.bargain_list_header, 1);
    layoutCodes.put(R.layout.bargain_list_item_layout, 2);
    layoutCodes.put(R.layout.downloaded_list_item_layout, 3);
    layoutCodes.put(R.layout.downloading_list_item_layout, 4);
    layoutCodes.put(R.layout.header_city_first_letter, 5);
    layoutCodes.put(R.layout.item_city, 6);
    layoutCodes.put(R.layout.search_city_list_header_city_first_letter, 7);
    layoutCodes.put(R.layout.search_city_list_item_layout, 8);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns exactly one dependency mapper, matching the list capacity of 1.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Covers ids 0 through 12 from InnerBrLookup. SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unregistered layout gives 0, skips the switch and ends at the final return null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Each registered layout is expected to carry a tag on its root view. A missing tag is an
      // error, not a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal the exact string for this layout. Any other tag, for example
          // "layout/item_city_1", throws IllegalArgumentException instead of falling through to
          // null.
          if ("layout/bargain_list_header_0".equals(tag)) {
            return new BargainListHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bargain_list_header is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/bargain_list_item_layout_0".equals(tag)) {
            return new BargainListItemLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bargain_list_item_layout is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/downloaded_list_item_layout_0".equals(tag)) {
            return new DownloadedListItemLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for downloaded_list_item_layout is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/downloading_list_item_layout_0".equals(tag)) {
            return new DownloadingListItemLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for downloading_list_item_layout is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/header_city_first_letter_0".equals(tag)) {
            return new HeaderCityFirstLetterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for header_city_first_letter is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/item_city_0".equals(tag)) {
            return new ItemCityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_city is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/search_city_list_header_city_first_letter_0".equals(tag)) {
            return new SearchCityListHeaderCityFirstLetterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for search_city_list_header_city_first_letter is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/search_city_list_item_layout_0".equals(tag)) {
            return new SearchCityListItemLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for search_city_list_item_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    // For a registered layout this only checks that the first view has a tag. No case builds a
    // binding from several views, so the result is null either way.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A tag missing from the map yields null, which is turned into 0 before unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Binding-variable names indexed by id; id 0 is "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "downloadedMapInfo");
      sKeys.put(2, "downloadSizeUnitStr");
      sKeys.put(3, "downloadingMapInfo");
      sKeys.put(4, "hasUpdate");
      sKeys.put(5, "offlineMapInfo");
      sKeys.put(6, "cityName");
      sKeys.put(7, "cityInfo");
      sKeys.put(8, "progress");
      sKeys.put(9, "mapSizeUnitStr");
      sKeys.put(10, "bargainInfo");
      sKeys.put(11, "firstLetter");
      sKeys.put(12, "status");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of getDataBinder's tag checks. Keys are the same "layout/<name>_0" strings, and
     * values are the R.layout ids.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/bargain_list_header_0", com.hikvision.park.jiangmen.R.layout.bargain_list_header);
      sKeys.put("layout/bargain_list_item_layout_0", com.hikvision.park.jiangmen.R.layout.bargain_list_item_layout);
      sKeys.put("layout/downloaded_list_item_layout_0", com.hikvision.park.jiangmen.R.layout.downloaded_list_item_layout);
      sKeys.put("layout/downloading_list_item_layout_0", com.hikvision.park.jiangmen.R.layout.downloading_list_item_layout);
      sKeys.put("layout/header_city_first_letter_0", com.hikvision.park.jiangmen.R.layout.header_city_first_letter);
      sKeys.put("layout/item_city_0", com.hikvision.park.jiangmen.R.layout.item_city);
      sKeys.put("layout/search_city_list_header_city_first_letter_0", com.hikvision.park.jiangmen.R.layout.search_city_list_header_city_first_letter);
      sKeys.put("layout/search_city_list_item_layout_0", com.hikvision.park.jiangmen.R.layout.search_city_list_item_layout);
    }
  }
}
