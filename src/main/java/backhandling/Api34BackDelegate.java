package backhandling;

/**
 * Stands for a library internal: the back callback delegate on API 34 and above, which adds the
 * predictive back progress to what the API 33 delegate does. Its callers only create it.
 */
public class Api34BackDelegate extends Api33BackDelegate {
}
