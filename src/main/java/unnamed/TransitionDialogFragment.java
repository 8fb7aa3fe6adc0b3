/*
 * Bottom sheet that edits a clone of the TextTransition passed in its arguments under
 * TRANSITION_KEY. onCreateView inflates the layout and records its button, list, root and tab
 * views in a DialogBinding. onViewCreated, which the fragment lifecycle calls afterwards, wires
 * the tabs, a duration slider, a style list and the button to listener objects that all share the
 * same clone. onDestroyView drops the binding, so the views are reachable through it only between
 * those calls.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valnovan.phonto.TextTransition;
import com.valnovan.vont.R;
import androidx.core.os.BundleCompat;
import com.valnovan.phonto.dialog.PhontoBottomSheetDialogFragment;
import com.valnovan.util.view.SeekBarLayout;

public final class TransitionDialogFragment extends PhontoBottomSheetDialogFragment {
  /**
   * Set in onCreateView and cleared in onDestroyView; first is the button, second the list, third
   * the root layout and fourth the tabs.
   */
  public DialogBinding binding;
  /**
   * Duration slider created in onViewCreated and not cleared in onDestroyView.
   */
  public SeekBarLayout stepper;

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    Bundle arguments = requireArguments();
    Object parcelable = BundleCompat.getParcelable(arguments, "TRANSITION_KEY", TextTransition.class);
    // The tab, slider, style list and button listeners all receive this clone, not the parcelled
    // instance.
    TextTransition clone = ((TextTransition) parcelable).clone();
    DialogBinding tabsBinding = this.binding;
    ((TabLayout) tabsBinding.fourth).addOnTabSelectedListener(new TransitionTabListener(clone, this));
    long transitionSecondsIn = clone.getTransitionSecondsIn();
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 10.0f);
    SeekBarLayout previewSlider = new SeekBarLayout(requireContext(), R.string.time, layoutParams, 5);
    previewSlider.setLayoutParams(layoutParams);
    // The slider runs from 0 to 2500 in steps of 10 and starts at the in duration. The label
    // divides by 1000, so 1500 shows as 1.5.
    previewSlider.setMax(2500);
    previewSlider.setProgress((int) transitionSecondsIn);
    previewSlider.setValueText(new Object[]{Float.valueOf((((float) transitionSecondsIn) * 1.0f) / 1000.0f)});
    previewSlider.setStep(10);
    previewSlider.setStepperStep(10);
    previewSlider.setOnProgressChangeListener(new SeekBarListener2(this, clone, (byte) 1));
    this.stepper = previewSlider;
    DialogBinding rootBinding = this.binding;
    ((LinearLayout) rootBinding.third).addView(previewSlider, 2);
    DialogBinding listBinding = this.binding;
    RecyclerView recyclerView = (RecyclerView) listBinding.second;
    recyclerView.getContext();
    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    Context context = requireContext();
    int styleIn = clone.getStyleIn();
    DispatchingFunction dispatchingFunction = new DispatchingFunction(this, clone, (byte) 3);
    // The adapter gets the transition's in style as its starting value.
    TransitionStyleAdapter adapter = new TransitionStyleAdapter(context, styleIn, dispatchingFunction);
    recyclerView.setAdapter(adapter);
    DialogBinding buttonBinding = this.binding;
    ((AppCompatButton) buttonBinding.first).setOnClickListener(new ActionClickListener(this, clone, (byte) 11));
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    View inflate = layoutInflater.inflate(R.layout.vont_transition_dialog, viewGroup, false);
    int i = R.id.bottom_buttons;
    // Each required view is looked up in turn, with i tracking the id being checked, so a missing
    // view ends in a NullPointerException naming that id.
    if (((LinearLayout) inflate.findViewById(R.id.bottom_buttons)) != null) {
      i = R.id.button;
      AppCompatButton appCompatButton = (AppCompatButton) inflate.findViewById(R.id.button);
      if (appCompatButton != null) {
        i = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        if (recyclerView != null) {
          LinearLayout linearLayout = (LinearLayout) inflate;
          i = R.id.tab_layout;
          TabLayout tabLayout = (TabLayout) inflate.findViewById(R.id.tab_layout);
          if (tabLayout != null) {
            i = R.id.text_view;
            if (((AppCompatTextView) inflate.findViewById(R.id.text_view)) != null) {
              this.binding = new DialogBinding(appCompatButton, recyclerView, linearLayout, tabLayout, (byte) 14);
              return linearLayout;
            }
          }
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    this.binding = null;
  }
}
