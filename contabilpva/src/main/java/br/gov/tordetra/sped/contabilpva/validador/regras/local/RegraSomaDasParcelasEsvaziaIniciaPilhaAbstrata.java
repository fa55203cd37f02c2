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

/**
 * Esvazia a pilha de contas guardada na sessão e inicia uma nova pilha vazia.
 * A primeira conta ao sair da pilha tem sua validaçao ignorada. Para as demais, valida se o total da conta é igual a
 * soma das contas parcelas de acordo com o valor do campo indicador informado pela subclasse.
 * 
 */
public abstract class RegraSomaDasParcelasEsvaziaIniciaPilhaAbstrata extends RegraRegistro {

	@SuppressWarnings("unchecked")
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		// The stack is shared across rules through the session under the key from getIdPilha(); a
		// missing entry is treated like an empty stack.
		Stack<RegraSomaDasParcelasElementoPilha> pilha = (Stack<RegraSomaDasParcelasElementoPilha>) this.sessao.getObjetoNaSessao(getIdPilha());

		if (pilha != null && !pilha.empty()) {
			// The first element popped is discarded without validation; only the elements below it
			// are checked.
			pilha.pop();

			while (!pilha.empty()) {

				RegraSomaDasParcelasElementoPilha topoPilha = pilha.pop();
				if (!topoPilha.isVlCtaPaiIgualSomaDescendentes(getCampoInd())) {
					inconsistencias.add(getInconsistencia(topoPilha.getRegistro()));
				}
			}
		}

		// A fresh empty stack always replaces the old one, so the next group of accounts starts
		// clean even when nothing was stored before.
		pilha = new Stack<RegraSomaDasParcelasElementoPilha>();

		this.sessao.putObjetoNaSessao(getIdPilha(), pilha);
		return inconsistencias;
	}

	protected abstract String getIdPilha();

	protected abstract String getCampoInd();

	public void parametrizar(Map<String, Object> parametros) {
		// Não possui parametros.
	}

	/**
	 * Reported as a warning, not an error, and pointed at the VL_CTA field of the account whose
	 * total did not match.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem().name();
		Campo campo = registro.getCampo("VL_CTA");

		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo,
				null);
	}

	protected abstract Enum<MensagensValidador> getMensagem();

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
