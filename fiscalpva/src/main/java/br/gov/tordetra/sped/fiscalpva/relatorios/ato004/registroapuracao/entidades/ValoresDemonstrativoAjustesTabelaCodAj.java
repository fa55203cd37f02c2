/*
 * Adjustment row whose description puts the code-table text from obterDescricaoCodAj in front of
 * the parent's description.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

public class ValoresDemonstrativoAjustesTabelaCodAj extends ValoresDemonstrativoAjustes {
	 
	@Override
	public String getDescricaoAjuste() {
		String desc = "";
		
		desc += ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAj(super.getCodigoAjuste());
		desc += " ";
		// super.getDescricaoAjuste() returns the parent's combined lookup plus complement, not the
		// raw field.
		desc += (super.getDescricaoAjuste() != null)  ? super.getDescricaoAjuste() : "";		
		return desc;
	}
}
