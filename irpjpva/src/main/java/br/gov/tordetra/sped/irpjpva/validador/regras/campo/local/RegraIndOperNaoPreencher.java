/*
 * Forbids filling the validated field unless IND_OPER in the same record is exactly "S". The test
 * lives in the public static isNaoPreencher, so other code can apply the same decision without
 * building a validator.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraIndOperNaoPreencher extends ValidadorAbstrato implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(final Campo campo, final Registro registro) {
        final String valorCampo = campo.getValor();
        // IND_OPER is read before the emptiness check, so it is fetched even when the field is
        // blank.
        final String indOper = registro.getCampo("IND_OPER").getValor();

		if (!Campo.verificaVazio(valorCampo) && isNaoPreencher(indOper)) {
			return FabricaInconsistencia.getSingleton()
                    .getErro(MensagensValidador.MSG_IND_OPER_NAO_PREENCHER.name(), registro, campo, null);
		}
		return new Sucesso();
	}

	/**
	 * Returns true for every value except "S", including an empty string or a lowercase "s".
	 */
	public static boolean isNaoPreencher(String indOper) {
        return !indOper.equals("S");
    }
}
