package unnamed;

/** Service screen FragmentHandleActivity opens; the code holds only its name: it shows the service's title. */
public class IntrabankQuickTransferFragment extends ServiceTitleFragment {
}
