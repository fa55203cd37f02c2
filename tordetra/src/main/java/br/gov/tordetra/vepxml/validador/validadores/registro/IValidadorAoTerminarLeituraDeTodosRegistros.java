package br.gov.tordetra.vepxml.validador.validadores.registro;

import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/** Validador global de um tipo de registro, executado depois de lidos (e gravados) todos os registros. */
public interface IValidadorAoTerminarLeituraDeTodosRegistros extends IValidador {

	/**
	 * Takes the record type's metadata, not a record. The ValidadorAbstrato version returns an
	 * empty list.
	 */
	List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao;
}
