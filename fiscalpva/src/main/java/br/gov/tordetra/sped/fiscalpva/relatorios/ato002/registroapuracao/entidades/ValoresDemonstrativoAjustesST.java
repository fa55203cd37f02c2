/*
 * Prefixes the stored description with the text obterDescricaoCodAjApuracaoST returns for the
 * code, plus a space; a null description becomes empty, so lookup "X" gives "X ".
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades;

import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleRelatorioTabExternas;

public class ValoresDemonstrativoAjustesST extends ValoresDemonstrativoAjustes{
	@Override
	public String getDescricaoAjuste() {
		
		String desc = "";
		desc += ControleRelatorioTabExternas.getsingleton().obterDescricaoCodAjApuracaoST(super.getCodigoAjuste());
		desc += " ";
		desc += super.getDescricaoAjuste() != null ? super.getDescricaoAjuste() : "";
		return desc;
	}
	
	
}
