/*
 * Collects reported inconsistencies grouped by record type id and counts errors and warnings
 * against optional caps. adicionarInconsistencia stores first and checks the cap afterwards, so
 * the item that crosses a limit is kept before the exception is thrown. limpar resets the groups
 * and both counters but keeps the caps. Adding, reading the map and clearing are synchronized on
 * the instance.
 */
package br.gov.tordetra.vepxml.validador.resultado.registrar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/**
 * Guarda as inconsistências por tipo de registro e conta erros e advertências. Passado o máximo de
 * erros ou de advertências (0 ou negativo: sem limite), a inconsistência é guardada e a exceção lançada.
 */
public class ControleRegistroInconsistencia implements IRegistrarInconsistencia {

	/**
	 * LinkedHashMap keeps the record types in the order in which their first inconsistency
	 * arrived.
	 */
	private final Map<String, List<Inconsistencia>> inconsistencias = new LinkedHashMap<String, List<Inconsistencia>>();
	private int maximoErros;
	private int maximoAdvertencias;
	private int quantidadeErros;
	private int quantidadeAdvertencias;

	/**
	 * Both caps default to 0, which means no limit.
	 */
	public ControleRegistroInconsistencia() {
	}

	public ControleRegistroInconsistencia(int maximoErros, int maximoAdvertencias) {
		this.maximoErros = maximoErros;
		this.maximoAdvertencias = maximoAdvertencias;
	}

	@Override
	public synchronized void adicionarInconsistencia(Inconsistencia inconsistencia) throws ExcecaoMaximoInconsistenciasUltrapassado {
		// Inconsistencies without a record type share the empty-string key.
		String chave = inconsistencia.getNomeRegistro() == null ? "" : inconsistencia.getNomeRegistro();
		inconsistencias.computeIfAbsent(chave, k -> new ArrayList<Inconsistencia>()).add(inconsistencia);
		// Any type other than ADVERTENCIA, including null, counts as an error.
		if (inconsistencia.getTipo() == EnumTipoInconsistencia.ADVERTENCIA) {
			quantidadeAdvertencias++;
			// The test is strictly greater: with a cap of 3, the fourth warning is stored and then
			// throws.
			if (maximoAdvertencias > 0 && quantidadeAdvertencias > maximoAdvertencias) {
				throw new ExcecaoMaximoInconsistenciasUltrapassado("O número máximo de advertências (" + maximoAdvertencias + ") foi ultrapassado.");
			}
		} else {
			quantidadeErros++;
			if (maximoErros > 0 && quantidadeErros > maximoErros) {
				throw new ExcecaoMaximoInconsistenciasUltrapassado("O número máximo de erros (" + maximoErros + ") foi ultrapassado.");
			}
		}
	}

	/** As inconsistências guardadas, por id do tipo de registro ("" quando a inconsistência não tem registro). */
	public synchronized Map<String, List<Inconsistencia>> obterInconsistencias() {
		// The internal map itself is returned, so changes made through it alter the stored groups.
		return inconsistencias;
	}

	public synchronized void limpar() {
		inconsistencias.clear();
		quantidadeErros = 0;
		quantidadeAdvertencias = 0;
	}

	public int getMaximoErros() {
		return maximoErros;
	}

	/**
	 * Changing a cap does not recount anything; the new cap applies from the next addition on.
	 */
	public void setMaximoErros(int maximoErros) {
		this.maximoErros = maximoErros;
	}

	public int getMaximoAdvertencias() {
		return maximoAdvertencias;
	}

	public void setMaximoAdvertencias(int maximoAdvertencias) {
		this.maximoAdvertencias = maximoAdvertencias;
	}

	public int getQuantidadeErros() {
		return quantidadeErros;
	}

	public int getQuantidadeAdvertencias() {
		return quantidadeAdvertencias;
	}
}
