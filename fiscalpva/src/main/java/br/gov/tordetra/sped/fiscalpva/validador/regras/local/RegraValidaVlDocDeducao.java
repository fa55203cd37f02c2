/*
 * Checks that VL_DOC equals VL_SERV + VL_SERV_NT + VL_TERC − DED, and reports a mismatch as an
 * error rather than an advertência. validar returns Sucesso when VL_SERV is empty. Otherwise parse
 * reads five fields into BigDecimal instance fields, with any other empty field taken as zero, and
 * the computed total is compared with VL_DOC.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.Map;

public class RegraValidaVlDocDeducao extends ValidadorAbstrato implements IValidadorCampoConteudo  {

	/**
	 * All five are overwritten by every parse, so they reflect only the record currently being
	 * validated.
	 */
	private BigDecimal vlServ, vlServNT, vlTerc, campoVlDoc, ded;
	private String converte;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		//compara apenas se tem valor
		if(Campo.verificaVazio(registro.getCampo("VL_SERV").getValor())) {
			return new Sucesso();	
		}
		
		parse(registro);
		
		// The three amounts are summed first and the deduction is taken off on the next line.
		BigDecimal resultadoOperacao = vlServ.add(vlServNT).add(vlTerc);
		// Worked example: 100 + 0 + 10 − 15 gives 95, so VL_DOC must be 95; with an empty DED the
		// expected total is 110.
		resultadoOperacao = resultadoOperacao.subtract(ded); 
		
		// compareTo ignores scale, so "95" and "95,00" are equal.
		if (campoVlDoc.compareTo(resultadoOperacao) != 0) {
			String idMsg = MensagensValidador.MSG_VALIDA_VLDOC_DEDUCAO.name();		
			// getErro is used here, unlike the advertência the D700 rules raise for their sums.
			return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
		}
		
		return new Sucesso(); 	
	}

	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {
	}

	private void parse(Registro registro) {

		//VL_SERV
		converte = registro.getCampo("VL_SERV").getValor();	
		// converte becomes "0" so the if-else that follows parses zero; the same pattern is used
		// for every field in this method.
		if (Campo.verificaVazio(converte)) {
			vlServ = BigDecimal.ZERO;
			converte = "0";
		} if (converte.contains(",")) {
			vlServ = new BigDecimal(converte.replace(",", "."));
		} else {
			vlServ = new BigDecimal(converte);
		}
		
		//VL_SERV_NT
		converte = registro.getCampo("VL_SERV_NT").getValor(); 
		if (Campo.verificaVazio(converte)) {
			vlServNT = BigDecimal.ZERO;
			converte = "0";
		} if (converte.contains(",")) {
			vlServNT = new BigDecimal(converte.replace(",", "."));
		} else {
			vlServNT = new BigDecimal(converte);
		}
		
		//VL_TERC
		converte = registro.getCampo("VL_TERC").getValor();
		if (Campo.verificaVazio(converte)) {
			vlTerc = BigDecimal.ZERO;
			converte = "0";
		} if (converte.contains(",")) {
			vlTerc = new BigDecimal(converte.replace(",", "."));
		} else {
			vlTerc = new BigDecimal(converte);
		}
				
		//VL_DOC
		converte = registro.getCampo("VL_DOC").getValor();
		if (Campo.verificaVazio(converte)) {
			campoVlDoc = BigDecimal.ZERO;
			converte = "0";
		} if (converte.contains(",")) {
			campoVlDoc = new BigDecimal(converte.replace(",", "."));
		} else {
			campoVlDoc = new BigDecimal(converte);
		}	
		
		//Deducao
		converte =  registro.getCampo("DED").getValor();
		// An empty DED means no deduction, so the check falls back to the plain three-term sum.
		if (Campo.verificaVazio(converte)) {
			ded = BigDecimal.ZERO;
			converte = "0";
		} if (converte.contains(",")) {
			ded = new BigDecimal(converte.replace(",", "."));
		} else {
			ded = new BigDecimal(converte);
		}
	}
	
	public void parametrizar(Map<String, Object> parametros) {
	}
	
}
