package br.gov.tordetra.bdembutido.querydinamica.iterador.paginacao;

import java.sql.ResultSet;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

/** Percorre o resultado de uma consulta página a página (um ResultSet por página). */
public interface IIteradorPaginas {

	/** A próxima página; vazia quando acabou. */
	ResultSet irParaProximaPagina() throws ExcecaoBanco;

	/** Libera a consulta e a conexão. */
	void fecharIterador() throws ExcecaoBanco;
}
