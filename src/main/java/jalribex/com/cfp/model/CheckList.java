package jalribex.com.cfp.model;

public class CheckList {

    String key_value;
    String value;
    Boolean b_value;

    public CheckList(String name, String key_value, boolean selected) {
        this.value = name;
        this.b_value = selected;
        this.key_value = key_value;
    }

    public CheckList() {

    }

    public String getName() {
        return value;
    }

    public boolean isSelected() {
        return b_value;

    }

    public void setSelected(boolean selected) {
        b_value = selected;
    }

    public String getKey_value(){
        return key_value;
    }

}
