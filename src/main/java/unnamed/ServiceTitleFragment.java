package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altetix.mzrb.mzrb.R;

/**
 * Base of the service screens of which the code holds only the name (shared/WORKING.md section 3):
 * the screen shows the service's title, the label the host was opened with ("FromWhichPage", a
 * ServiceType service name under FragmentHandleActivity), with the usual back and home buttons.
 */
public class ServiceTitleFragment extends Fragment {

    /** The service's title. */
    protected CharSequence title() {
        String page = requireActivity().getIntent().getStringExtra("FromWhichPage");
        return page == null ? "" : page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_service_title, container, false);
        ((TextView) view.findViewById(R.id.text_header)).setText(title());
        view.findViewById(R.id.img_back).setOnClickListener(v -> requireActivity().finish());
        view.findViewById(R.id.img_home).setOnClickListener(v -> requireActivity().finish());
        return view;
    }
}
