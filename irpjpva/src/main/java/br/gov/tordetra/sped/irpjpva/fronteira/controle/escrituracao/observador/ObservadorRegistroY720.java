/*
 * Disables and clears the LUC_LIQ, DT_LUC_LIQ and REC_BRUTA fields of a Y720 screen when
 * RegraNaoPreencherLucroReal says they must not exist for the FORMA_TRIB of the 0010 record held
 * in the session. The check runs on navigation to a record and after every field change.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.validador.regras.campo.local.RegraNaoPreencherLucroReal;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorRegistroAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import com.google.inject.Inject;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistroY720 extends ObservadorRegistroAbstrato {

	@Inject
	private SessaoVep sessao;

	@Inject
	protected IPersistencia persistencia;

	/**
	 * Hold the components found by the last check; they are assigned only when the fields get
	 * disabled.
	 */
	private JEditCampo lucLiq;
	private JEditCampo dtLucLiq;
	private JEditCampo recBruta;

	public void notificarNavegacaoRegistro(PainelRegistro painel, Registro registroNovo, Registro registroAntigo) {
		habilitarDesabilitarDefault(painel);
	}

	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo,
			Registro registro) {
		PainelRegistro painel = PainelRegistro.obterPainelAPartirDoComponente(campo);
		habilitarDesabilitarDefault(painel);
	}

	/**
	 * When the rule does not apply, nothing is changed, so fields disabled earlier stay disabled.
	 * Requires a Registro0010 entry in the session, whose FORMA_TRIB is read.
	 */
	private void habilitarDesabilitarDefault(PainelRegistro painel) {
		Registro registro0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		if (RegraNaoPreencherLucroReal.isNaoDeveExistir(formaTrib)) {
			lucLiq = (JEditCampo) painel.obterCampoDaTela("LUC_LIQ");
			UtilObservador.habilitaCampoELimpa(lucLiq, false);
			dtLucLiq = (JEditCampo) painel.obterCampoDaTela("DT_LUC_LIQ");
			UtilObservador.habilitaCampoELimpa(dtLucLiq, false);
			recBruta = (JEditCampo) painel.obterCampoDaTela("REC_BRUTA");
			UtilObservador.habilitaCampoELimpa(recBruta, false);
		}
	}
}
