package br.gov.tordetra.bdembutido.gerente.datasource;

/** Pool de conexões JDBC com o banco embutido. */
public interface IGerenteDataSource {

	/** Fecha o pool e suas conexões (falhas ao fechar são ignoradas). */
	void fechar();
}
