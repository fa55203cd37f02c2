/*
 * Renames the secretariat of one state (UF) in the embedded database's UF table. It lists every UF
 * row with the "RECUPERA_TODAS_UF" query on the master connection and compares each row's codigo
 * with the requested code, ignoring case. For a match it runs "ATUALIZA_NOME_SECRETARIA" with the
 * new name through a separate facade. SQL errors surface as ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.nucleo.util.atualizacoes;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;

import java.sql.ResultSet;
import java.sql.SQLException;

public class AtualizacoesTabelaUF {

	public void alterarNomeSecretariaTabelaUF(String codigoDaUFASerAlterada, String novoNomeSecretaria) throws ExcecaoBanco {
		ConfiguracoesConexao configConexao = PersistenciaFiscalPVA.getConfiguracoesConexao("master");
		// The query names used below are looked up in this XML file, so the path must be set
		// before the facade is built.
		configConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
		BDEmbutidoFachada fachadaBancoTabelas = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

		ResultSet todasTabelasUF = null;
		try {
			todasTabelasUF = fachadaBancoTabelas.executarQueryDoXml("RECUPERA_TODAS_UF",
					new ProvedorDeParametrosDoXml(), false, false);
			String codigo = "";
			// If no row matches, nothing is updated and no error is raised.
			while (todasTabelasUF.next()) {
				codigo = todasTabelasUF.getString("codigo");

				// atualiza apenas a UF cujo código coincide com o informado
				if (codigo.equalsIgnoreCase(codigoDaUFASerAlterada)) {
					ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();

					provedor.adicionarParametro("NOMESECRETARIANOVO", novoNomeSecretaria);
					// Binds the code as stored in the table, not the argument, so an input of "sp"
					// updates the row stored as "SP".
					provedor.adicionarParametro("CODIGO", codigo);

					configConexao = PersistenciaFiscalPVA.getConfiguracoesConexao("master");
					configConexao.setConfiguracao(ConfiguracoesConexao.EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
					// Each update gets its own configuration and facade, and its data source is
					// closed on the next line, while the listing stays open on the first facade.
					fachadaBancoTabelas = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
					fachadaBancoTabelas.executarQueryDoXml("ATUALIZA_NOME_SECRETARIA", provedor, false, false);
					fachadaBancoTabelas.getSessao().getGerenteDataSource().fechar();
				}

			}

			// Closes the connection behind the listing once every row has been read.
			new ConnectionDelegator(todasTabelasUF.getStatement().getConnection()).close();

		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
	}

}
