package br.gov.tordetra.comum.progresso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;

/**
 * Uma tarefa longa executada por ControleProgresso numa thread própria: informa o percentual
 * concluído, pode ser encerrada, e registra os erros em vez de lançá-los.
 *
 * @param <T> o objeto processado
 * @param <R> o resultado do processamento
 */
public abstract class AcaoProgressiva<T, R> implements Runnable {

	/**
	 * Synchronized because the action's thread adds errors while ControleProgresso reads them from
	 * another thread.
	 */
	private final List<ExcecaoAcaoProgressiva> excecoes = Collections.synchronizedList(new ArrayList<>());

	/** Percentual concluído, de 0 a 100. */
	public abstract int getProgresso();

	/** Pede o encerramento antecipado da tarefa. */
	public abstract void encerrar();

	public abstract T getObjetoProcessado();

	/** O resultado do processamento; null quando a tarefa não produz resultado. */
	public R getResultadoProcessamento() {
		return null;
	}

	/** O trabalho da tarefa: o de iniciar(), se a subclasse não redefine run(). */
	@Override
	public void run() {
		iniciar();
	}

	/** O trabalho da tarefa nas subclasses que o escrevem aqui; uma subclasse sem trabalho próprio não pode ser executada. */
	public void iniciar() {
		// A subclass that redefines neither run nor iniciar fails here instead of doing nothing.
		throw new IllegalStateException(getClass().getName() + " não define o trabalho a executar (run).");
	}

	/** Guarda um erro ocorrido durante a execução; ControleProgresso o lança ao final. */
	public void registrarExcecao(ExcecaoAcaoProgressiva excecao) {
		excecoes.add(excecao);
	}

	public boolean isOcorreuExcecao() {
		return !excecoes.isEmpty();
	}

	/** O primeiro erro registrado, ou null. */
	public ExcecaoAcaoProgressiva getExcecao() {
		// Lock held so that the isEmpty check and get(0) see the same list.
		synchronized (excecoes) {
			return excecoes.isEmpty() ? null : excecoes.get(0);
		}
	}

	public List<ExcecaoAcaoProgressiva> getExcecoes() {
		synchronized (excecoes) {
			// A copy made under the lock, so callers can iterate it while the action keeps adding
			// errors.
			return new ArrayList<>(excecoes);
		}
	}
}
