package cn.velmeria.hospital.doctor.core.entity.common;

/**
 * A home page menu entry; its id is the string resource id of its title.
 */
public class HomePageMenu {

    private int id;
    private String name;
    private int pic;

    public HomePageMenu(int id, String name, int pic) {
        this.id = id;
        this.name = name;
        this.pic = pic;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPic() {
        return pic;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((HomePageMenu) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
