/*
 * Empty marker interface; IndexFilter implements it and adds no members either.
 */
package yeti.vm.data;

public interface IListFilter
{
}
