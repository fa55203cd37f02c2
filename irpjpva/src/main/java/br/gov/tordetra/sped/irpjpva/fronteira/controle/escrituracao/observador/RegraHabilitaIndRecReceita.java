package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.infra.descritor.EnumXmlDescritorEscrituracao;
import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import javax.swing.JTabbedPane;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 *	REGRA Nº 452 - PAJ
 * 
 * 90 - I155 - IND_REC_RECEITA
 * 
 * 90.3.1 - Se o campo -1.FORMA_TRIB = 3, 4, 5 ou 7, e
		E o campo criar escrituração do menu principal do programador estiver marcada
		OU
		O relatório de fatos contábeis estiver aberto no menu principal do programador
		então este campo deve estar habilitado para digitação.

 * 	REGRA Nº 9
 * 
 * 16 - I075N - IND_REC_RECEITA
 * 
 * 16.3.1 - O conteúdo deste campo somente deve ser informado se o campo '-1.FORMA_TRIB' = 3, 4, 5 ou 7.
 *
 */
public class RegraHabilitaIndRecReceita extends ObservadorCampoAbstrato {

	/**
	 * Field-name notifications are ignored; this rule needs the edited component to find the
	 * creation tab.
	 */
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo,Registro registro) {
	}
	
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		String formaTrib = registro.getCampo("FORMA_TRIB").getValor();

		// The cast requires that the first observed component is a lookup combo with a search
		// button.
		JEditColecaoTabularComBotaoPesquisar editIndRecReceita = (JEditColecaoTabularComBotaoPesquisar)camposObservadores.get(0);
		
		boolean habilitar = true;
		
		// A full-string match, so "3", "4", "5" and "7" pass while "35" or an empty value disables
		// the field.
		if (! formaTrib.matches("3|4|5|7")) {
			habilitar = false;
		}
		
		// With no creation tab around the component, only the tax form decides, and the descriptor
		// check is skipped.
		JTabbedPane jtbCriarEsc = UtilObservador.getTabbedPaneCriarEsc(campo);
		
		if (jtbCriarEsc != null) {
			EnumXmlDescritorEscrituracao enumXmlDescritor = UtilObservador.obterEnumXmlDescritorEscrituracao(jtbCriarEsc);
			// Descriptors numbered below 3001 always disable the field, even when the tax form
			// would allow it.
			if (enumXmlDescritor.getIdDescritor() < 3001) {
				habilitar = false;
			}
		}
		
		// When the tax form is "10", only the component's enabled state is set through
		// habilitaCampo; every other form goes through habilitarCampos for all observed fields.
		if (!formaTrib.equals("10")) {
			UtilObservador.habilitarCampos(registro, habilitar, metadadosObservador, camposObservadores);
		} else {
			UtilObservador.habilitaCampo(editIndRecReceita, habilitar);
		}
	}
}
