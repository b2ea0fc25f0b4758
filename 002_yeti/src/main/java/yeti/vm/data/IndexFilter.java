/*
 * Empty IListFilter implementation; it declares no fields or methods of its own.
 */
package yeti.vm.data;

public class IndexFilter
	implements IListFilter
{
}
