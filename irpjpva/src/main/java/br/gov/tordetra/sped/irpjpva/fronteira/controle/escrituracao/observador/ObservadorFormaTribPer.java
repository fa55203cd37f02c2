/*
 * Applies FORMA_TRIB_PER to the month combos of record 0010 when the value changes,
 * ECF_PRE_PREENCHIMENTO is not true, the value is non-empty and FORMA_APUR is "A". Each of the
 * first four characters stands for one quarter. An "A" or "P" loads the "0" model into that
 * quarter's three months and disables them. The months still left are reloaded with "E|B" and
 * enabled unless FORMA_TRIB is "10". Both fields are reassigned at the start of each handled call
 * and read by desabilitaMesesTrimestre, so that helper depends on notificarAlteracao having set
 * them first.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoMesBalRed3x4;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import serpro.ppgd.gui.xbeans.JEditCampo;

public class ObservadorFormaTribPer extends ObservadorCampoAbstrato { // FORMA_TRIB_PER 0010

	private JEditCampoMesBalRed3x4 editMesBalRed;
	/**
	 * Holds month indexes 0 to 11 that stay re-enableable; rebuilt on every call.
	 */
	private List<Integer> mesesNaoArbitrados = null;

	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

		Boolean ecfPrePreenchimento = (Boolean) sessao.getObjetoNaSessao("ECF_PRE_PREENCHIMENTO");
		if (ecfPrePreenchimento==null) {
			ecfPrePreenchimento = false;
		}

		if ((antigoValorCampo == null || !novoValorCampo.equals(antigoValorCampo)) && !ecfPrePreenchimento) {

			String valorFormaTribPer = novoValorCampo;
			// FORMA_APUR comes from the registro argument, while FORMA_TRIB is read later from the
			// displayed panel.
			String valorFormaApur = registro.getCampo("FORMA_APUR").getValor();

			// meses (0 a 11) ainda habilitáveis; os trimestres "A" ou "P" são removidos abaixo
			mesesNaoArbitrados = new ArrayList<>(Arrays.asList(new Integer[]{0,1,2,3,4,5,6,7,8,9,10,11}));

			editMesBalRed = (JEditCampoMesBalRed3x4) camposObservadores.get(0);
			
			// Both early returns skip the combos and also the call to regraPreencherForaPeriodo.
			if ("".equals(valorFormaTribPer)) {
				return;
			}
			
			if (!"A".equals(valorFormaApur)) {
				return;
			}
			
			// The value needs at least four characters. For example, "RAPR" disables quarters 1
			// and 2 (months 3 to 8), which leaves 0, 1, 2, 9, 10 and 11.
			for (int i = 0; i < 4; i++) {
				if ("A".equals(String.valueOf(valorFormaTribPer.charAt(i))) ||
				    "P".equals(String.valueOf(valorFormaTribPer.charAt(i)))) {
					switch (i) {
						case 0:	desabilitaMesesTrimestre(Arrays.asList(0,1,2)); break;
						case 1:	desabilitaMesesTrimestre(Arrays.asList(3,4,5)); break;
						case 2:	desabilitaMesesTrimestre(Arrays.asList(6,7,8)); break;
						case 3:	desabilitaMesesTrimestre(Arrays.asList(9,10,11)); break;
					}
				}
			}
			
			PainelRegistro painel0010 = PainelRegistro.obterPainelAPartirDoComponente(campo);
			String valorFormaTrib = painel0010.getRegistroExibido().getCampo("FORMA_TRIB").getValor();
			
			for (Integer mes : mesesNaoArbitrados) {
				if (!"T".equals(valorFormaApur) && 
					!"10".equals(valorFormaTrib)) {
					editMesBalRed.carregarModel("E|B", mes.intValue());
					editMesBalRed.habilitaCombo(editMesBalRed.getCombo(mes.intValue()));
				}
			}
			// como ObservadorFormaApur e ObservadorMesBalRed: os meses fora do período do 0000 voltam a "0" e travados
			ObservadorRegistro0000.regraPreencherForaPeriodo(getPainel());
		}
	}
	
	private void desabilitaMesesTrimestre(List<Integer> meses) {
		for (Integer mes : meses) {
			editMesBalRed.carregarModel("0", mes.intValue());
			editMesBalRed.desabilitaCombo(editMesBalRed.getCombo(mes), 1);
			// mes is an Integer, so remove(Object) drops that month value rather than the element
			// at that position.
			mesesNaoArbitrados.remove(mes);
		}
	}
	//Não utilizado
	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {

	}

}
