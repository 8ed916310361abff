package almedex.adjcommon.base.entity.type;

/**
 * A yes/no flag as the server writes it: "Y" or "N".
 */
public class AdjBoolean {
	private String value = "N";

	public AdjBoolean() {
	}

	public AdjBoolean(boolean value) {
		this.value = value ? "Y" : "N";
	}

	public boolean isTrue() {
		return "Y".equalsIgnoreCase(value);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
