package ads;

/** Stand-in for the ads SDK's error; the stand-in ad never fails. */
public class AdError {
}
