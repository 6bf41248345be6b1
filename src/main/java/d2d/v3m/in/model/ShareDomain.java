/*
 * Carries one text value and thirteen value slots as a plain holder with a getter and setter for
 * each. The accessors only store and return, so each field holds whatever was last set, or null.
 * Twelve of the value slots are Strings and ValueField6 is an Integer.
 */
package d2d.v3m.in.model;

public class ShareDomain {

    /**
     * All fields are private, so values change only through these setters.
     */
    private String TextField;
    private String ValueField;
    private String ValueField1;
    private String ValueField2;
    private String ValueField3;
    private String ValueField4;
    private String ValueField5;
    /**
     * Declared as Integer rather than int, so it starts as null and can be set back to null.
     */
    private Integer ValueField6;
    private String ValueField7;
    private String ValueField8;
    private String ValueField9;
    private String ValueField10;
    private String ValueField11;
    private String ValueField12;

    /**
     * Each setter stores the reference as given, with no trimming or null check.
     */
    public void setTextField(String TextField){
        this.TextField = TextField;
    }
    public String getTextField(){
        return this.TextField;
    }

    public void setValueField(String ValueField){
        this.ValueField = ValueField;
    }
    public String getValueField(){
        return this.ValueField;
    }

    public void setValueField1(String ValueField1){
        this.ValueField1 = ValueField1;
    }
    public String getValueField1(){
        return this.ValueField1;
    }

    public void setValueField2(String ValueField2) {
        this.ValueField2 = ValueField2;
    }
    public String getValueField2(){
        return this.ValueField2;
    }

    public void setValueField3(String ValueField3){
        this.ValueField3 = ValueField3;
    }
    public String getValueField3(){
        return this.ValueField3;
    }

    public void setValueField4(String ValueField4){
        this.ValueField4 = ValueField4;
    }
    public String getValueField4(){
        return this.ValueField4;
    }

    public void setValueField5(String ValueField5){
        this.ValueField5 = ValueField5;
    }
    public String getValueField5(){
        return this.ValueField5;
    }

    public void setValueField6(Integer ValueField6){
        this.ValueField6 = ValueField6;
    }
    /**
     * Returns the boxed value; assigning it to an int while it is null throws a
     * NullPointerException on unboxing.
     */
    public Integer getValueField6(){
        return this.ValueField6;
    }

    public void setValueField7(String ValueField7){
        this.ValueField7 = ValueField7;
    }
    public String getValueField7(){
        return this.ValueField7;
    }

    public void setValueField8(String ValueField8){
        this.ValueField8 = ValueField8;
    }
    public String getValueField8(){
        return this.ValueField8;
    }

    public void setValueField9(String ValueField9){
        this.ValueField9 = ValueField9;
    }
    public String getValueField9(){
        return this.ValueField9;
    }

    public void setValueField10(String ValueField10){
        this.ValueField10 = ValueField10;
    }
    public String getValueField10(){
        return this.ValueField10;
    }

    public void setValueField11(String ValueField11){
        this.ValueField11 = ValueField11;
    }
    public String getValueField11(){
        return this.ValueField11;
    }

    public void setValueField12(String ValueField12){
        this.ValueField12 = ValueField12;
    }
    public String getValueField12(){
        return this.ValueField12;
    }
}
