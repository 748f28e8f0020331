/*
 * Maps Android layout resource IDs to the data-binding class for a view inflated from that layout.
 * A static table turns each of the twelve listed layout IDs into an internal number from 1 to 12.
 * getDataBinder looks that number up, checks the root view's tag against the string expected for
 * that layout, and builds the matching binding. Layout IDs missing from the table give null.
 * collectDependencies supplies one more mapper, from the data-binding base adapters library.
 */
package com.prirorel.videodownloader;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.AdScrollBinding;
import app.binding.ContainerLayoutBinding;
import app.binding.DownloadListBinding;
import app.binding.NavBarBinding;
import app.binding.PostDetailBinding;
import app.binding.PostItemBinding;
import app.binding.SearchBinding;
import app.binding.SettingsBinding;
import app.binding.SingleLayoutBinding;
import app.binding.StartButtonBinding;
import app.binding.VideoPlayerBinding;
import app.binding.WebViewBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means "not mapped" and internal numbers
   * start at 1. The capacity of 12 matches the twelve entries below.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(12);

  static {
    // Each entry's internal number is a case label in getDataBinder, so a layout added here also
    // needs a matching case there. Otherwise the switch falls through and returns null.
    layoutIds.put(R.layout.activity_blog_details, 1);
    layoutIds.put(R.layout.activity_first, 2);
    layoutIds.put(R.layout.activity_help, 3);
    layoutIds.put(R.layout.activity_main, 4);
    layoutIds.put(R.layout.activity_splash, 5);
    layoutIds.put(R.layout.activity_tag_details, 6);
    layoutIds.put(R.layout.activity_video, 7);
    layoutIds.put(R.layout.activity_web, 8);
    layoutIds.put(R.layout.fragment_new_short_code, 9);
    layoutIds.put(R.layout.fragment_repost, 10);
    layoutIds.put(R.layout.fragment_search, 11);
    layoutIds.put(R.layout.fragment_setting, 12);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for its single entry, the base adapters mapper from the androidx data-binding library.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent componentRef, View view,
      int localizedLayoutId) {
    // For example, R.layout.activity_web yields 8. Any unlisted layout ID yields 0, skips the
    // whole block and returns null.
    int internalId = layoutIds.get(localizedLayoutId);
    if(internalId > 0) {
      // The tag identifies which layout variant was inflated. A view with no tag cannot be
      // matched, so it fails with a RuntimeException rather than returning null.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag "layout/<layout name>_0" and throws
      // IllegalArgumentException naming the received tag otherwise. For example, internal number 8
      // with tag "layout/activity_web_0" builds a WebViewBinding, and any other tag throws.
      switch(internalId) {
        case  1: {
          if ("layout/activity_blog_details_0".equals(tag)) {
            return new PostItemBinding(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for activity_blog_details is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_first_0".equals(tag)) {
            return new StartButtonBinding(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for activity_first is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_help_0".equals(tag)) {
            return new SingleLayoutBinding(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_main_0".equals(tag)) {
            return new NavBarBinding(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ContainerLayoutBinding(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_tag_details_0".equals(tag)) {
            return new PostDetailBinding(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for activity_tag_details is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_video_0".equals(tag)) {
            return new VideoPlayerBinding(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_web_0".equals(tag)) {
            return new WebViewBinding(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_new_short_code_0".equals(tag)) {
            return new AdScrollBinding(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_short_code is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_repost_0".equals(tag)) {
            return new DownloadListBinding(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for fragment_repost is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new SearchBinding(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new SettingsBinding(componentRef, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent componentRef,
      View[] views, int localizedLayoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int internalId = layoutIds.get(localizedLayoutId);
    if(internalId > 0) {
      // Only the first view's tag is read; the tags of the other views in the array are not
      // checked.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no cases. A mapped layout whose first view has a tag still returns null;
      // only a missing tag throws.
      switch(internalId) {
      }
    }
    return null;
  }
}
