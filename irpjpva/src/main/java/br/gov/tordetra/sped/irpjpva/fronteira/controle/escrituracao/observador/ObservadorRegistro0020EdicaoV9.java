package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditAlfaSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import com.google.inject.Inject;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0020EdicaoV9 extends ObservadorRegistro0020EdicaoV8 {

	static {
		// Não existe mais o campo IND_PR_TRANSF na 0020.
		mapaCampoRegistros.remove("IND_PR_TRANSF");
	}

	/**
	 * This is a separate injected field from the one in V7; both must be injected for their own
	 * rules to work.
	 */
	@Inject
	private SessaoVep sessao;

	@Override
	public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampoAlterado, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// The inherited rules run first, then the CEBAS rule is applied again after every field
		// change in the record.
		super.notificarAlteracaoCampoRegistro(campo, nomeCampoAlterado, novoValorCampo, antigoValorCampo, registro);
		regraDesabilitaPossuiCebas(registro);
	}

	/**
	 * Reads record 0010 from the session and the 0020 panel kept by the superclass, so both must
	 * be set before any field change arrives.
	 */
	private void regraDesabilitaPossuiCebas(Registro registro) {

		JEditCodigoSwixml campoPossuiCebas = (JEditCodigoSwixml) painel0020.obterCampoDaTela("POSSUI_CEBAS");
		JEditAlfaSwixml campoCebas = (JEditAlfaSwixml) painel0020.obterCampoDaTela("CEBAS");
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
		String tipEnt = reg0010.getCampo("TIP_ENT").getValor();

		// Se a pessoa jurídica for imune ou isenta e For dos tipos 01, 02 ou 16, deve ser exibido a resposta (S/N) em relação a posse da CEBAS. E o
		// número do cebas deverá ser inserido quando a resposta for S.
		boolean isImuneIsenta = formaTrib != null && formaTrib.matches("8|9");

		// TIP_ENT is checked as a substring of the literal list, so "01", "02" and "16" all
		// qualify.
		if (isImuneIsenta && tipEnt != null && "01,02,16".contains(tipEnt)) {

			if (!"S".equals(registro.getCampo("POSSUI_CEBAS").getValor())) {

				// Se POSSUI_CEBAS não é S, mantém o campo POSSUI_CEBAS habilitado e o campo CEBAS desabilitado.
				UtilObservador.habilitaCampo(campoPossuiCebas, true);
				UtilObservador.habilitaCampo(campoCebas, false);

			} else {

				// Se POSSUI_CEBAS é S, mantém os dois campos (POSSUI_CEBAS e CEBAS) habilitados.
				UtilObservador.habilitaCampo(campoPossuiCebas, true);
				UtilObservador.habilitaCampo(campoCebas, true);
			}
		} else {

			// Desabilita e limpa o campo POSSUI_CEBAS e desabilita e limpa o campo CEBAS.
			UtilObservador.habilitaCampoELimpa(campoPossuiCebas, false);
			// Outside the qualifying cases both fields are cleared, so a stale answer or number is
			// not kept.
			UtilObservador.habilitaCampoELimpa(campoCebas, false);
		}
	}
}
