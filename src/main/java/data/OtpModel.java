package data;

/**
 * The OTP list's model: one {@link OtpEntry} per entry of the OTP store.
 */
public final class OtpModel {
    private OtpModel() {
    }

    /**
     * One entry of the OTP store. The label is the entry's key in the store; the other fields come
     * from the entry's JSON ("secret", "issuer", "algorithm", "digits", "period", and "r" as the
     * id). A missing field reads as "", never null.
     */
    public static final class OtpEntry {
        private final String label;
        private final String secret;
        private String issuer;
        private final String algorithm;
        private final String digits;
        private final String period;
        private final String id;

        public OtpEntry(String label, String secret, String issuer, String algorithm, String digits,
                        String period, String id) {
            this.label = orEmpty(label);
            this.secret = orEmpty(secret);
            this.issuer = orEmpty(issuer);
            this.algorithm = orEmpty(algorithm);
            this.digits = orEmpty(digits);
            this.period = orEmpty(period);
            this.id = orEmpty(id);
        }

        private static String orEmpty(String value) {
            return value == null ? "" : value;
        }

        public String getLabel() {
            return label;
        }

        public String getSecret() {
            return secret;
        }

        public String getIssuer() {
            return issuer;
        }

        public void setIssuer(String issuer) {
            this.issuer = orEmpty(issuer);
        }

        public String getAlgorithm() {
            return algorithm;
        }

        public String getDigits() {
            return digits;
        }

        public String getPeriod() {
            return period;
        }

        public String getId() {
            return id;
        }
    }
}
