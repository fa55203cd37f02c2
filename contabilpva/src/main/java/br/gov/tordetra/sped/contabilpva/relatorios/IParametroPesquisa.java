/*
 * Extends a search entity with a master key and a label, and is passed to
 * IRelatoriosTitulosExibido as part of a cache key.
 */
package br.gov.tordetra.sped.contabilpva.relatorios;

import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura001.entidadepesquisa.IEntidadePesquisa;

public interface IParametroPesquisa extends IEntidadePesquisa {

    public String chaveMestra();

    /**
     * Redeclaring hashCode and equals does not force implementers to override them, since Object
     * already supplies both.
     */
    public int hashCode();

    public boolean equals(Object outro);
    
    public String getLabel();

}
