/*
 * Overrides the handling of IND_ALIQ_CSLL changes so that the widget's option list follows the
 * year of the 0000 final date held in the session. Every other field goes to the V4 behaviour.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import com.google.inject.Inject;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorRegistro0020EdicaoV5 extends ObservadorRegistro0020EdicaoV4 {

	@Inject
	private SessaoVep sessao;

	@Override
    public void notificarAlteracaoCampoRegistro(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		if (nomeCampo.equals("IND_ALIQ_CSLL")) {
			JEditCodigoSwixml editIndAliqCsll0020 = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_ALIQ_CSLL");
			int anoFinalEscrituracao = obterAnoFinalEscrituracao();
			// Years from 2019 on get a two-option list and 2018 a three-option list. Earlier
			// years, or 0 when no 0000 is in the session, leave the options unchanged. This field
			// is not passed to the superclass.
			if (anoFinalEscrituracao >= 2019) {
				editIndAliqCsll0020.setOutros("1=9%;4=15%");
			} else if (anoFinalEscrituracao == 2018){
				editIndAliqCsll0020.setOutros("1=9%;2=17%;3=20%");
			}
		} else {
			super.notificarAlteracaoCampoRegistro(campo, nomeCampo, novoValorCampo, antigoValorCampo, registro);
		}
    }

	private int obterAnoFinalEscrituracao() {
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		if (reg0000 != null) {
			String dtFin0000 = reg0000.getCampo("DT_FIN").getValor();
			// Characters 4 to 7 of the eight-character date are read as the year.
			return Integer.valueOf(dtFin0000.substring(4, 8));
		}
		return 0;
	}
}
