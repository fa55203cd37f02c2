/*
 * Warns when the final grand total GT_FIN is below the gross value VL_BRT. parse copies both raw
 * values into fields, validarRegistro skips the record if either is empty, and converte turns them
 * into BigDecimal for the comparison. The result is built with getAdvertencia rather than getErro
 * and is attached to GT_FIN.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraGrandeTotalFinal extends ValidadorAbstrato implements IValidadorAoLerRegistro{

	private String campoGtFin = "GT_FIN";
	private String campoVlBrt = "VL_BRT";
	
	private String gtFin;
	private String vlBrt;
	
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// A GT_FIN of 900 with a VL_BRT of 1000 draws a warning, while equal values pass, since
		// only a strictly smaller total is reported.
		parse(registro);
		
		//se os valores nao foram preenchidos
		if(Campo.verificaVazio(gtFin) || Campo.verificaVazio(vlBrt))
			return inconsistencias;

		//se GT_FIN < VL_BRT
		if (converte(gtFin).compareTo(converte(vlBrt))<0)
			inconsistencias.add(getInconsistencia(registro));
			
		return inconsistencias;
	}
	
	private void parse(Registro registro) {
		gtFin = registro.getCampo(campoGtFin).getValor();
		vlBrt = registro.getCampo(campoVlBrt).getValor();
    }
	
	/**
	 * Returns zero for an empty value. validarRegistro already filters out empty values, so here
	 * it only swaps the comma, turning "1500,00" into 1500.00.
	 */
	private BigDecimal converte(String campo){
		if (!Campo.verificaVazio(campo)){
			BigDecimal valor = new BigDecimal(campo.replace(",","."));
			return valor;
		}
		return BigDecimal.ZERO;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_GRANDE_TOTAL_FINAL.name();
		Campo campo = registro.getCampo("GT_FIN");
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Names VL_BRT as the other field involved in the message.
		String[] outrosCampos = {"VL_BRT"};
		return outrosCampos;
	}



}
