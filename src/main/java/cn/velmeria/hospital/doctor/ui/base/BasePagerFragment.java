package cn.velmeria.hospital.doctor.ui.base;

/**
 * Base pager fragment.
 */
public abstract class BasePagerFragment extends NewBaseFragment {

    /**
     * Loads the page; each page supplies its own loading in {@link #refreshData()}. This base
     * class never calls it itself.
     */
    public void loadData() {
        refreshData();
    }

}
