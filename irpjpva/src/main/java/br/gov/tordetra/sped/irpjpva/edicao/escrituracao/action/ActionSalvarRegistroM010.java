/*
 * Subclass hook for the ECF save flow. When COD_LAN_ORIG is not empty according to
 * Campo.verificaVazio, it fills DESC_LAN_ORIG with the description the TabelaM010CodLanOrig
 * singleton holds for that code. It returns the same record instance, and an empty code leaves
 * DESC_LAN_ORIG unchanged.
 */
package br.gov.tordetra.sped.irpjpva.edicao.escrituracao.action;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas.TabelaM010CodLanOrig;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

public class ActionSalvarRegistroM010 extends ActionSalvarBaseEcf
{

	@Override
	protected Registro executarAcaoEspecificaDaSubclasse(final Registro registro) throws ExcecaoAcessoPersistencia,
			ExcecaoLeituraTabelaExterna
	{
		String codLanOrig = registro.getCampo("COD_LAN_ORIG").getValor();

		if (!Campo.verificaVazio(codLanOrig))
			registro.getCampo("DESC_LAN_ORIG").setValor(TabelaM010CodLanOrig.getSingleton().getItem(codLanOrig).getDescricao());

		return registro;
	}

}
