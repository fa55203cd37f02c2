/*
 * Validates the end date of a bookkeeping period, returning null when it passes and otherwise a
 * level-3 result carrying a single message. The checks run in order and stop at the first failure:
 * a valid day-month-year date, an end not before the start, the same month and year as the start,
 * and, for years before 2013, a profile other than C taken from the combo box. A
 * NumberFormatException raised while reading any date becomes the invalid-field message.
 */
package br.gov.tordetra.sped.fiscal.fronteira.validadores;

import br.gov.tordetra.sped.fiscalpva.validador.Perfil;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import javax.swing.JComboBox;

import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorData;

public class ValidadorDataFinal extends ValidadorData {
	
	private static final String PCT_VALIDADORES_CONTEUDO = "sped.fiscal.controle.validarescrituracao.regrasvalidacao.conteudo";

	final String REGRA_DATA = PCT_VALIDADORES_CONTEUDO + ".RegraData";
	
	final String DATA_MINIMA = "1012009";

	JEditData dataInicial;
	
	JEditData dataFinal;

	JComboBox cmbPerfil;

	public ValidadorDataFinal(JEditData dataInicial, JEditData dataFinal, JComboBox cmbPerfil) {
		// Passes level 3 to the parent, the same level that every failure result built below uses.
		super((byte) 3);
		this.dataFinal = dataFinal;
		this.dataInicial = dataInicial;
		this.cmbPerfil = cmbPerfil;
	}

	@Override
	public RetornoValidacao validarImplementado() {
		try {
			if (!UtilData.validaDDMMYYYY(this.dataFinal.getInformacao().asString())) {
				RetornoValidacao retorno = new RetornoValidacao((byte) 3);
				retorno.setMensagemValidacao(MensagensValidador.MSG_DATA_VALIDA.getMensagem());
				return retorno;
			}
			if(null != this.dataInicial && UtilData.data1MaiorData2(this.dataInicial.getInformacao().asString(), this.dataFinal.getInformacao().asString())) {
				RetornoValidacao retorno = new RetornoValidacao((byte) 3);
				retorno.setMensagemValidacao(MensagensValidador.MSG_DATA_MAIOR_IGUAL_DT_INI_0000.getMensagem());
				return retorno;
			}
			int mesDataIni = UtilData.pegaMes(this.dataInicial.getInformacao().asString());
			int anoDataFim = UtilData.pegaAno(this.dataFinal.getInformacao().asString());
			int mesDataFim = UtilData.pegaMes(this.dataFinal.getInformacao().asString());
			int anoDataIni = UtilData.pegaAno(this.dataInicial.getInformacao().asString());
			// The period must fall inside one calendar month; for example, a start of 15/03/2012
			// and an end of 20/04/2012 differ in month and are rejected here, as are 31/12/2012
			// and 31/12/2013 because their years differ.
			if (mesDataIni != mesDataFim || anoDataIni != anoDataFim) {
				RetornoValidacao retorno = new RetornoValidacao((byte) 3);
				retorno.setMensagemValidacao(MensagensValidador.MSG_MES_ESCRITURACAO.getMensagem());
				return retorno;
			}
			// From 2013 on, any profile is accepted. For earlier years only profile C is rejected,
			// and any other selection falls through to the final null.
			if (UtilData.pegaAno(this.dataFinal.getInformacao().asString()) >= 2013) {
				return null;
			} else {
				Perfil perfil = (Perfil) this.cmbPerfil.getSelectedItem();
				if (perfil == Perfil.C) {
					RetornoValidacao retorno = new RetornoValidacao((byte) 3);

					retorno.setMensagemValidacao(MensagensValidador.MSG_ERRO_PERFIL_C.getMensagem());
					return retorno;
				}
			}
		} catch (NumberFormatException e) {
			RetornoValidacao retorno = new RetornoValidacao((byte) 3);
			retorno.setMensagemValidacao(MensagensValidador.MSG_CAMPO_INVALIDO.getMensagem());
			return retorno;
		}
		return null;
	}
}
