/*
 * Maps layout resource ids to generated binding classes for the data binding library. A static
 * table turns each of four layout ids into a local index from 1 to 4. getDataBinder looks up the
 * layout, then checks the root view's tag against the expected "layout/<name>_0" string before
 * building the matching binding class. Layouts not in the table give null. collectDependencies
 * adds the library's base adapters mapper as the one dependency.
 */
package com.altetix.cedge.cedge;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonMain1Binding;
import unnamed.CommonMain2Binding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import unnamed.FragAddSimplifiedImpsBeneficiaryBinding;
import unnamed.IncudeUserConsentLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are R.layout ids and values are local indexes starting at 1. SparseIntArray.get returns 0
   * for a key it does not hold, so 0 is never used as an index, and both lookups test for a value
   * above 0.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.common_main1, 1);
    layoutIds.put(R.layout.common_main2, 2);
    layoutIds.put(R.layout.frag_add_simplified_imps_beneficiary, 3);
    layoutIds.put(R.layout.incude_user_consent_layout, 4);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.common_main2 gives 2, while an id from any other layout gives 0 and
    // falls through to the null return.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Every case below compares this tag with a fixed string, so a missing tag is rejected here
      // rather than reported as an invalid tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the exact tag string is accepted. Any other tag throws, and the message includes
          // the value that was received.
          if ("layout/common_main1_0".equals(tag)) {
            return new CommonMain1Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_main1 is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/common_main2_0".equals(tag)) {
            return new CommonMain2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for common_main2 is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/frag_add_simplified_imps_beneficiary_0".equals(tag)) {
            return new FragAddSimplifiedImpsBeneficiaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for frag_add_simplified_imps_beneficiary is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/incude_user_consent_layout_0".equals(tag)) {
            return new IncudeUserConsentLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for incude_user_consent_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
