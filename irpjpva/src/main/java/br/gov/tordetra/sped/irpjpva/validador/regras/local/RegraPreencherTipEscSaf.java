/*
 * Checks that a record whose FORMA_TRIB is "10" carries exactly "C" in TIP_ESC_PRE. validar reads
 * both fields into instance fields and skips the check when FORMA_TRIB is empty. It returns a
 * Sucesso in every other case. On a mismatch it builds the error through getInconsistencia, which
 * attaches it to the TIP_ESC_PRE field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraPreencherTipEscSaf extends ValidadorAbstrato implements IValidadorCampoConteudo,IValidadorCampoEstrutura {
	
	/**
	 * Names the field that is read in validar and also the field the error is attached to in
	 * getInconsistencia.
	 */
	private String	campoCorrespondente = "TIP_ESC_PRE";
	private String	formaTrib;
	private String	tipEscPre;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		// The values are kept in instance fields, so each call overwrites those left by the
		// previous record.
		this.formaTrib = registro.getCampo("FORMA_TRIB").getValor();
		this.tipEscPre = registro.getCampo(this.campoCorrespondente).getValor();
		
		// Se o campo “FORMA_TRIB” for vazio, não valida a regra, pois este campo é validado em outro ponto.
		if(Campo.verificaVazio(this.formaTrib)) {
			return new Sucesso();
		}
		
		// Validar se o Campo “TIP_ESC_PRE” for diferente de “C” e o campo “FORMA_TRIB”= 10 .
		if("10".equals(this.formaTrib) && !"C".equals(this.tipEscPre)) {
			// An empty or null TIP_ESC_PRE also lands here, because "C".equals is false for it.
			// For example, FORMA_TRIB "10" with TIP_ESC_PRE "A" or blank gives the error, while
			// FORMA_TRIB "9" with blank TIP_ESC_PRE gives a Sucesso.
			return getInconsistencia(registro);
		}
		
		return new Sucesso();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_PREENCHER_TIP_ESC_SAF.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// Unlike the sibling rules, which pass null, this passes the expected value "C" as the
		// last argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "C");
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
