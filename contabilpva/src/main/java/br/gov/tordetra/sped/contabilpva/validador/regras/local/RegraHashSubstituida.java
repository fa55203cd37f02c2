package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Verifica o preenchimento do campo COD_HASH_SUB conforme o valor de IND_FIN_ESC. 
 */
public class RegraHashSubstituida extends RegraRegistro {

	/**
	 * Realiza a Parametrização da regra de Validação.
	 * */
	public void parametrizar(Map<String, Object> parametros) {
		
	}

	/**
	 * Método que realiza a validação da Regra
	 * */
	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// Pega o valores dos campos da regra
		String codHashSub = registro.getCampo("COD_HASH_SUB").getValor();
		String indFinEsc = registro.getCampo("IND_FIN_ESC").getValor();

			
		/* Se o campo 10 (IND_FIN_ESC) não estiver prenchido, nao realiza a validacao */
		if (Campo.verificaVazio(indFinEsc)) {
			return inconsistencias;
		} else {
			/* Se o campo 11 (COD_HASH_SUB) estiver vazio para “1” ou “2” ou “3” (IND_FIN_ESC) gerar o erro.
			 * Se o campo 11 (COD_HASH_SUB) não estiver vazio para qualquer outro valor de (IND_FIN_ESC) gerar o erro.
			 * */
			if (indFinEsc.equals("1") || indFinEsc.equals("2") || indFinEsc.equals("3")) {
				if (Campo.verificaVazio(codHashSub)) {
					inconsistencias.add(getInconsistencia(registro));
				}
			} else {
				// Both failures, a missing hash and a forbidden hash, use the same message.
				if (!Campo.verificaVazio(codHashSub)) {
				inconsistencias.add(getInconsistencia(registro));
				}
			}
		}	
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Cria ocorrência em caso de não cumprimento da regra.
	 * */
	public Inconsistencia getInconsistencia(Registro registro) {

		String msgId = MensagensValidador.MSG_HASH_SUBSTITUIDA.name();
		
		// The error is always attached to COD_HASH_SUB, whichever branch failed.
		Campo campo = registro.getCampo("COD_HASH_SUB");
		return FabricaInconsistencia.getSingleton().getErro(msgId, registro, campo, null);
	}
}
