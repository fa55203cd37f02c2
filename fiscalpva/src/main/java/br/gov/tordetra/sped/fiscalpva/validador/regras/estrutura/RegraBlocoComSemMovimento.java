/*
 * Checks that a block's opening register agrees with the block's contents. An IND_MOV of 0
 * requires at least one register besides the block's opening and closing (and, in block 0, the
 * 0000 register), and 1 requires none. validarRegistro finds the opening register kept in the
 * session under Registro plus block letter plus 001, removes it, counts the block through the
 * occurrence control, and reports an error on IND_MOV when the count breaks the rule.
 * validarRegistro stores the message id in a field that getInconsistencia reads, so they must run
 * in that order.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.estrutura;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IControleOcorrencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraBlocoComSemMovimento extends ValidadorAbstrato implements
		IValidadorEstruturaDoRegistro {

	private String mensagem;
	private final static String BLOCO_COM_MOVIMENTO = "0";
	private final static String BLOCO_SEM_MOVIMENTO = "1";
	private final static String PRIMEIRO_BLOCO = "0";
	private final static String PRIMEIRO_REGISTRO = "0000";
	private final static String ABERTURA = "001";
	private final static String ENCERRAMENTO = "990";

	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registroAbertura;
		Campo campo;
		String idSessao;
		String movimento;
		String bloco;
		boolean retorno;

		// The block is the first character of the register id: for an id such as C990, bloco is C
		// and the session key is RegistroC001.
		bloco = registro.getMetadadosRegistro().getId().substring(0, 1);
		idSessao = "Registro" + bloco + ABERTURA;

		registroAbertura = (Registro) sessao.getObjetoNaSessao(idSessao);
		// With no stored opening register, or one without IND_MOV, there is nothing to check.
		if (registroAbertura == null) {
			return inconsistencias;
		}

		campo = registroAbertura.getCampo("IND_MOV");
		if (campo == null) {
			return inconsistencias;
		}

		movimento = campo.getValor();
		retorno = true;
		// The entry is removed only after IND_MOV is found, so later registers of the same block
		// find nothing and the check runs once per stored opening register.
		sessao.removeObjetoNaSessao(idSessao);

		// Any IND_MOV other than 0 or 1 leaves retorno true and reports nothing.
		if (movimento.equals(BLOCO_COM_MOVIMENTO)) {
			mensagem = MensagensValidador.MSG_BLOCO_COM_MOVIMENTO.name();
			retorno = validaBlocoComMovimento(bloco, controleOcorrencia,
					registroAbertura);
		} else if (movimento.equals(BLOCO_SEM_MOVIMENTO)) {
			mensagem = MensagensValidador.MSG_BLOCO_SEM_MOVIMENTO.name();
			retorno = validaBlocoSemMovimento(bloco, controleOcorrencia,
					registroAbertura);
		}

		if (!retorno) {
			inconsistencias.add(getInconsistencia(registroAbertura));
		}

		return inconsistencias;
	}

	/**
	 * Quantidade de registros do bloco, sem contar os registros de abertura e
	 * encerramento (nem o registro 0000 no bloco 0).
	 */
	private long pegaOcorrenciaBloco(String bloco,
			IControleOcorrencia controleOcorrencia, Registro registroAbertura) {
		long qtdBloco;

		// Example: block C with 10 counted occurrences, one C001 and one C990 gives 8; block 0
		// with 5 occurrences, one 0001, one 0990 and one 0000 gives 2.
		qtdBloco = controleOcorrencia.getOcorrenciaBloco(bloco)
				- controleOcorrencia.getOcorrenciaRegistro(bloco + ABERTURA)
				- controleOcorrencia.getOcorrenciaRegistro(bloco + ENCERRAMENTO);
		
		if (bloco.equals(PRIMEIRO_BLOCO)) {
			qtdBloco -= controleOcorrencia
					.getOcorrenciaRegistro(PRIMEIRO_REGISTRO);
		}
		
		return qtdBloco;
	}

	private boolean validaBlocoComMovimento(String bloco,
			IControleOcorrencia controleOcorrencia, Registro registroAbertura) {

		return (pegaOcorrenciaBloco(bloco, controleOcorrencia,
				registroAbertura) > 0);
	}

	private boolean validaBlocoSemMovimento(String bloco,
			IControleOcorrencia controleOcorrencia, Registro registroAbertura) {

		return (pegaOcorrenciaBloco(bloco, controleOcorrencia,
				registroAbertura) == 0);
	}

	/**
	 * Uses the message id set by the latest validarRegistro call; if called before any such call,
	 * the id is null.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg;
		Campo campo;

		idMsg = mensagem;
		campo = registro.getCampo("IND_MOV");

		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}
}
