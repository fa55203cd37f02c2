/*
 * Validates a date field. Empty values and values accepted by the inherited valida pass. On
 * failure, the message depends on the inherited isAnoZerado flag. For Q100 records, the result is
 * an error only when the session's LIVRO_CAIXA context is IMPORTACAO_ARQUIVO. In any other Q100
 * case, a 9100 record is inserted and a warning is returned. All other records always get an
 * error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.validador.regras.campo.ValidadorDataV1;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;

import com.google.inject.Inject;

public class ValidadorDataLC extends ValidadorDataV1{
	
	@Inject
	protected SessaoVep sessao;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String valorString = campo.getValor();
		if (Campo.verificaVazio(valorString)) {
			return new Sucesso();
		}

		if (this.valida(valorString)) {
			return new Sucesso();
		}

		String erro;
		// Uses the zeroed-year message when the inherited flag is set after valida fails, and the
		// general date message otherwise.
		if(isAnoZerado) {
			erro = MensagensValidador.getMensagem("MSG_DATA_VALIDA_ANO_ZERADO");
		} else {
			erro = MensagensValidador.getMensagem("MSG_VALIDA_DATA");
		}
		// Null when the session holds no LIVRO_CAIXA object. For Q100, that leads to the warning
		// branch.
		String contexto = (String) sessao.getObjetoNaSessao("LIVRO_CAIXA");

		//Registro Q100 do livro caixa: erro na importacao de arquivo, advertencia nos demais casos
		if (registro.getMetadadosRegistro().getId().equals("Q100")) {
			if(contexto != null && contexto.equals("IMPORTACAO_ARQUIVO")){
				return FabricaInconsistencia.getSingleton().getErro(erro, registro, campo, null);
			} else {
				String idRegra = "REGRA_OCORRENCIA";
				// Records the occurrence under REGRA_OCORRENCIA before downgrading the failure to
				// a warning.
				UtilValidacao.insereRegistro9100(idRegra, erro, null, campo, registro, descritor,
					sessao, controleOcorrencia, null);
				return FabricaInconsistencia.getSingleton().getAdvertencia(erro, registro, campo, null);
			}
		}

		//Caso padrao nao foi utilizado o livro caixa
		return FabricaInconsistencia.getSingleton().getErro(erro, registro, campo, null);
	}
}
