package backhandling;

/**
 * Stands for a library internal: the back callback delegate of a back orchestrator on API 33,
 * where only the back press itself is reported. Its callers only create it.
 */
public class Api33BackDelegate {
}
