/*
 * Holds a deprecated class with no fields or methods.
 */
package br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.impls;

@Deprecated
public class DaoRegistrosFiscaisDaApuracaoICMSST {

}
