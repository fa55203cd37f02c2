/*
 * Updates the external NCM tables in the tabelas database. It first runs two alteration
 * statements. Then, for each of the two tables, it reads the index listing and runs the matching
 * add-index statement only when that listing has exactly one row. Each listing's connection is
 * closed before its result set, and the facade session is closed last. JDBC SQLException is
 * wrapped in ExcecaoBanco, so callers deal with a single exception type.
 */
package br.gov.tordetra.sped.piscofinspva.nucleo.versao.compatibilidade;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.gerente.sessao.ConnectionDelegator;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaPVA;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Esta classe foi criada para compatibilizar as tabelas externas de NCM e de
 * alíquotas monofásicas por unidade, alterando as tabelas e criando os índices
 * quando necessário.
 *
 * */
public class CompatibilidadeTabelasExternasNCM {

	/**
	 * Método criado para executar os scripts de compatibilidade que alteram as tabelas externas de NCM
	 * e adicionam os índices ainda inexistentes.
	 */
	public void alterarTabelasExternasNCM() throws ExcecaoBanco {
		ConfiguracoesConexao configConexao = PersistenciaPVA.getConfiguracoesConexao("tabelas");
		configConexao.setConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_XML_QUERIES, "/descritor/comum/queries/queries.xml");
		BDEmbutidoFachada fachadaBancoTabelas  = BDEmbutidoFachada.getNovaInstanciaPadrao(configConexao);

		try {
			// Both alterations run before any index check, in this fixed order.
			fachadaBancoTabelas.executarQueryDoXml("ALTERAR_TABELAS_EXTERNAS_NCM", new ProvedorDeParametrosDoXml(), false, false);
			fachadaBancoTabelas.executarQueryDoXml("ALTERAR_TABELAS_EXTERNAS_NCM_ALIQ_MONO_UNID", new ProvedorDeParametrosDoXml(), false, false);

			ResultSet rNcm = fachadaBancoTabelas.executarQueryDoXml("SHOW_INDEX_NCM", new ProvedorDeParametrosDoXml(), false, false);
			// last() moves the cursor to the final row, so getRow() gives the number of rows in
			// the listing; an empty listing leaves getRow() at 0.
			rNcm.last();
			// Only a count of exactly one runs the add-index statement; a count of zero, or of two
			// or more, skips it.
			if (rNcm.getRow() == 1) {
				fachadaBancoTabelas.executarQueryDoXml("ALTERAR_TABELAS_EXTERNAS_NCM_ADD_INDEX", new ProvedorDeParametrosDoXml(), false, false);
			}
			// The connection behind this listing is closed through ConnectionDelegator before the
			// result set itself is closed.
			new ConnectionDelegator(rNcm.getStatement().getConnection()).close();
			rNcm.close();

			ResultSet rNcmMonoUnid = fachadaBancoTabelas.executarQueryDoXml("SHOW_INDEX_NCM_ALIQ_MONO_UNID", new ProvedorDeParametrosDoXml(), false, false);
			rNcmMonoUnid.last();
			// Same row-count rule as the NCM check: only exactly one index row triggers the
			// add-index statement.
			if (rNcmMonoUnid.getRow() == 1) {
				fachadaBancoTabelas.executarQueryDoXml("ALTERAR_TABELAS_EXTERNAS_NCM_ALIQ_MONO_UNID_ADD_INDEX", new ProvedorDeParametrosDoXml(), false, false);
			}
			new ConnectionDelegator(rNcmMonoUnid.getStatement().getConnection()).close();
			rNcmMonoUnid.close();

			// This is reached only when every step succeeded; on an exception the method leaves
			// without running it.
			fachadaBancoTabelas.fecharSessao();
		} catch (ExcecaoBanco e) {
			throw e;
		} catch (SQLException e) {
			throw new ExcecaoBanco(e);
		}
	}
}
