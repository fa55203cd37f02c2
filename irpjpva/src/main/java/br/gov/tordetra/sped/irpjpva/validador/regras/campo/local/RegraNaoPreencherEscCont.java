/*
 * Rejects a nonzero amount when the session's "Registro0010" has TIP_ESC_PRE "C" and FORMA_TRIB
 * "5". validar passes the field text to valida and reports MSG_NAO_PREECHER_ESC_CONT on false.
 * Both conditions come from the 0010 record, not from the record being validated.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Nao preencher com valor diferente de zero quando TIP_ESC_PRE do registro 0010 for igual a C
 * e FORMA_TRIB for igual a 5.
 */

public class RegraNaoPreencherEscCont implements IValidadorCampoConteudo {

	@Inject
	protected SessaoVep sessao;
	

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		
		String valorString = (String) campo.getValor();
		
		if (valida(valorString)){
			return new Sucesso();
		}
		
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_NAO_PREECHER_ESC_CONT.name(), registro, campo, null);
	}
	

	public boolean valida(String campo) {
		
		// An empty value passes before the session is read, so Registro0010 is needed only for
		// filled fields.
		if(Campo.verificaVazio(campo)){
			return true;
		}
		
		Registro registro0010 =  (Registro) sessao.getObjetoNaSessao("Registro0010");
		
		String tipEscPre = (String) registro0010.getCampo("TIP_ESC_PRE").getValor();
		
		String forma = (String) registro0010.getCampo("FORMA_TRIB").getValor();
		
		// A decimal comma is turned into a point before parsing, and a null parse result counts as
		// zero, which then passes.
		BigDecimal valor = Formatador.stringParaBigDecimal(campo.replace(",", "."));
		valor = (valor == null ? BigDecimal.ZERO : valor);

		// For example, "12,50" with TIP_ESC_PRE "C" and FORMA_TRIB "5" returns false, while "0,00"
		// returns true, as does "12,50" with FORMA_TRIB "4". compareTo ignores scale, so "0.00"
		// counts as zero.
		if(valor.compareTo(BigDecimal.ZERO) != 0 && "C".equals(tipEscPre) && "5".equals(forma)){
			return false;
		}
		
		return true;
	}

	public void parametrizar(Map<String, Object> parametros) {

	}

}
