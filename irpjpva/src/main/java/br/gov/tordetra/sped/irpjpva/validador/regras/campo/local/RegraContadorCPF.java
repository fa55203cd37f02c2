package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

/**
 * <b>RegraContadorCPF:</b> Validar se, quando IDENT_QUALIF for 900, o campo tem
 * o tamanho de um CPF (11 caracteres)
 */

public class RegraContadorCPF implements IValidadorCampoConteudo {

	/**
	 * An empty qualifier or empty field skips the size check and succeeds.
	 */
	@Override
	public Resultado validar(Campo campo, Registro registro) {
		// Assumes the record always has IDENT_QUALIF. If getCampo returns null, this line throws
		// before any emptiness check.
		String identQualif = registro.getCampo("IDENT_QUALIF").getValor();

		// Se não tem valor não pode ser validado!
		// Assim não passa no conteudo o erro.
		if (Campo.verificaVazio(identQualif) == false
				&& Campo.verificaVazio(campo.getValor()) == false) {

			// The check counts characters only. An 11-character value with punctuation or letters
			// passes, and "900" must match exactly.
			if (identQualif.equals("900") && campo.getValor().length() != 11) {
				return FabricaInconsistencia.getSingleton().getErro(
						MensagensValidador.MSG_CONTADOR_CPF.name(), registro,
						campo, null);
			}
		}
		return new Sucesso();
	}

	public void parametrizar(Map<String, Object> parametros) {
	}
}
