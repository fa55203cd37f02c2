package br.gov.tordetra.bdembutido.gerente;

import java.util.List;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosColuna;

/** Gerência do servidor de banco embutido (MySQL/MariaDB) e de seus bancos. */
public interface IGerenteBancoEmbutido {

	/** Inicia o servidor na porta dada (ou na próxima livre; ver getPortaBanco). */
	void iniciarSGBDComPorta(int porta) throws ExcecaoBanco;

	/** Encerra o servidor. */
	void encerrarSGBD() throws ExcecaoBanco;

	/** A porta em que o servidor está atendendo. */
	int getPortaBanco();

	/** Nomes dos bancos existentes. */
	List<String> getBancos() throws ExcecaoBanco;

	/**
	 * Drops the named database. In InicializacaoMysql a database that does not exist is not an
	 * error.
	 */
	void apagarBanco(String nomeBanco) throws ExcecaoBanco;

	/** Colunas da tabela dada. */
	List<ParametrosColuna> getColunas(String nomeTabela) throws ExcecaoBanco;
}
