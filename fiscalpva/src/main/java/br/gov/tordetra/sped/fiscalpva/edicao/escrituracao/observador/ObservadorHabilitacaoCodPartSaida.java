/*
 * Decides whether the edited field's component should be enabled, using the operation type read
 * from the register's IND_OPER field. Only the overload that receives the on-screen component does
 * anything.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.sped.fiscalpva.validador.Operacao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorHabilitacaoCodPartSaida extends ObservadorCampoAbstrato {

	public void notificarAlteracao(String nomeCampo, String novoValorCampo,	String antigoValorCampo, Registro registro) {
		
	}

	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		Campo campoIndOper = registro.getCampo("IND_OPER");
		Operacao operacao = Operacao.getTipoOperacao(campoIndOper.getValor());
		boolean habilitar = operacao.equals(Operacao.ENTRADA);
		Campo campoCodPartNota = registro.getCampo(nomeCampo);
		// The enabled state changes only while the field is empty, so a value already filled in
		// leaves the component as it is. When the field is empty, the component is enabled for an
		// entry operation and disabled for any other.
		if (Campo.verificaVazio(campoCodPartNota.getValor())) {
			UtilPpgdEdits.habilitar(campo, habilitar);
		}
	}

}
