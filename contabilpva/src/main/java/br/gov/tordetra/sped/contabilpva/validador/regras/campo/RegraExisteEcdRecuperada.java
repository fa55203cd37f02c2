/*
 * Allows only "0" in this field once the session holds a record under the key "RegistroC040".
 * Whether that record is present is the only test. None of its fields are read.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

/**
 *
 * Quando houver Registro C040 na sessão (ECD recuperada), o conteúdo do campo só poderá ser "0".
 *
 */
public class RegraExisteEcdRecuperada extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Registro registroC040 = (Registro) sessao.getObjetoNaSessao("RegistroC040");

		// With no C040 present, every value passes, including empty. With C040 present, an empty
		// value fails too, since "" is not "0". The error reports "0" as the expected value.
		if (registroC040 != null && !campo.getValor().equals("0")) {
			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_EXISTE_ECD_RECUPERADA.name(), registro, campo, "0");
		} else {
			return new Sucesso();
		}
	}

}
