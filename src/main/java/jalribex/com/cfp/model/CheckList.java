/*
 * Holds one checklist item's name, key value and selected flag.
 */
package jalribex.com.cfp.model;

public class CheckList {

    String key_value;
    String name;
    Boolean selected;

    public CheckList(String name, String key_value, boolean selected) {
        this.name = name;
        this.selected = selected;
        this.key_value = key_value;
    }

    public CheckList() {

    }

    public String getName() {
        return name;
    }

    /**
     * Unboxes selected, so it throws NullPointerException on an object made with the no-arg
     * constructor until setSelected runs.
     */
    public boolean isSelected() {
        return selected;

    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getKey_value(){
        return key_value;
    }

}
