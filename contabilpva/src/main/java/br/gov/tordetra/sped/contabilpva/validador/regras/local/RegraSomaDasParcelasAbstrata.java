/*
 * Checks, for records arriving in order with an aggregation level NIVEL_AGL, that each aggregating
 * record's VL_CTA equals the signed sum of its direct children. A stack of
 * RegraSomaDasParcelasElementoPilha, kept in the session under getIdPilha, holds the path from the
 * top level down to the last record. Each new record is added to its parent's running sum and then
 * pushed. When a shallower level arrives, deeper entries are popped, and each popped parent whose
 * value differs from its children's sum yields a warning on VL_CTA. Subclasses supply the stack
 * key, the indicator field and the message.
 */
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
import java.util.Stack;

public abstract class RegraSomaDasParcelasAbstrata extends RegraRegistro {

	int nivelTestTamanho;
	long nivelLong;
	long nivel;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		String vlCta = registro.getCampo("VL_CTA").getValor();
		String indDcBal = registro.getCampo(getCampoInd()).getValor();
		String nivelAgl = registro.getCampo("NIVEL_AGL").getValor();
		// The stack must already be in the session; when it is absent, or VL_CTA, the indicator or
		// NIVEL_AGL is empty, the record is skipped.
		Stack<RegraSomaDasParcelasElementoPilha> pilha = (Stack<RegraSomaDasParcelasElementoPilha>) sessao
				.getObjetoNaSessao(getIdPilha());

		if (!Campo.verificaVazio(vlCta) && !Campo.verificaVazio(indDcBal) && !Campo.verificaVazio(nivelAgl)
				&& pilha != null) {
			try {
				nivelTestTamanho = Integer.parseInt(nivelAgl);
				nivelLong = nivelTestTamanho;
			} catch (NumberFormatException e) {
				String idMSG = MensagensValidador.MSG_VALOR_MUITO_GRANDE_PARA_CONVERSAO_EM_NUMEROS.name();
				List<String> parametros = new ArrayList<String>();
				parametros.add(registro.getCampo("NIVEL_AGL").getID());
				parametros.add(registro.getMetadadosRegistro().getId());
				Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMSG, registro,
						registro.getCampo("NIVEL_AGL"), "Número menor", parametros);
				inconsistencias.add(inconsistencia);
			}

			if (pilha.empty()) {
				pilha.push(new RegraSomaDasParcelasElementoPilha(registro));
			} else {
				RegraSomaDasParcelasElementoPilha topoPilha = pilha.peek();
				// Deeper than the top, so the top is its parent: it receives this record's value
				// before the record is pushed.
				if (nivelLong > topoPilha.getNivel()) {
					topoPilha.incrementaDecendentes(registro, getCampoInd());
					pilha.push(new RegraSomaDasParcelasElementoPilha(registro));
				} else if (nivelLong == topoPilha.getNivel()) {
					somaIrmaos(registro, pilha);

				} else {
					// Trace for levels 1, 2, 2, 1 (records A, B, C, D): A is pushed. B adds to A
					// and is pushed. C replaces B and adds to A. D pops C, then pops and checks A
					// against B+C, and is pushed onto the emptied stack.
					somaPai(registro, inconsistencias, pilha, nivelLong);
				}
			}
			return inconsistencias;
		}
		return inconsistencias;
	}

	private void somaPai(Registro registro, List<Inconsistencia> inconsistencias, Stack<RegraSomaDasParcelasElementoPilha> pilha, Long nivel) {
		// The top is always the previous record, which cannot have children yet, so it is dropped
		// without a check.
		pilha.pop();
		// Estou removendo todos da pilha que sao menores (niveis maiores na arvore) ou iguais
		// (irmaos) ao nivel atual para atualizar o valor do seu pai.
		while (!pilha.empty() && nivel <= pilha.peek().getNivel()) {
			RegraSomaDasParcelasElementoPilha topoPilha = pilha.pop();
			if (!topoPilha.isVlCtaPaiIgualSomaDescendentes(getCampoInd())) {
				inconsistencias.add(getInconsistencia(topoPilha.getRegistro()));
			}
		}
		if (!pilha.empty()) {
			pilha.peek().incrementaDecendentes(registro, getCampoInd());
		}
		pilha.push(new RegraSomaDasParcelasElementoPilha(registro));
	}

	private void somaIrmaos(Registro registro, Stack<RegraSomaDasParcelasElementoPilha> pilha) {
		pilha.pop();
		if (!pilha.empty()) {
			RegraSomaDasParcelasElementoPilha topoPilha = pilha.peek();
			topoPilha.incrementaDecendentes(registro, getCampoInd());
		}
		pilha.push(new RegraSomaDasParcelasElementoPilha(registro));
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

	protected abstract String getIdPilha();

	protected abstract String getCampoInd();

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem().name();
		Campo campo = registro.getCampo("VL_CTA");
		Inconsistencia inconsistencia = FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo,
				null);
		return inconsistencia;
	}

	protected abstract Enum<MensagensValidador> getMensagem();

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
