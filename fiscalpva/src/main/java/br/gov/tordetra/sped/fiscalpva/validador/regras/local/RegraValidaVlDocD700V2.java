/*
 * Checks that VL_DOC equals VL_SERV + VL_SERV_NT + VL_TERC, with no discount or other term, and
 * returns an advertência under its own message id when the values differ. validar skips the check
 * when VL_SERV is empty. Otherwise parse turns the four fields into BigDecimals, and any other
 * empty field counts as zero. The fields are instance state, rewritten on every call.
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

public class RegraValidaVlDocD700V2 extends ValidadorAbstrato implements IValidadorCampoConteudo  {

	/**
	 * Only valid right after parse has run for the current record.
	 */
	private BigDecimal vlServ, vlServNT, vlTerc, campoVlDoc;
	private String converte;
	
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		//compara apenas se tem valor
		if(Campo.verificaVazio(registro.getCampo("VL_SERV").getValor())) {
			return new Sucesso();	
		}
		
		parse(registro);
		
		// Worked example: 100 + 20 + 5 gives 125, so VL_DOC must be 125; a VL_DOC of 124,99 warns.
		BigDecimal resultadoOperacao = vlServ.add(vlServNT).add(vlTerc);
		
		// compareTo ignores scale, so "125" and "125,00" match.
		if (campoVlDoc.compareTo(resultadoOperacao) != 0) {
			String idMsg = MensagensValidador.MSG_VALIDA_VL_DOC_D700_V2.name();		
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
		// When empty, converte is set to "0" so that the unconditional if-else below parses zero
		// and does not work on an empty string.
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
		// An empty VL_DOC is treated as zero, so it fails unless the three terms also sum to zero.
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
