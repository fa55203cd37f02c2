/*
 * Accepts empty values, or exactly two digits, a dot and two more digits. Anything else gets the
 * MSG_VALIDA_COD_LST error.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraValidaCodLST implements IValidadorCampoConteudo {

    @Override
    public Resultado validar(Campo campo, Registro registro) {
        String valorString = campo.getValor();
        String idMsg = MensagensValidador.MSG_VALIDA_COD_LST.name();
        if (Campo.verificaVazio(valorString)) {
            return new Sucesso();
        }
        // matches must cover the whole string, and the escaped dot means a literal point. So
        // "01.01" passes, while "1.01", "01.010" and "01,01" fail.
        if (valorString.matches("[0-9][0-9]\\.[0-9][0-9]")) {
            return new Sucesso();
        }else {
            return FabricaInconsistencia.getSingleton().getErro(idMsg,
                    registro, campo, null);
        }
    }

	/**
	 * The rule takes no configuration, so the parameters are ignored.
	 */
	public void parametrizar(Map<String, Object> parametros) {
	}
}
