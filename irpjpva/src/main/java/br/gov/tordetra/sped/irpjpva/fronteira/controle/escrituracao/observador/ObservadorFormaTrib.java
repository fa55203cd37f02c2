/*
 * Applies the FORMA_TRIB rules of record 0010 when the value really changes and
 * ECF_PRE_PREENCHIMENTO is not true. An empty value only clears FORMA_APUR. Any other value sets
 * TIP_ESC_PRE and COD_QUALIF_PJ by code: "8"/"9" lock the apportionment editors, "3"/"4"/"5"/"7"
 * depend on the descriptor id in the session, and "10" fixes three fields to set values. Three
 * further 0010 editors are cleared and toggled against "8"/"9". Last, it finds the 0020 panel
 * through the enclosing tabbed pane and sets its three region indicators, so that tab must exist.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCodigoSwixml;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoFormaDeTributacao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoMesBalRed3x4;
import br.gov.tordetra.sped.irpjpva.fronteira.constantes.EnumAbasCriarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.component.JEditColecaoTabularComBotaoPesquisar;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import javax.swing.JTabbedPane;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorFormaTrib extends ObservadorCampoAbstrato { // FORMA_TRIB 0010

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		Boolean ecfPrePreenchimento = (Boolean) sessao.getObjetoNaSessao("ECF_PRE_PREENCHIMENTO");
		if (ecfPrePreenchimento==null) {
			ecfPrePreenchimento = false;
		}
		// A first assignment (old value null) always counts as a change; setting the same value
		// again does nothing.
		if ((antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) && !ecfPrePreenchimento) {
			String valorFormaTrib = novoValorCampo;
			JEditCampo editCodQualifPj = (JEditCampo)camposObservadores.get(0);
			JEditCampo editTipEscPre = (JEditCampo)camposObservadores.get(1);
			JEditColecaoTabularComBotaoPesquisar editFormaApur = (JEditColecaoTabularComBotaoPesquisar) camposObservadores.get(3);
			JEditCampoFormaDeTributacao editFormaTribPer = (JEditCampoFormaDeTributacao) camposObservadores.get(4);
			JEditCampoMesBalRed3x4 editMesBalRed = (JEditCampoMesBalRed3x4) camposObservadores.get(5);
			JEditColecaoTabularComBotaoPesquisar editApurCsll = (JEditColecaoTabularComBotaoPesquisar) camposObservadores.get(6);
			JEditColecaoTabularComBotaoPesquisar editTipEnt = (JEditColecaoTabularComBotaoPesquisar) camposObservadores.get(7);
			JEditColecaoTabularComBotaoPesquisar editFormaApurI = (JEditColecaoTabularComBotaoPesquisar) camposObservadores.get(8);
			JEditColecaoTabularComBotaoPesquisar editIndRecReceita = (JEditColecaoTabularComBotaoPesquisar) camposObservadores.get(10);
	
			// An empty FORMA_TRIB leaves the other 0010 editors as they are, but the 0020 block
			// below still runs and enables the three indicators.
			if ("".equals(valorFormaTrib)) {
				UtilObservador.setValorCampoColecao(editFormaApur, "", "");
			}
			else {
				// String.matches needs the whole string to match, so "10" is not caught by this
				// pattern. TIP_ESC_PRE is cleared either way: it is enabled for 3, 4, 5, 7, 8 and
				// 9 and disabled otherwise. For "10" it is then filled with "C" further down.
				if (!valorFormaTrib.matches("3|4|5|7|8|9")) {
					UtilObservador.habilitaCampoELimpa(editTipEscPre, false);
				}
				else {
					UtilObservador.habilitaCampoELimpa(editTipEscPre, true);
				}
	
				// For "8" or "9", COD_QUALIF_PJ is cleared, locked and marked NAO_DEVE_EXISTIR,
				// and FORMA_APUR and both combo groups are disabled.
				if ("8".equals(valorFormaTrib) || "9".equals(valorFormaTrib)) {
	
					UtilObservador.habilitaCampoELimpa(editCodQualifPj, false);
					UtilObservador.modificaObrigatoriedadeCampo(editCodQualifPj, EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	
					UtilObservador.habilitaCampoELimpa(editFormaApur, false);
					editFormaTribPer.desabilitaCombos();
					editMesBalRed.desabilitaCombos();
				}
				else if ("3".equals(valorFormaTrib) ||
						"4".equals(valorFormaTrib) ||
						"5".equals(valorFormaTrib) ||
						"7".equals(valorFormaTrib)) {
					
					Integer idDescritorCorrente = (Integer) sessao.getObjetoNaSessao("ID_DESCRITOR_CORRENTE");
					// A descriptor id below 3001 fixes COD_QUALIF_PJ to "01". For example, 3000
					// locks it, while 3001 or a missing id leaves it enabled and empty.
					if (idDescritorCorrente != null && idDescritorCorrente < 3001) {
						UtilObservador.habilitaCampo(editCodQualifPj, false);
						UtilObservador.setValorCampoColecao(editCodQualifPj, "01", "PJ em Geral");
					} else {
						UtilObservador.habilitaCampoELimpa(editCodQualifPj, true);
					}
					
					// Each non-"8"/"9" branch reconfigures the obligation, so a NAO_DEVE_EXISTIR
					// set by an earlier "8" or "9" choice is re-evaluated.
					UtilObservador.reconfiguraObrigatoriedadeCampo(editCodQualifPj);
				}
				else if ("10".equals(valorFormaTrib)) {
					// "10" locks COD_QUALIF_PJ, IND_REC_RECEITA and TIP_ESC_PRE with preset code
					// and description pairs.
					UtilObservador.habilitaCampo(editCodQualifPj, false);
					UtilObservador.setValorCampoColecao(editCodQualifPj, "04", "SAF - Sociedade Anônima de Futebol");
					UtilObservador.reconfiguraObrigatoriedadeCampo(editCodQualifPj);
	
					UtilObservador.habilitaCampo(editIndRecReceita, false);
					UtilObservador.setValorCampoColecao(editIndRecReceita, "1", "Regime de caixa");

					UtilObservador.habilitaCampo(editTipEscPre, false);
					UtilObservador.setValorCampoColecao(editTipEscPre, "C", "Obrigada a entregar a ECD ou entrega facultativa (haverá recuperação dos dados)");

				}
				else {
					// Disabling and then enabling with a clear each time leaves the field editable
					// and empty.
					UtilObservador.habilitaCampoELimpa(editCodQualifPj, false);
					UtilObservador.habilitaCampoELimpa(editCodQualifPj, true);
					
					UtilObservador.reconfiguraObrigatoriedadeCampo(editCodQualifPj);
				}
	
				// The empty value cannot reach this point. Every other code except "8"/"9"
				// disables and clears these three editors, and "8"/"9" enables them empty.
				if (!"8".equals(valorFormaTrib) &&
						!"9".equals(valorFormaTrib) &&
						!"".equals(valorFormaTrib)) {

					UtilObservador.habilitaCampoELimpa(editApurCsll, false);
					UtilObservador.habilitaCampoELimpa(editTipEnt, false);
					UtilObservador.habilitaCampoELimpa(editFormaApurI, false);
				} else {
	
					UtilObservador.habilitaCampoELimpa(editApurCsll, true);
					UtilObservador.habilitaCampoELimpa(editTipEnt, true);
					UtilObservador.habilitaCampoELimpa(editFormaApurI, true);
				}
			}
			// campos complementares do registro 0020
			JTabbedPane jTabCriarEsc = UtilObservador.getTabbedPaneCriarEsc(campo);
			PainelRegistro painel0020 = UtilObservador.getPainelRegistro(jTabCriarEsc, EnumAbasCriarEscrituracao.ABA_REG_0020);
			JEditCodigoSwixml editIndPoloAm = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_POLO_AM");
			JEditCodigoSwixml editIndZonExp = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_ZON_EXP");
			JEditCodigoSwixml editIndAreaCom = (JEditCodigoSwixml) painel0020.obterCampoDaTela("IND_AREA_COM");
			
			
			// "8" or "9" forces "N" and locks each indicator. Any other value only re-enables them
			// and keeps their current codes.
			if ("8".equals(valorFormaTrib) || "9".equals(valorFormaTrib)) {		
				UtilObservador.habilitaCampo(editIndPoloAm, false);
				UtilObservador.setValorCodigoCampoCodigo(editIndPoloAm, "N");
				
				UtilObservador.habilitaCampo(editIndZonExp, false);
				UtilObservador.setValorCodigoCampoCodigo(editIndZonExp, "N");
				
				UtilObservador.habilitaCampo(editIndAreaCom, false);
				UtilObservador.setValorCodigoCampoCodigo(editIndAreaCom, "N");
				
			} else {
				UtilObservador.habilitaCampo(editIndPoloAm, true);
				UtilObservador.habilitaCampo(editIndZonExp, true);
				UtilObservador.habilitaCampo(editIndAreaCom, true);
			}
					
		} // fim if(!ecfPrePreenchimento)
	
	}

	//Não implementado
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		
	}
}
