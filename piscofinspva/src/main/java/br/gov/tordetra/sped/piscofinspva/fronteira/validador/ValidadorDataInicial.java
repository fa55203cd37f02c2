/*
 * Validates the initial date of a period. The checks run in order and return the first failure:
 * the date must be a valid DDMMYYYY, not before DATA_MINIMA and not after the final date. Unless
 * the special situation is 0 or 1, it must also be the first day of the month.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.validador;

import br.gov.tordetra.ppgd.gui.componentes.JEditColecaoTabular;
import br.gov.tordetra.sped.piscofinspva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;

import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorData;

public class ValidadorDataInicial extends ValidadorData {

	/**
	 * Earliest accepted initial date, in the same DDMMYYYY text form as the field.
	 */
	final private String DATA_MINIMA = "01012011";

	private JEditData dataInicial;
	private JEditData dataFinal;
	JEditColecaoTabular campoSituacaoEspecial;

	public ValidadorDataInicial(JEditData dataInicial, JEditData dataFinal, JEditColecaoTabular campoSituacaoEspecial){
		super((byte)3);

		this.dataFinal = dataFinal;
		this.dataInicial = dataInicial;
		this.campoSituacaoEspecial = campoSituacaoEspecial;
	}

	public RetornoValidacao validarImplementado() {
		// If a UtilData call below throws NumberFormatException, the catch turns it into the
		// field-type message instead of a failure.
		try{
			if (!UtilData.validaDDMMYYYY(dataInicial.getInformacao().asString())) {
				
				RetornoValidacao retorno = new RetornoValidacao((byte)3);
				retorno.setMensagemValidacao(MensagensValidador.MSG_DATA_VALIDA.getMensagem());
				return retorno;
			}

			// The minimum is compared as DDMMYYYY text through UtilData, like the final-date
			// comparison below.
			if(UtilData.data1MenorData2(dataInicial.getInformacao().asString(), DATA_MINIMA)){
			
				RetornoValidacao retorno = new RetornoValidacao((byte)3);
				retorno.setMensagemValidacao(MensagensValidador.MSG_DATA_MINIMA.getMensagem());
				return retorno;
			}

			if (dataFinal != null) {
				if (UtilData.data1MaiorData2(dataInicial.getInformacao().asString(), dataFinal.getInformacao().asString())) {
					RetornoValidacao retorno = new RetornoValidacao((byte)3);
					retorno.setMensagemValidacao("A data inicial deve ser menor ou igual à data final.");
					return retorno;
				}
			}
			
			// Unlike the final-date rule, both 0 and 1 skip the day check here; a null, empty or
			// any other value requires the first day.
			String sitEspecial = this.campoSituacaoEspecial != null ? this.campoSituacaoEspecial.getInformacao().getConteudoFormatado() : "";
			
        	// The first two characters are the day, so only a date starting with 01 passes this
        	// rule.
        	if ( dataInicial != null && dataInicial.getInformacao().asString().trim().length() == 8 && 
        		 (sitEspecial == null || sitEspecial.equals("") || (!sitEspecial.equals("") && !sitEspecial.matches("0|1")))) {
			//apenas valida a data inicial quando ela possui o tamanho correto
	        	if( !dataInicial.getInformacao().asString().substring(0,2).equals("01")) {
	        		
	        		RetornoValidacao retorno = new RetornoValidacao((byte)3);
	    			retorno.setMensagemValidacao(MensagensValidador.MSG_VALIDA_DT_INI.getMensagem());
	        		return retorno;
	    		}
        	}
		}catch (NumberFormatException e) {
				RetornoValidacao retorno = new RetornoValidacao((byte)3);
				retorno.setMensagemValidacao(MensagensValidador.MSG_ERRO_TIPO_CAMPO.getMensagem());
				return retorno;
		}

		
		return null;
	}
}
