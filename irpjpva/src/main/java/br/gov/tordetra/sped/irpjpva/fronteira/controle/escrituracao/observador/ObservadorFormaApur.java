/*
 * Applies the FORMA_APUR rules of record 0010 by enabling, disabling and clearing the editors in
 * camposObservadores, unless the session flag ECF_PRE_PREENCHIMENTO is true. The new value,
 * together with FORMA_TRIB from the displayed record, picks one of three branches. "T", or
 * FORMA_TRIB "10", locks the in-period month combos at index 0. "A" reloads those combos with the
 * "E|B" choices. Any other value disables and clears the remaining editors. Every branch then
 * finishes with ObservadorRegistro0000.regraPreencherForaPeriodo on the panel.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.ppgd.gui.swixml.util.UtilPpgdEdits;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoFormaDeTributacao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoMesBalRed3x4;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import javax.swing.JComboBox;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorFormaApur extends ObservadorCampoAbstrato { // FORMA_APUR 0010

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		// A missing session entry counts as false, so the rules run unless pre-filling is
		// explicitly switched on.
		Boolean ecfPrePreenchimento = (Boolean) sessao.getObjetoNaSessao("ECF_PRE_PREENCHIMENTO");
		if (ecfPrePreenchimento==null) {
			ecfPrePreenchimento = false;
		}

		if (!ecfPrePreenchimento) {

			String valorFormaApur = novoValorCampo;

			// The casts depend on the order of camposObservadores: index 0 must be a
			// JEditCampoMesBalRed3x4 and index 2 a JEditCampoFormaDeTributacao, or a
			// ClassCastException follows.
			JEditCampoMesBalRed3x4 editMesBalRed = (JEditCampoMesBalRed3x4) camposObservadores.get(0);
			JEditCampo editCodQualifPj = (JEditCampo)camposObservadores.get(1);
			JEditCampoFormaDeTributacao editFormaTribPer = (JEditCampoFormaDeTributacao) camposObservadores.get(2);
			JEditCampo editTipEnt = (JEditCampo)camposObservadores.get(3);
			JEditCampo editFormaApurI = (JEditCampo)camposObservadores.get(4);
			JEditCampo editApurCsll = (JEditCampo)camposObservadores.get(5);
			JEditCampo editOptRtt = (JEditCampo)camposObservadores.get(6);
			JEditCampo editTipEscPre = (JEditCampo)camposObservadores.get(7);

			PainelRegistro painel0010 = PainelRegistro.obterPainelAPartirDoComponente(campo);
			// FORMA_TRIB is read from the record the panel is showing, not from the registro
			// argument.
			String valorFormaTrib = painel0010.getRegistroExibido().getCampo("FORMA_TRIB").getValor();

			// The FORMA_TRIB test wins over "A": with FORMA_APUR "A" and FORMA_TRIB "10" the
			// months are still locked and reset.
			if (("T".equals(valorFormaApur)) || ("10".equals(valorFormaTrib))) {
				// desabilita e limpa os meses que estão dentro do período
				for (JComboBox comboMes : editMesBalRed.getCombos()) {
					// Months outside the period are skipped here and left to the call at the end.
					if (!JEditCampoMesBalRed3x4.is0_ForaDoPeriodo(comboMes)) {
						UtilPpgdEdits.habilitar(comboMes, false);
						comboMes.setSelectedIndex(0);
					}
				}
			}
			else if ("A".equals(valorFormaApur)) {
				for (JComboBox comboMes : editMesBalRed.getCombos()) {
					if (!JEditCampoMesBalRed3x4.is0_ForaDoPeriodo(comboMes)) {
						editMesBalRed.carregarModel("E|B", comboMes);
						editMesBalRed.habilitaCombo(comboMes, 0);
					}
				}
			}
			else {
				// Reached for every other value, including the empty string; unlike the branches
				// above, this one resets all month combos, in and out of the period.
				UtilObservador.habilitaCampoELimpa(editCodQualifPj, false);
				for (JComboBox comboTribPer : editFormaTribPer.getCombos()) {
					UtilPpgdEdits.habilitar(comboTribPer, false);
					comboTribPer.setSelectedIndex(0);
				}
				for (JComboBox comboMes : editMesBalRed.getCombos()) {
					UtilPpgdEdits.habilitar(comboMes, false);
					comboMes.setSelectedIndex(0);
				}
				UtilObservador.habilitaCampoELimpa(editTipEnt, false);
				UtilObservador.habilitaCampoELimpa(editFormaApurI, false);
				UtilObservador.habilitaCampoELimpa(editApurCsll, false);
				UtilObservador.habilitaCampoELimpa(editTipEscPre, false);
			}

			// Runs after every branch, once the combos have been set.
			ObservadorRegistro0000.regraPreencherForaPeriodo(getPainel());
		}
	}

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {		
	}
}
