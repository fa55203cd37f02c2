/*
 * Search parameter that extends IEntidadePesquisa with a master key and a label, and restates
 * equals and hashCode.
 */
package br.gov.tordetra.sped.irpjpva.relatorios;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.entidadepesquisa.IEntidadePesquisa;

public interface IParametroPesquisa extends IEntidadePesquisa {
    public String chaveMestra();
    
    @Override
	public int hashCode();
    @Override
	public boolean equals(Object outro);
    
    public String getLabel();
}
