/*
 * Pairs a description, read through getName, with a flag read through isSelected.
 */
package jalribex.com.cfp.model;

public class RecivedshedList {

    private Boolean value;
    private String description;
    private String key;

    public void setValue(boolean value){
        this.value = value;
    }

    public void setDescription(String description){
        this.description = description;
    }

    /**
     * Throws NullPointerException until setValue has run, because value is unboxed.
     */
    public boolean isSelected() {
        return value;

    }

    public String getName() {
        return description;
    }
}
