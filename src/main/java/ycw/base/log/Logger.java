/*
 * Contract for log sinks and their shared level scale. LogLevel values rise from V at 0 to E at 4,
 * and sinks compare them numerically with their threshold, so a W threshold keeps only W and E.
 */
package ycw.base.log;

public interface Logger {
    void setLevel(LogLevel level);

    void log(LogLevel level, String tag, String msg);

    enum LogLevel {
        V(0, "V"), D(1, "D"), I(2, "I"),
        W(3, "W"), E(4, "E"),;

        LogLevel(int value, String label) {
            this.setLabel(label);
            this.setValue(value);
        }

        private String label;
        private int value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int level) {
            this.value = level;
        }
    }

}
