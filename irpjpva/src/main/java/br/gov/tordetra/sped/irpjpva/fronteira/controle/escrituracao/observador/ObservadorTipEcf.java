package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Observador para os registros onde o campo {@link TipEcf} foi alterado. <br>
 * O mesmo desabilita o campo {@link codigoScp} caso {@link TipEcf} seja diferente de 2-SCP
 */
public class ObservadorTipEcf extends ObservadorCampoAbstrato {

	@Inject private IPersistencia persistencia;
	@Inject private DescritorEscrituracao descritor;

	/**
	 * The existence check runs first. If it reports a cancel, the observed field is left exactly
	 * as it was.
	 */
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		// The message is built with the observed field's name "TIP_ECF" and the value "2" filled into the
		// system's message template.
		String mensagem = String.format(MensagensSistema.MSG_APAGAR_W.getMensagem(), "TIP_ECF", "2");

		boolean cancelouOperacao = GerenteExistenciaW.gerenciarExistenciaW(campo, nomeCampo, novoValorCampo, registro, descritor, persistencia, mensagem, "2", antigoValorCampo);

		if(!cancelouOperacao) {

			String valorTipEcf = novoValorCampo;

			JEditCampo editCodScp = (JEditCampo) camposObservadores.get(0);

			// Reached only when not cancelled. "2" enables the first observed field; anything else
			// disables and clears it.
			if("2".equals(valorTipEcf)) {
				UtilObservador.habilitaCampoELimpa(editCodScp, true);
			}
			else {
				UtilObservador.habilitaCampoELimpa(editCodScp, false);
			}

		}

	}

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

	}

}
