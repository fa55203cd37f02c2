/*
 * Converts the record's DT_FIN field from SPED date text into a Date and stores it in the session
 * under DATA_DATASOURCES.
 */
package br.gov.tordetra.sped.irpj.validador.sessao;

import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.gravadorsessao.IGravadorSessao;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Date;

public class SessaoDataDatasources extends ValidadorAbstrato implements IGravadorSessao {

	@Override
	public void gravarDadosNaSessao(Registro registro) {
		Date dtFin = null;

		// If the field access or conversion throws NullPointerException, an invalid-file-format
		// error message is shown and the method returns without changing DATA_DATASOURCES.
		try {
			dtFin = UtilData.converterDataSped2Date(registro.<String> getCampo("DT_FIN").getValor());
		} catch (NullPointerException e) { // Tratar mensagem de Erro
			e.printStackTrace();
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
					MensagensSistema.MSG_FORMATO_ARQ_INVALIDO.getMensagem());
			return;
		}

		sessao.putObjetoNaSessao("DATA_DATASOURCES", dtFin);

	}

}
