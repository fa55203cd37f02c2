/*
 * Checks the checked field against the record's reference-document group (SER_DOC_REF,
 * NUM_DOC_REF, MES_DOC_REF, HASH_DOC_REF). The rule differs depending on whether COD_MOD_DOC_REF
 * is 21 or 22. Every failure returns the same MSG_VALIDA_DOC_REF_D700 error attached to the
 * checked field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

public class RegraNaoInformarCampoDocRefD700 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	public RegraNaoInformarCampoDocRefD700() {

	}

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String codModDocRef = registro.getCampo("COD_MOD_DOC_REF").getValor();
		String serieDocRef = registro.getCampo("SER_DOC_REF").getValor();
		String numDocRef = registro.getCampo("NUM_DOC_REF").getValor();
		String mesDocRef = registro.getCampo("MES_DOC_REF").getValor();
		String hashDocRef = registro.getCampo("HASH_DOC_REF").getValor();

		boolean isSerieVazia = Campo.verificaVazio(serieDocRef);
		boolean isNumDocVazio = Campo.verificaVazio(numDocRef);
		boolean isMesVazio = Campo.verificaVazio(mesDocRef);
		boolean isHashVazio = Campo.verificaVazio(hashDocRef);
		// Both group flags are computed up front, and each branch below reads only the one it
		// needs.
		boolean isTodosTrioPreenchidos = !isMesVazio && !isNumDocVazio && !isSerieVazia;
		boolean isQuartetoVazio = isSerieVazia && isNumDocVazio && isMesVazio && isHashVazio;
		
		/* codModDocRef vazio ou diferente de 21 e 22 */
		if (Campo.verificaVazio(codModDocRef) || !codModDocRef.matches("21|22")) {
			if ((!isQuartetoVazio) && (!Campo.verificaVazio(campo.getValor()))) {
				return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_DOC_REF_D700.name(), registro, campo, null);
			}
		/* codModDocRef igual a 21 ou 22 */
		}  else {

			if (codModDocRef.matches("21|22")) {

				// For models 21 and 22 the checked field's own value is not read. The record needs
				// either series, number and month all filled, or a hash. With COD_MOD_DOC_REF
				// "22", SER_DOC_REF "1" and the rest empty, the trio is incomplete and the hash is
				// empty, so it fails.
				if (!(isTodosTrioPreenchidos) && isHashVazio) {
					return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_DOC_REF_D700.name(), registro, campo, null);
				} else {
					return new Sucesso();
				}

			}
		}

		return new Sucesso();
	}
}
