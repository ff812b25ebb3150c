package cn.velmeria.hospital.doctor.mvp;

/**
 * A view tied to one presenter type T, which is handed in through setPresenter.
 */
public interface FragmentView<T extends IPresenter> extends IView {

    void setPresenter(T presenter);
}
