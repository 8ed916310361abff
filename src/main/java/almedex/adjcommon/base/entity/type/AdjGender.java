package almedex.adjcommon.base.entity.type;

/**
 * A gender as the server writes it: "male" or "female".
 */
public class AdjGender {
	private String value = "female";

	public AdjGender() {
	}

	public AdjGender(boolean male) {
		setMale(male);
	}

	public boolean isMale() {
		return "male".equals(value);
	}

	public void setMale(boolean male) {
		this.value = male ? "male" : "female";
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
