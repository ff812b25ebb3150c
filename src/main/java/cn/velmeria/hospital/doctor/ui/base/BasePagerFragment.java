package cn.velmeria.hospital.doctor.ui.base;

/**
 * Base pager fragment.
 */
public abstract class BasePagerFragment extends NewBaseFragment {

    /**
     * Each page supplies its own loading. This base class never calls it itself.
     */
    public abstract void loadData();

}
