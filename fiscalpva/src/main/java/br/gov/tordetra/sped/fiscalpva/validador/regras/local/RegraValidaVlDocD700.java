/*
 * Checks that VL_DOC equals VL_SERV + VL_SERV_NT + VL_TERC + VL_DA − VL_DESC, and returns an
 * advertência on the validated field when it does not. validar returns Sucesso straight away when
 * VL_SERV is empty. Otherwise parse fills six BigDecimal fields, turning any other empty field
 * into zero, and the computed total is compared with VL_DOC.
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

public class RegraValidaVlDocD700 extends ValidadorAbstrato implements IValidadorCampoConteudo  {

	/**
	 * Every parse overwrites all of these, so they only describe the record currently being
	 * validated.
	 */
	private BigDecimal vlServ, vlServNT, vlTerc, vlDA, vlDesc, campoVlDoc;
	private String converte;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		//compara apenas se tem valor
		if(Campo.verificaVazio(registro.getCampo("VL_SERV").getValor())) {
			return new Sucesso();	
		}
		
		parse(registro);
		
		// Worked example: 100 + 20 + 5 + 3 − 8 gives 120, so VL_DOC must be 120 for the record to
		// pass.
		BigDecimal resultadoOperacao = vlServ.add(vlServNT).add(vlTerc).add(vlDA).subtract(vlDesc);
		
		// compareTo ignores scale, so "120" and "120,00" count as equal, while any real
		// difference, however small, warns.
		if (campoVlDoc.compareTo(resultadoOperacao) != 0) {
			String idMsg = MensagensValidador.MSG_VALIDA_VL_DOC_D700.name();		
			return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
		}
		
		return new Sucesso(); 	
	}

	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar)
			throws ExcecaoAcessoPersistencia {
	}

	private void parse(Registro registro) {

		//VL_SERV
		converte = registro.getCampo("VL_SERV").getValor();	
		// Setting converte to "0" lets the if-else that follows parse zero rather than an empty
		// string; each field below repeats the same pattern.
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
		
		//VL_DA
		converte = registro.getCampo("VL_DA").getValor();
		if (Campo.verificaVazio(converte)) {
			vlDA = BigDecimal.ZERO;
			converte = "0";
		} if (converte.contains(",")) {
			vlDA = new BigDecimal(converte.replace(",", "."));
		} else {
			vlDA = new BigDecimal(converte);
		}
		
		//VL_DESC
		converte = registro.getCampo("VL_DESC").getValor();
		if (Campo.verificaVazio(converte)) {
			vlDesc = BigDecimal.ZERO;
			converte = "0";
		} if (converte.contains(",")) {
			vlDesc = new BigDecimal(converte.replace(",", "."));
		} else {
			vlDesc = new BigDecimal(converte);
		}
		
		//VL_DOC
		converte = registro.getCampo("VL_DOC").getValor();
		// An empty VL_DOC becomes zero, so it only passes when the computed total is also zero.
		if (Campo.verificaVazio(converte)) {
			campoVlDoc = BigDecimal.ZERO;
			converte = "0";
		} if (converte.contains(",")) {
			campoVlDoc = new BigDecimal(converte.replace(",", "."));
		} else {
			campoVlDoc = new BigDecimal(converte);
		}		
		
	}
	
	public void parametrizar(Map<String, Object> parametros) {
	}
	
}
