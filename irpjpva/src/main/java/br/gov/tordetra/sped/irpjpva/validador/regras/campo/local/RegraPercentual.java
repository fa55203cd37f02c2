/*
 * Checks that a percentage field lies between 0 and 100 inclusive and accepts a comma as the
 * decimal separator; validar hands the numeric test to valida and turns a false result into an
 * MSG_PERCENTUAL error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;
import java.util.Map;

public class RegraPercentual implements IValidadorCampoConteudo {

	/* 	O campo deve conter um valor numerico maior ou igual a zero
	*		e menor ou igual a cem.
	*/
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();
		if (valida(valorString)) {
			return new Sucesso();
		} else {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_PERCENTUAL.name(), registro, campo, null);
		}
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {

	}

	/**
	 * An empty value returns true, so blank fields pass. Otherwise the value is compared as a
	 * BigDecimal, and compareTo ignores scale, so "100,00" passes while "100,01" and "-0,5" fail.
	 */
	public boolean valida(String campo) {
		if (Campo.verificaVazio(campo)) {
			return true;
		}
		BigDecimal valor = new BigDecimal(campo.replace(",", "."));
		if (valor.compareTo(BigDecimal.ZERO) >= 0 
				&& valor.compareTo(new BigDecimal(100)) <= 0) {
			return true;
		}
		return false;
	}
	
}
