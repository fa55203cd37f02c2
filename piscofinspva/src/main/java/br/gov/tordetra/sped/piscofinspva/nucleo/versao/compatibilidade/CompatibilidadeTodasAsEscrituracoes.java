package br.gov.tordetra.sped.piscofinspva.nucleo.versao.compatibilidade;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.util.UtilPersistencia;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Esta classe foi criada para realizar compatibilidade com o BD do PVA, adicionando a propriedade Auto_Increment na chave
 * da tabela Inconsistência em todas as escriturações.
 */
public class CompatibilidadeTodasAsEscrituracoes {

	/**
	 * Método que altera a chave da tabela de Inconsitência, de um campo comum para Auto_Increment.
	 */
	public void alterarEscrituracoesTabelaInconsistencia() throws ExcecaoBanco {
		ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
		configConexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
		BDEmbutidoFachada fachadaBancoTabelas  = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
		
		try {

			// The list of escrituração databases is read from master, and one ResultSet is kept
			// open through the whole loop.
			ResultSet listaBds = fachadaBancoTabelas.executarQueryDoXml("RECUPERA_NOMES_BDS", new ProvedorDeParametrosDoXml(), false, false);

			//Varre a lista de nomes de bancos aplicando a alteração em cada um.
			String nomeBD = "";
			while(listaBds.next()) {
				nomeBD = listaBds.getString("nomeBD");
				// The database name is joined straight into the SQL text; USE switches the current
				// database for the queries that follow on this facade.
				fachadaBancoTabelas.executarQuery("USE " + nomeBD, false, false);
				// The XML query has no database prefix, so it acts on whichever database the USE
				// above selected.
				fachadaBancoTabelas.executarQueryDoXml("ALTERAR_TABELA_INCONSISTENCIA_ID_AUTOINCREMENT", new ProvedorDeParametrosDoXml(), false, false);
			}
			
			// Switches back to master so later use of this connection does not stay on the last
			// escrituração database.
			fachadaBancoTabelas.executarQuery("USE master", false, false);
			UtilPersistencia.fecharResultSetEConexao(listaBds);
		} catch (ExcecaoBanco e) {
			throw e;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
	}
}
