/*
 * Prefixes the stored description with the text obterDescricaoCodAjApuracao returns for the code,
 * plus a space; a null description becomes empty, so lookup "X" gives "X ".
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

public class ValoresDemonstrativoAjustesOP extends ValoresDemonstrativoAjustes{
	@Override
	public String getDescricaoAjuste() {
		
		String desc = "";
		desc += ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAjApuracao(super.getCodigoAjuste());
		desc += " ";
		desc += super.getDescricaoAjuste() != null ? super.getDescricaoAjuste() : "";
		return desc;
	}
	
	
}
