/*
 * Empty abstract base typed by an ApiResult subtype, with no members of its own.
 */
package unnamed;

public abstract class BaseResultHolder<R extends ApiResult> {
    
}
