/*
 * Accepts empty values and numbers of at least one, and reports MSG_MAIOR_IGUAL_UM otherwise. A
 * decimal comma is turned into a point before the value is parsed as a BigDecimal.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.Map;

public class RegraMaiorIgualUm extends ValidadorAbstrato implements IValidadorCampoConteudo {

    /**
     * Holds the last parsed number. It is overwritten on every non-empty call, so the instance
     * carries state from one validation to the next.
     */
    private BigDecimal valor;


    public RegraMaiorIgualUm() {
    }

    @Override
    public Resultado validar(Campo campo, Registro registro) {
    	String valorString = campo.getValor();
        if (valida(valorString)) {
            return new Sucesso();
        }
        return FabricaInconsistencia.getSingleton().getErro(
        		MensagensValidador.MSG_MAIOR_IGUAL_UM.name(),
                registro, campo, null);
    }

    public boolean valida(String campo) {
    	if (Campo.verificaVazio(campo)) {
            return true;
        }
    	
        // "0,5" becomes 0.5 and fails, while "1,00" compares equal to ONE and passes. Text that is
        // not a valid BigDecimal makes the constructor throw NumberFormatException, which is not
        // caught here.
        valor = new BigDecimal(campo.replace(",", "."));
        if (valor.compareTo(BigDecimal.ONE)< 0) {
            return false;
        }
        return true;
    }

	public void parametrizar(Map<String, Object> parametros) {
	}
}
