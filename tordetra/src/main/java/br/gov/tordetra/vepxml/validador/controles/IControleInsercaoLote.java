package br.gov.tordetra.vepxml.validador.controles;

import java.util.List;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

/** Inserção em lote: os registros vão para arquivos temporários (um por tipo) e depois para o banco de uma vez. */
public interface IControleInsercaoLote {

	/**
	 * Prepares the temporary storage that the inserted registros go to.
	 */
	void criarArquivosTemporarios() throws ExcecaoManipulacaoArquivo;

	void insereRegistroEmArquivoTemporario(Registro registro);

	/**
	 * Loads every pending temporary file into the database.
	 */
	void realizaFlushArquivosTemporariosParaBanco() throws ExcecaoManipulacaoArquivo;

	/**
	 * Discards the temporary files and the registros still pending in them.
	 */
	void removeArquivosTemporarios() throws ExcecaoManipulacaoArquivo;

	/** Carrega no banco só os arquivos temporários dos registros dados. */
	void realizaFlushArquivosTemporariosParaBanco(List<String> idsRegistros);

	/** O descritor dos registros inseridos. */
	DescritorEscrituracao getDescritorEscrituracao();
}
