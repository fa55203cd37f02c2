/*
 * Adjusts the create-bookkeeping wizard when the observed field changes. It reads DT_FIN and
 * SIT_ESPECIAL from the 0000 tab, finds the current descriptor from them, shows either the next or
 * the create button in the footer, and adds or removes a fourth tab depending on whether the new
 * value is S.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.comum.swing.paineis.synth.PainelRodape;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.sped.irpjpva.fronteira.constantes.EnumAbasCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.sped.irpjpva.nucleo.util.UtilCriacao;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVep;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import javax.swing.JTabbedPane;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorIndPjHab extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
	}

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// Without the wizard tab pane both values stay empty and the method returns below, so
		// later uses of jTabCriarEsc never see null.
		JTabbedPane jTabCriarEsc = UtilObservador.getTabbedPaneCriarEsc(campo);
		String dtFin0000 = "";
		String sitEspecial = "";
		if (jTabCriarEsc != null) {

			PainelRegistro painel0000 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0000);
			dtFin0000 = painel0000.getRegistroExibido().getCampo("DT_FIN").getValor();
			sitEspecial = painel0000.getRegistroExibido().getCampo("SIT_ESPECIAL").getValor();
		}

		// Nothing happens until both 0000 fields are filled.
		if (dtFin0000.isEmpty() || sitEspecial.isEmpty()) {
			return;
		}

		Integer idDescritorCorrente = UtilObservador.obterDescritorCorrente(dtFin0000, sitEspecial).getIdDescritor();

		// Descriptor ids below 3001 are left alone; for example 3000 returns here and 3001
		// continues.
		if (idDescritorCorrente < 3001) {
			return;
		}

		// Runs on the first notification, when there is no old value, or when the value actually
		// changes.
		if (antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) {

			String valorCampoObservadoIndPjHab = novoValorCampo;
			PainelRodape painelRodape = UtilObservador.obterPainelRodape(PainelRegistro.obterPainelAPartirDoComponente(campo));
			// Footer buttons are taken by position: the one at index 3 is shown only for S, the
			// one at index 4 only for any other value.
			JButtonVep btnProximo = (JButtonVep) painelRodape.getComponent(3);
			JButtonVep btnCriarEscrituracao = (JButtonVep) painelRodape.getComponent(4);
			btnProximo.setVisible("S".equals(valorCampoObservadoIndPjHab));
			btnCriarEscrituracao.setVisible(!"S".equals(valorCampoObservadoIndPjHab));

			// A missing session flag counts as false; when the flag is true the tabs are left as
			// they are.
			Boolean ecfPrePreenchimento = (Boolean) sessao.getObjetoNaSessao("ECF_PRE_PREENCHIMENTO");
			if (ecfPrePreenchimento == null) {
				ecfPrePreenchimento = false;
			}

			if (!ecfPrePreenchimento) {
				if ("S".equals(valorCampoObservadoIndPjHab)) {
					// A tab is added only when the pane does not already hold four components, so
					// once it has four a repeated S adds nothing.
					if (jTabCriarEsc.getComponents().length != 4) {
						// Below 10000 the 0021 A panel is used, otherwise 0021 B; for example 9999
						// gives A and 10000 gives B.
						if (idDescritorCorrente < 10000) {
							jTabCriarEsc.addTab(EnumAbasCriarEscrituracao.ABA_REG_0021_A.getDescricao(), null, UtilCriacao.getSingleton().getPainel0021A());
						} else {
							jTabCriarEsc.addTab(EnumAbasCriarEscrituracao.ABA_REG_0021_B.getDescricao(), null, UtilCriacao.getSingleton().getPainel0021B());

							Integer idDescritor = UtilObservador.obterDescritorCorrente(dtFin0000, sitEspecial).getIdDescritor();
							PainelRegistro painel0021 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0021_B);
							JEditCodigoSwixml editIndRedata = (JEditCodigoSwixml) painel0021.obterCampoDaTela("IND_REDATA");
							// For ids below 12002 IND_REDATA is emptied and locked; from 12002 on
							// it is set to N and left editable.
							if ((idDescritor < 12002)) {
								UtilObservador.setValorCodigoCampoCodigo(editIndRedata, "");
								UtilObservador.habilitaCampo(editIndRedata, false);
							} else {
								UtilObservador.setValorCodigoCampoCodigo(editIndRedata, "N");
								UtilObservador.habilitaCampo(editIndRedata, true);
							}
						}
					}
				} else {
					// Any value other than S removes the tab at index 3, and only when four
					// components are present.
					if (jTabCriarEsc.getComponents().length == 4) {
						jTabCriarEsc.removeTabAt(3);
					}
				}
			}
		}
	}

}
