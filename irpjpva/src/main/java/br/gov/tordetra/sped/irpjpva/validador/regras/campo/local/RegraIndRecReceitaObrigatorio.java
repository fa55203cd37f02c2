/*
 * Makes the validated field mandatory when FORMA_TRIB is 3, 4, 5, 7 or 10, mirroring the
 * forbidding rule. A blank value then yields MSG_IND_REC_RECEITA_OBRIGATORIO.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraIndRecReceitaObrigatorio extends ValidadorAbstrato
        implements IValidadorCampoConteudo, IValidadorCampoEstrutura {

    @Override
	public Resultado validar(Campo campo, Registro registro) {
		String indRecReceita = campo.getValor();
		
		if (Campo.verificaVazio(indRecReceita)) {
			String formaTrib = registro.getCampo("FORMA_TRIB").getValor();

			// Because the whole string must match, "10" matches the last alternative, but "1" or
			// "03" match none and pass.
			if (formaTrib.matches("3|4|5|7|10")) {
				String idMsg = MensagensValidador.MSG_IND_REC_RECEITA_OBRIGATORIO.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}
		
		return new Sucesso();
    }
}
