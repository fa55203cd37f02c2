/*
 * Accepts empty values and numbers strictly below 100, and reports MSG_PERDA_MENOR_100 otherwise.
 * A decimal comma is turned into a point before parsing.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;
import java.util.Map;

public class RegraPerdaMenor100 implements IValidadorCampoConteudo {

    /**
     * Holds the last parsed number and is overwritten on each non-empty call.
     */
    private BigDecimal valor;

    public RegraPerdaMenor100() {
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
    	String valorString = campo.getValor();
        if (valida(valorString)) {
            return new Sucesso();
        }
        return FabricaInconsistencia.getSingleton().getErro(
        		MensagensValidador.MSG_PERDA_MENOR_100.name(),
                registro, campo, null);
    }

    public boolean valida(String campo) {
    	if (Campo.verificaVazio(campo)) {
            return true;
        }
        valor = new BigDecimal(campo.replace(",", "."));
        // compareTo ignores scale, so "100" and "100,00" both fail while "99,99" passes. Text that
        // cannot be parsed throws from the BigDecimal constructor above.
        if (valor.compareTo(new BigDecimal(100)) >= 0) {
            return false;
        }
        return true;
    }

	public void parametrizar(Map<String, Object> parametros) {
	}
}
