/*
 * Validates the final date of a period against the initial date and a special-situation field,
 * returning the first rule broken. The final date must be a valid DDMMYYYY and not before the
 * initial date. It must fall in the same month and year as the initial date. Unless a special
 * situation other than 0 is chosen, it must also be the last day of its month.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.validador;

import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorData;

public class ValidadorDataFinal extends ValidadorData {

	JEditData dataInicial;
	JEditData dataFinal;
	JEditColecaoTabular campoSituacaoEspecial;

	public ValidadorDataFinal(JEditData dataInicial, JEditData dataFinal, JEditColecaoTabular campoSituacaoEspecial){
		super((byte)3);

		this.dataFinal = dataFinal;
		this.dataInicial = dataInicial;
		this.campoSituacaoEspecial = campoSituacaoEspecial;
	}

	public RetornoValidacao validarImplementado() {

		// An invalid final date is reported at once, before any comparison with the initial date.
		if (UtilData.validaDDMMYYYY(dataFinal.getInformacao().asString())) {
			// The comparisons with the initial date run only once it holds all 8 digits, so a
			// partly typed initial date is skipped.
			if (dataInicial != null && dataInicial.getInformacao().asString().trim().length() == 8) {
				if(UtilData.data1MaiorData2(dataInicial.getInformacao().asString(), dataFinal.getInformacao().asString())){
					RetornoValidacao retorno = new RetornoValidacao((byte)3);
					retorno.setMensagemValidacao("A data inicial deve ser menor ou igual à data final.");
					return retorno;
				}
			}
			if (dataInicial != null && dataInicial.getInformacao().asString().trim().length() == 8 && dataFinal != null) {
				// Year and month are compared separately, so the same month in different years
				// also fails.
				if ( (UtilData.pegaAno(dataInicial.getInformacao().asString()) != UtilData.pegaAno(dataFinal.getInformacao().asString()) ) ||
						(UtilData.pegaMes(dataInicial.getInformacao().asString()) != UtilData.pegaMes(dataFinal.getInformacao().asString()))) {

					RetornoValidacao retorno = new RetornoValidacao((byte)3);
					retorno.setMensagemValidacao(MensagensValidador.MSG_MES_ESCRITURACAO .getMensagem());
					return retorno;
				}
			}
			
			// Without a special-situation field the value is empty, which keeps the last-day rule
			// on. Only an empty, null or 0 situation requires the last day of the month; any other
			// value lets a period end mid-month.
			String sitEspecial = this.campoSituacaoEspecial != null ? this.campoSituacaoEspecial.getInformacao().getConteudoFormatado() : "";
			
			//apenas valida a data final quando ela possui o tamanho correto
        	if ( dataFinal != null && dataFinal.getInformacao().asString().trim().length() == 8 && 
        		 (sitEspecial == null || sitEspecial.equals("") || sitEspecial.equals("0")) &&
        		 !UtilData.isUltimoDiaDoMes(dataFinal.getInformacao().asString())) {
        		
        		RetornoValidacao retorno = new RetornoValidacao((byte)3);
    			retorno.setMensagemValidacao(MensagensValidador.MSG_VALIDA_DT_FIN.getMensagem());
        		return retorno;
        	}
			return null;

		}else {
			RetornoValidacao retorno = new RetornoValidacao((byte)3);
			retorno.setMensagemValidacao(MensagensValidador.MSG_DATA_INVALIDA.getMensagem());
			return retorno;
		}
	}
}
