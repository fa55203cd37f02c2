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
 * Esta classe foi criada para compatibilizar as escriturações do descritor 3001.
 * Nela é removida a coluna INDREGCUM do registro 0110, quando existir.
 *
 * */
public class CompatibilidadeTodasAsEscrituracoesDescritor3001 {

	/**
	 * Método criado para realizar drop da coluna INDREGCUM dos Repetidores do registro 0110, do descritor 3001.
	 */
	public void alterarEscrituracoesTabelaInconsistencia() throws ExcecaoBanco {
		ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("master");
		configConexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
		BDEmbutidoFachada fachadaBancoMaster  = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
		
		try {

			// Only databases of descritor 3001 are listed, so the drop touches no other layout.
			ResultSet listaBds = fachadaBancoMaster.executarQueryDoXml("RECUPERA_NOMES_BDS_3001", new ProvedorDeParametrosDoXml(), false, false);

			//Varre a lista de nomes de bancos verificando se existe a coluna.
			String nomeBD = "";
			while(listaBds.next()) {
				nomeBD = listaBds.getString("nomeBD");
				// A separate connection is opened for each database instead of using USE on the
				// master connection.
				configConexao = PersistenciaPVA.getConfiguracoesConexao(nomeBD);
				configConexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
				BDEmbutidoFachada fachadaBanco  = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);
				
				ProvedorDeParametrosDoXml provedor  = new ProvedorDeParametrosDoXml();
				// The column check is filtered by the database name given in the BD parameter.
				provedor.adicionarParametro("BD", nomeBD);
				ResultSet resultExisteColumnIndRegCum = fachadaBanco.executarQueryDoXml("EXISTE_COLUMN_IND_REG_CUM", provedor, false, false);
				
				// se a coluna existir no registro 0110, realiza o drop na tabela.
				if(resultExisteColumnIndRegCum.first()) {
					fachadaBanco.executarQueryDoXml("DROP_COLUMN_IND_REG_CUM_0110", new ProvedorDeParametrosDoXml(), false, false);
				}
								
				// Closes the check result and its connection on each pass, so connections do not
				// pile up across many databases.
				UtilPersistencia.fecharResultSetEConexao(resultExisteColumnIndRegCum);
			}
			UtilPersistencia.fecharResultSetEConexao(listaBds);
		} catch (ExcecaoBanco e) {
			throw e;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
	}
}
