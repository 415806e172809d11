/*
 * Parses an otpauth URI into an OTPResult wrapped in Result.Success, or gives Result.Error when
 * the scheme is not otpauth or no secret is given. Optional parameters fall back to defaults
 * through value. All values stay unchecked strings, so callers must parse digits and period
 * themselves.
 */
package de.almelor.project.android.helper;

import android.net.Uri;

/**
 * Reads an otpauth URL (otpauth://totp/label?secret=...&digits=6&period=30&algorithm=SHA1).
 */
public class SO_OTPHelper {

    public static Result parse(String url) {
        Uri uri = Uri.parse(url);
        String secret = uri.getQueryParameter("secret");
        // The scheme comparison is case-sensitive, and the otp type and label of the URI are not
        // read.
        if (!"otpauth".equals(uri.getScheme()) || secret == null || secret.isEmpty()) {
            return new Result.Error();
        }
        return new Result.Success(new OTPResult(secret, value(uri, "digits", "6"), value(uri, "period", "30"),
                value(uri, "algorithm", "SHA1")));
    }

    private static String value(Uri uri, String name, String defaultValue) {
        String value = uri.getQueryParameter(name);
        // An empty parameter, as in "digits=", counts as missing and gives the default.
        return value != null && !value.isEmpty() ? value : defaultValue;
    }

    /**
     * Callers tell the outcome apart by instanceof, and only Success carries data.
     */
    public abstract static class Result {
        public static final class Success extends Result {
            private final OTPResult result;

            Success(OTPResult result) {
                this.result = result;
            }

            public OTPResult getResult() {
                return result;
            }
        }

        public static final class Error extends Result {
        }
    }

    public static class OTPResult {
        private final String secret;
        private final String digits;
        private final String period;
        private final String algorithm;

        OTPResult(String secret, String digits, String period, String algorithm) {
            this.secret = secret;
            this.digits = digits;
            this.period = period;
            this.algorithm = algorithm;
        }

        public String getSecret() {
            return secret;
        }

        public String getDigits() {
            return digits;
        }

        public String getPeriod() {
            return period;
        }

        public String getAlgorithm() {
            return algorithm;
        }
    }
}
