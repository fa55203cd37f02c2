/*
 * Rejects a field holding the code "0" when the UF in record 0000 is anything other than DF, and
 * reports the error against the parent record 0000 rather than the field itself. Record 0000 is
 * read from the shared session, so it must already be stored there under "Registro0000" when this
 * rule runs. Subclasses change only the message, through getIdMsg.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.campo;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Arrays;

public class RegraBlocoComDadosApenasParaUF extends ValidadorAbstrato implements IValidadorCampoConteudo,
		IValidadorCampoEstrutura {

	public Resultado validar(final Campo campo, final Registro registro) {

		final String valorCampo = campo.getValor();
		if (!Campo.verificaVazio(valorCampo)) {
			final Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			final String ufDo0000 = registro0000.getCampo("UF").getValor();

			// An empty value skips the check, and any value other than "0" passes, as does "0"
			// when the UF is DF.
			if (valorCampo.equalsIgnoreCase("0") && !ufDo0000.equalsIgnoreCase("DF")) {
				return FabricaInconsistencia.getSingleton().getErroPai(getIdMsg(), registro, "0000",
						(Arrays.asList(new String[] { "" })));
			}
		}
		return new Sucesso();
	}

	/**
	 * Subclasses override this to report the same check under another message id.
	 */
	protected String getIdMsg() {
		return MensagensValidador.MSG_REGRA_BLOCO_COM_DADOS_APENAS_PARA_UF.name();
	}

}
