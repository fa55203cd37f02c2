/*
 * Requires the validated field when TIP_EXP in the same record is "01", "02" or "03" and IND_OPER
 * is "S". Unlike the sibling rules, this class implements the interface directly and gives it an
 * empty parametrizar, so any parameters passed to it are ignored.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

public class RegraIndOperObrigatorio implements IValidadorCampoConteudo {

    @Override
	public Resultado validar(final Campo campo, final Registro registro) {
        final String valorCampo = campo.getValor();

        final String tipExp = registro.getCampo("TIP_EXP").getValor();
        final String indOper = registro.getCampo("IND_OPER").getValor();

        // If either controlling field is blank, the requirement cannot be decided, so the rule
        // passes.
        if (Campo.verificaVazio(tipExp) || Campo.verificaVazio(indOper)) {
            return new Sucesso();
        }

		// For example, TIP_EXP "02" with IND_OPER "S" and a blank field gives
		// MSG_IND_OPER_OBRIGATORIO, while TIP_EXP "04" passes.
		if (Campo.verificaVazio(valorCampo)
				&& (tipExp.equals("01") || tipExp.equals("02") || tipExp.equals("03")) && indOper.equals("S")) {
	        return FabricaInconsistencia.getSingleton()
	        		.getErro(MensagensValidador.MSG_IND_OPER_OBRIGATORIO.name(), registro, campo, null);
		}
		return new Sucesso();
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {

	}
}
