/*
 * Adapts the common external table base to this program. Subclasses name only their enum constant,
 * and the table code and package are derived from it.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

/** Tabela externa deste programa: código e pacote vêm de EnumTabelasExternas. */
public abstract class TabelaExterna extends br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna {

	public TabelaExterna() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	protected abstract EnumTabelasExternas getEnumTabela();

	@Override
	public String getCodigoTabela() {
		// For TabelaCfop this gives "SPEDPISCOFINS_CFOP".
		return getEnumTabela().getCodigo();
	}

	@Override
	public String getCodigoPacote() {
		return EnumTabelasExternas.PACOTE;
	}
}
